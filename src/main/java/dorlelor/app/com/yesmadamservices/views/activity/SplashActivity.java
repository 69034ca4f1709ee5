/*
 * Gates the app on location and phone-state permissions, then routes the user after a two-second
 * delay. onCreate shows the version, logs the launch, syncs the product cart and calls
 * askForPermissions. When all three permissions are held, the flow runs through
 * proceedAfterPermissions to setLaunchIntent and proceed. Otherwise the system prompt is shown.
 * onRequestPermissionsResult then either continues or shows a dialog that asks again or opens the
 * app's settings page. proceed sends users without INTRO_DONE to IntroActivity, those without
 * isMobileDone to LoginActivity, and the rest to HomeActivity.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

public class SplashActivity extends BaseActivity {
    private static final int REQUEST_LOGIN = 24;
    private static final int REQUEST_CHECK_LOCATION_SETTINGS = 3;

    /**
     * REQUEST_PERMISSIONS tags the runtime prompt. REQUEST_PERMISSION_SETTING tags the
     * app-settings screen, after which permissions are checked again.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_PERMISSION_SETTING = 2;

    /**
     * Order matters: askForPermissions checks these by index 0, 1 and 2.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /**
     * One dialog is reused across repeated denials instead of a new one each time.
     */
    private AppDialog mPermissionDialog;
    TextView vAppVersion;
    PackageInfo pInfo = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_PERMISSIONS) {

            // Every result must be granted, and an empty grantResults counts as a denial through
            // the length check. Example: [GRANTED, DENIED, GRANTED] leaves this false and shows
            // the dialog.
            boolean permissionsGranted = true;
            for (int result : grantResults) {
                permissionsGranted = permissionsGranted && result == PackageManager.PERMISSION_GRANTED;
            }

            if (grantResults.length > 0 && permissionsGranted) {
                proceedAfterPermissions();
            } else {
                boolean neverAskAgain = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Any permission denied with "never ask again" needs the settings screen
                    for (String permission : permissions) {
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permission)) {
                            neverAskAgain = true;
                            break;
                        }
                    }
                    showPermissionDialog(neverAskAgain);
                } else {
                    // Below Android M permissions are granted at install, so there is no "never
                    // ask again" state to detect.
                    showPermissionDialog(false);
                }
            }
        }
    }

    private void showPermissionDialog(final boolean neverAskAgain) {

        // Created on the first denial. On later denials a dialog still showing is dismissed, then
        // reconfigured and shown again.
        if (mPermissionDialog == null) {
            mPermissionDialog = Utility.getAppDialog(this, "You must grant all permissions to proceed !");
        } else if (mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }

        mPermissionDialog.setNoOfBtn(2);
        mPermissionDialog.setTextBtnPositive("Proceed");
        mPermissionDialog.setTextBtnNegative("Dismiss");

        // Positive opens settings or asks again, depending on the neverAskAgain captured for this
        // call; Ok and Negative close the splash.
        mPermissionDialog.setCallback(new AppDialog.Callback() {
            @Override
            public void onClickOk() {
                super.onClickOk();
                finish();
            }

            @Override
            public void onClickPositive() {
                super.onClickPositive();

                if (mPermissionDialog.isShowing()) {
                    mPermissionDialog.dismiss();
                }

                if (neverAskAgain) {
                    goToSettings();
                } else {
                    askForPermissions();
                }
            }

            @Override
            public void onClickNegative() {
                super.onClickNegative();

                finish();
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOGIN) {

            if (resultCode == RESULT_OK) {
                finish();
            }

        } else if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS) {

            if (resultCode == RESULT_OK) {
                setLaunchIntent();
            } else {
                Utility.getAppDialog(this, "LOCATION FAILURE !. Please make sure that the device GPS is enabled").show();
            }
        } else if (requestCode == REQUEST_PERMISSION_SETTING) {
            // Whatever the settings screen returns, the permissions are checked again from the
            // start.
            askForPermissions();
        }
    }

    private void proceedAfterPermissions() {

        // Prompts again only when both location permissions are denied; either one alone is enough
        // to continue, and phone state is not checked here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);

            return;
        }

        setLaunchIntent();
    }


    private void setLaunchIntent() {
        // Hands the current intent to Core before routing. onNewIntent keeps it pointing at the
        // latest one.
        Core.setAppLaunchIntent(getIntent());
        proceed();
    }


    private void proceed() {

        try {
            // The 2000 ms delay keeps the splash visible. Both preference flags are read when the
            // delay ends, not when proceed is called.
            new Handler().postDelayed(() -> {

                if (PreferenceHandler.readBoolean(SplashActivity.this, "INTRO_DONE", false)) {
                    try {
                        if (PreferenceHandler.readBoolean(SplashActivity.this, "isMobileDone", false)) {
                            Intent mIntent = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(mIntent);
                            finish();
                        } else {
                            goToLoginScreen();
                        }
                    } catch (Exception e) {
                        Log.exception(e);
                    }

                } else {
                    startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                    finish();
                }
            }, 2000);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.logoutFromFacebook();
        // requestWindowFeature must run before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Reset to false on every launch through the splash.
        PreferenceHandler.writeBoolean(SplashActivity.this, "IS_FROM_HOME", false);
        setAppVersion();
        Analytics.trackAppLaunch();
        // The product cart kept in the database is brought back on launch.
        Cart.sync();
        askForPermissions();
    }

    private void goToSettings() {

        // Waits 300 ms, then opens this app's details settings for a result, so onActivityResult
        // asks for permissions again on return.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
            }
        }, 300);
    }

    private void askForPermissions() {

        // Dismissed first so a later denial does not leave the old dialog on screen.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }

        // All three must be granted to skip the system prompt.
        if (ActivityCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED
        ) {
            proceedAfterPermissions();
            return;
        }

        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
    }

    private void goToLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("screen", "home");
        startActivityForResult(intent, REQUEST_LOGIN);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets setLaunchIntent pass on the newest launch intent.
        setIntent(intent);
    }

    /**
     * Shows "Version " plus the package's versionName. A lookup failure is only logged, and the
     * label keeps its layout text.
     */
    public void setAppVersion() {
        try {
            vAppVersion = (TextView) findViewById(R.id.appversion);
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            vAppVersion.setText("Version " + pInfo.versionName);
        } catch (Exception e) {
            Log.exception(e);
        }
    }


}
