/*
 * Registers a new user: it collects name, mobile, optional email, gender and referral code,
 * validates them, and posts them to the register endpoint along with an address taken from shared
 * preferences. On success it moves on to OTP verification. While the screen is created it resolves
 * the install source from the launch intent, prefills fields from intent extras, and starts a
 * one-shot location flow. That flow runs from the permission check to a GoogleApiClient
 * connection, a settings check, and a single fused-location fix that is geocoded into preferences.
 * getAddressParams reads the "location" and "landmark" preferences that the listener writes, so
 * the address sent depends on whether a fix arrived before submit. The "screen" extra decides
 * whether the OTP step is launched for a result that is relayed back, or whether this screen
 * simply finishes.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.api.WebAPIConstants;
import dorlelor.app.com.yesmadamservices.core.deeplinking.DeepLink;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.GeoCodeUtils;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.misc.campaign.CampaignPref;
import dorlelor.app.com.yesmadamservices.module.address.AddressRepository;
import dorlelor.app.com.yesmadamservices.service.model.GeoCodedAddress;
import dorlelor.app.com.yesmadamservices.storage.App;

/**
 * Implements Api.Callback so that the POST issued by callApiByPost comes back through onApiResult,
 * which picks out its own response by endpoint path.
 */
public class RegistrationActivity extends BaseActivity implements Api.Callback {
    EditText editTextFirstname;
    EditText editTextMobile;
    EditText editTextMailID;
    ImageView termsCheck;
    EditText vReferrerCoupon;
    /**
     * Mirrors the checkbox image. It starts true, so the terms count as accepted until the user
     * taps the box. attemptLogin refuses to register while it is false.
     */
    public boolean checkFlag = true;
    TextInputLayout txt_name, txt_mbnumber, txt_mailid, txt_referid;
    String sourceid;
    String sourcetype;
    /**
     * Kept non-null because it starts as "" and onCreate resets a missing extra to "". That lets
     * proceedToOtpScreen, onActivityResult and onBackPressed call equalsIgnoreCase on it directly.
     */
    String screen = "";
    private TextView vRegister;
    /**
     * The three request codes keep results apart: the settings resolution dialog (this one), the
     * runtime permission prompt, and the OTP screen launched for a result.
     */
    private static final int REQUEST_CHECK_SETTINGS = 3;
    private RadioGroup vGenderGroup;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 11;
    private static final int APPOINTMENT_REQUEST_CODE = 29;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setUpActionBar();
        // Runs before any view lookup because it only updates App and DeepLink state, not the
        // layout.
        processInstallSource();

        txt_name = findViewById(R.id.txt_name);
        editTextFirstname = findViewById(R.id.vName);
        txt_mbnumber = findViewById(R.id.txt_mbnumber);
        editTextMobile = findViewById(R.id.vMobile);
        txt_mailid = findViewById(R.id.txt_mailid);
        editTextMailID = findViewById(R.id.vEmail);
        vGenderGroup = (RadioGroup) findViewById(R.id.vGenderGroup);
        txt_referid = findViewById(R.id.txt_referid);
        vReferrerCoupon = findViewById(R.id.vReferrerCoupon);

        TextView terms = findViewById(R.id.terms_and_cond);
        // The span covers characters 11 through 28 of the string resource, since the end index 29
        // is exclusive. If the text is shortened below 29 characters, setSpan throws, and if it is
        // reworded the link lands on different words.
        SpannableString termsAndConditions = new SpannableString(getString(R.string.termscondtion));
        termsAndConditions.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //Terms and conditions
                try {
                    // The URL is built at tap time from the base URL. Any failure to start
                    // WebViewActivity is swallowed, so the tap just does nothing.
                    String blogLink = WebAPIConstants.getBaseUrl() + "/userapi/download/team-and-conditions";
                    Intent intent = new Intent(RegistrationActivity.this, WebViewActivity.class);
                    intent.putExtra("url", blogLink);
                    intent.putExtra("title", "Terms & Conditions");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.colorAccent));
            }
        }, 11, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes touches to the ClickableSpan. Without it the link text
        // would render but not respond, and the transparent highlight hides the press colour.
        terms.setText(termsAndConditions);
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        terms.setHighlightColor(Color.TRANSPARENT);

        termsCheck = findViewById(R.id.check_box);
        termsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the image and the flag together, so the drawable always matches
                // checkFlag.
                if (checkFlag) {
                    termsCheck.setImageResource(R.drawable.checkbox_unchecked);
                    checkFlag = false;
                } else {
                    termsCheck.setImageResource(R.drawable.checkbox_checked);
                    checkFlag = true;
                }

            }
        });

        vRegister = findViewById(R.id.email_reg_button);
        // The button is disabled before validation. Every rejection in attemptLogin turns it back
        // on, and a successful submit turns it back on in onApiResult. The keyboard Done path
        // below skips this step.
        vRegister.setOnClickListener(view -> {
            Utility.disableDoubleClick(view);
            enableRegistrationButton(false);
            Analytics.trackEvent("SIGN_UP_SCREEN", "TAP", "registration button");
            attemptLogin();
        });

        vReferrerCoupon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // For soft-keyboard actions the event is usually null, so the null check only
                    // guards the hardware Enter path. Either Done or Enter submits, and returning
                    // true consumes the action.
                    boolean pressedEnter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;

                    if (actionId == EditorInfo.IME_ACTION_DONE || pressedEnter) {
                        Analytics.trackEvent("SIGN_UP_SCREEN", "TAP", "registration button");
                        attemptLogin();
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        // Prefills the form from the caller's extras. A missing extra gives null, which
        // TextView.setText shows as an empty field. sourceId and source are only remembered here
        // and are sent later by register.
        if (getIntent().getExtras() != null) {
            try {
                String mobileNo = getIntent().getStringExtra("USER_NAME");
                String userName = getIntent().getStringExtra("NAME");
                String email = getIntent().getStringExtra("EMAIL");
                sourceid = getIntent().getStringExtra("sourceId");
                sourcetype = getIntent().getStringExtra("source");
                screen = getIntent().getStringExtra("screen");
                if (screen == null) screen = "";
                editTextMobile.setText(mobileNo);
                editTextFirstname.setText(userName);
                editTextMailID.setText(email);
            } catch (Exception e) {

            }
        }

        Appflyers.getInstance().trackRegistrationScreenOpen();

        // Starts the asynchronous location flow. Its only output is the preference values written
        // by locationListener.
        initLocation();

        CampaignPref.getInstance(this).getReferrerClientData();
    }

    /**
     * Prefers a "+referrer" value from the launch intent's branch_data JSON, storing it as both
     * install source and referrer. In every other case DeepLink.processInstallSource handles the
     * launch intent, which may itself be null.
     */
    private void processInstallSource() {
        if (Core.getAppLaunchIntent() != null) {
            try {
                Bundle bundle = Core.getAppLaunchIntent().getExtras();
                if (bundle != null) {
                    String data = bundle.getString("branch_data");
                    // If branch_data is missing or is not JSON, this throws. The catch swallows it
                    // and the DeepLink fallback below runs. The early return happens only when
                    // "+referrer" is non-empty.
                    JSONObject jsonObject = new JSONObject(data);
                    String installSource = jsonObject.optString("+referrer");
                    if (!TextUtils.isEmpty(installSource)) {
                        App.getInstance().setInstallSource(installSource);
                        App.getInstance().setReferrer(installSource);
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
        DeepLink.processInstallSource(this, Core.getAppLaunchIntent());
    }

    /**
     * Toggles both enabled and clickable so the button neither looks active nor accepts taps while
     * a submit is pending.
     */
    private void enableRegistrationButton(boolean enable) {
        vRegister.setEnabled(enable);
        vRegister.setClickable(enable);
    }

    /**
     * Builds the request body and posts it. The loader is shown just before the call and hidden in
     * onApiResult. If building the map throws, the button is re-enabled and no request is made.
     */
    public void register() {
        try {

            HashMap<String, Object> parameters = ApiHelper.getBasicParams(this);
            parameters.put("userAgent",
                    PreferenceHandler.readString(this, "REGID", ""));
            parameters.put("nickName", editTextFirstname.getText().toString().trim());

            parameters.put("mobile", editTextMobile.getText().toString().trim());

            parameters.put("email", editTextMailID.getText().toString().trim());
            // Any selection other than vFemale counts as male, including an empty group. For
            // example, getCheckedRadioButtonId returns -1 with nothing checked, so "male" is sent.
            String gender = (vGenderGroup.getCheckedRadioButtonId() == R.id.vFemale) ? "female" : "male";
            parameters.put("gender", gender);
            parameters.put("referCode", vReferrerCoupon.getText().toString().trim());
            parameters.put("install_source", App.getInstance().getInstallSource());
            HashMap<String, Object> addressParams = getAddressParams();
            parameters.put("addressRequest", addressParams);

            // These keys are only added when the opening intent supplied them. Otherwise they are
            // absent from the body rather than null.
            if (sourceid != null) {
                parameters.put("source_id", sourceid);
            }
            if (sourcetype != null) {
                parameters.put("source", sourcetype);
            }

            showLoader(true);
            callApiByPost("/userapi/register", parameters);


        } catch (Exception ex) {
            enableRegistrationButton(true);

        }

    }

    /**
     * Starts from the AddressRepository map and overrides the address fields. "location" wins, and
     * "landmark" is used when it is empty. For example, location "" with landmark "MG Road" sends
     * address "MG Road". With no stored fix both are empty strings.
     */
    private HashMap<String, Object> getAddressParams() {
        HashMap<String, Object> params = AddressRepository.getAddressParams();
        String address = PreferenceHandler.readString(this, "location", "");
        String landmark = PreferenceHandler.readString(this, "landmark", "");
        params.put("address", TextUtils.isEmpty(address) ? landmark : address);
        params.put("address1", "");
        params.put("landmark", landmark);
        return params;
    }

    /**
     * Checks run in order: name, mobile, terms, then email. Only the first failure is reported,
     * and it re-enables the button. For example, a valid name with a bad mobile and unchecked
     * terms shows only "Invalid Mobile!".
     */
    private void attemptLogin() {
        if (!validateUsername(editTextFirstname, txt_name)) {
            enableRegistrationButton(true);
            Dialogs.showToast(getContext(), "Invalid Name!");
        } else if (!validateMobile(editTextMobile, txt_mbnumber)) {
            enableRegistrationButton(true);
            Dialogs.showToast(getContext(), "Invalid Mobile!");
        } else if (!checkFlag) {
            Toast.makeText(RegistrationActivity.this,
                    getString(R.string.message_termscondtion), Toast.LENGTH_SHORT).show();
            enableRegistrationButton(true);

        } else if (!TextUtils.isEmpty(editTextMailID.getText().toString())) {
            if (!validateEmail(editTextMailID, txt_mailid)) {
                enableRegistrationButton(true);
                Dialogs.showToast(getContext(), "Invalid Email!");
            } else register();
        } else {
            register();
        }
    }

    private void proceedToOtpScreen() {
        Intent intent = new Intent(this, VerifyOTPActivity.class);
        intent.putExtra("SOURCE", "login");
        // The caller's screen is forwarded unless it is empty or "logout" (any case). In those
        // cases the OTP step is told to go to "home".
        if (!TextUtils.isEmpty(screen) && !("logout").equalsIgnoreCase(screen))
            intent.putExtra("screen", screen);
        else
            intent.putExtra("screen", "home");

        intent.putExtra("USER_NAME", editTextMobile.getText().toString());
        intent.putExtra("messagehash", "APP_SMS_HASH");
        // For "appointment" the OTP screen is started for a result and this screen stays, so it
        // can relay that result. Otherwise this screen finishes so back does not return to the
        // form.
        if (screen.equalsIgnoreCase("appointment")) {
            startActivityForResult(intent, APPOINTMENT_REQUEST_CODE);
        } else {
            startActivity(intent);
            finish();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OTP result is passed back with the same code when this screen itself was opened for
        // an appointment. Other result codes are ignored.
        if (requestCode == APPOINTMENT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (screen.equalsIgnoreCase("appointment")) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (screen.equalsIgnoreCase("appointment")) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            // This is the answer to the enable-location dialog. Accepting starts the single fix,
            // and anything else closes the registration screen.
            if (resultCode == RESULT_OK) {
                startLocationUpdate();
            } else {
                finish();
            }
        }

    }


    @Override
    public void onApiResult(final String apiType, final String body, final String errorMessage, Object tag) {
        // super.onApiResult runs first, and only the register endpoint is handled here.
        super.onApiResult(apiType, body, errorMessage, tag);
        if (apiType.equalsIgnoreCase("/userapi/register")) {
            // The button and loader are restored before parsing, so they recover on every outcome,
            // including a null body or JSON that fails to parse.
            enableRegistrationButton(true);

            showLoader(false);

            try {
                if (body != null) {
                    JSONObject jsonObject = new JSONObject(body);
                    String status = jsonObject.optString("status");
                    String statusCode = jsonObject.optString("status_code");
                    String message = jsonObject.optString("message");

                    // status is checked before status_code, so a "success" body takes this path
                    // whatever its code. A missing "object" makes getJSONObject throw, which skips
                    // navigation. A missing user_id is stored as "0".
                    if (status.equalsIgnoreCase("success")) {
                        Appflyers.getInstance().trackRegistrationSuccess();
                        JSONObject mainObj = jsonObject.getJSONObject("object");
                        int userId = mainObj.optInt("user_id");
                        PreferenceHandler.writeString(this, "sellerName", mainObj.optString("name"));
                        PreferenceHandler.writeString(this, "sellerId", userId + "");


                        proceedToOtpScreen();
                    } else if (statusCode.equalsIgnoreCase("400")) {
                        final Dialog mDialog = Utility.getAppDialog(getContext(), message);
                        mDialog.show();
                        editTextMobile.requestFocus();
                    } else if (statusCode.equalsIgnoreCase("404")) {
                        final Dialog mDialog = Utility.getAppDialog(getContext(), message);
                        mDialog.show();
                        editTextMobile.requestFocus();
                    } else if (statusCode.equalsIgnoreCase("300")) {
                        String alert = getResources().getString(R.string.something_went_wrong);
                        final Dialog mDialog = Utility.getAppDialog(getContext(), alert);
                        mDialog.show();
                    } else {
                        final Dialog mDialog = Utility.getAppDialog(getContext(), message);
                        mDialog.show();
                    }
                }

            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In the appointment flow, back still reports RESULT_OK to the caller. Elsewhere it is
        // default back handling.
        if (screen.equalsIgnoreCase("appointment")) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location listener and client. If permission was never granted,
        // googleApiClient is null and stopLocationUpdate's catch absorbs the failure.
        stopLocationUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Analytics.trackScreen("SIGN_UP_SCREEN");
        } catch (Exception e) {
        }
    }


    private void initLocation() {
        // Asks only for fine location, and only when neither fine nor coarse is already granted.
        // Either grant on its own proceeds straight to the settings check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            initLocationSettings();
        }
    }

    /**
     * Order matters. The settings request wraps locationRequest, so that request must exist first.
     * connect comes last so that onConnected finds both requests ready.
     */
    private void initLocationSettings() {
        buildGoogleApiClient();
        createLocationRequestForOneTime();
        buildLocationSettingsRequest();
        googleApiClient.connect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored. On denial no location flow starts, so getAddressParams
        // sends whatever the preferences already hold.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLocationSettings();
                } else {
                    showOkDialog("You must give access for location services to proceed !");
                }
                break;
        }
    }


    // Build the google api client to check location settings
    private synchronized void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // onConnected is the only route into checkLocationSettings, so nothing location-related
        // happens until the client connects.
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                checkLocationSettings();
            }

            @Override
            public void onConnectionSuspended(int i) {
                showOkDialog("Location connection suspended");
            }
        });
        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                showOkDialog("" + connectionResult.getErrorMessage());
            }
        });
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
    }


    // Specify the task of location request
    @SuppressLint("RestrictedApi")
    private void createLocationRequestForOneTime() {
        // Set up for a single fix: setNumUpdates(1) delivers at most one location, and the request
        // expires after a minute. The 2 s and 1 s intervals only matter until that first fix.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setExpirationDuration(60 * 1000); // One minute
        locationRequest.setNumUpdates(1);
    }


    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // Asks Play services to always show the enable-location dialog when a resolution is
        // needed.
        builder.setAlwaysShow(true);
        locationSettingsRequest = builder.build();
    }


    // Check for location setting on device
    private void checkLocationSettings() {
        // SUCCESS starts the fix. RESOLUTION_REQUIRED shows the system dialog, which is answered
        // in onActivityResult under REQUEST_CHECK_SETTINGS. SETTINGS_CHANGE_UNAVAILABLE, or a
        // failure to show that dialog, closes the screen. Any other code is left without action.
        PendingResult<LocationSettingsResult> locationSettingResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);
        locationSettingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                locationSettingsResult.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        startLocationUpdate();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(RegistrationActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                            finish();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Reached from a SUCCESS settings check or an accepted resolution dialog. Both guards are
     * needed because requestLocationUpdates requires a request object and a granted location
     * permission.
     */
    private void startLocationUpdate() {
        if (locationRequest == null)
            return;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The loader stays up until the first fix arrives, the request expires unanswered after a
        // minute or the screen is destroyed; stopLocationUpdate hides it.
        showLoader(true);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, locationListener);
        // After 60 s the request is stopped if the client is still connected. When a fix has
        // already arrived, stopLocationUpdate has disconnected the client and this does nothing.
        new Handler().postDelayed(() -> {
            if (googleApiClient.isConnected()) stopLocationUpdate();
        }, 60 * 1000);
    }


    /**
     * The loader is hidden first so it clears even if removal throws. This can run up to three
     * times, after a fix, at the timeout and in onDestroy, and the catches absorb failures from a
     * client that is disconnected or was never built.
     */
    private void stopLocationUpdate() {
        try {
            showLoader(false);
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
            googleApiClient.disconnect();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showOkDialog(String message) {
    }


    /**
     * Receives the single fix. It stops updates first so no more fixes arrive and the loader
     * hides, then geocodes the coordinates asynchronously into preferences.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            stopLocationUpdate();

            GeoCodeUtils.getInstance(getContext(), address -> {

                String city = "";
                String state = "";
                String pincode = "";
                try {
                    // Only the first geocoding result is used. An empty result list makes get(0)
                    // throw, which is logged, and no preferences are written.
                    final GeoCodedAddress.ResultsBean resultsBean = address.getResults().get(0);

                    // Format address
                    String lat = resultsBean.getGeometry().getLocation().getLat() + "";
                    String lng = resultsBean.getGeometry().getLocation().getLng() + "";
                    // Concatenating with "" turns a null formatted address or place id into the
                    // text "null", and that text is then stored. The same address goes into both
                    // "location" and "landmark".
                    String loc = resultsBean.getFormatted_address() + "";
                    String place_id = resultsBean.getPlace_id() + "";

                    // Store location details to preference
                    PreferenceHandler.writeString(getContext(), "lat", lat);
                    PreferenceHandler.writeString(getContext(), "lng", lng);
                    PreferenceHandler.writeString(getContext(), "location", loc);
                    PreferenceHandler.writeString(getContext(), "landmark", loc);
                    PreferenceHandler.writeString(getContext(), "PLACE_ID", place_id);

                    // State, City and Postalcode
                    for (GeoCodedAddress.ResultsBean.AddressComponentsBean addressComponentsBean : resultsBean.getAddress_components()) {
                        List<String> types = addressComponentsBean.getTypes();
                        if (types.contains("locality"))
                            city = addressComponentsBean.getLong_name();
                        else if (types.contains("administrative_area_level_1"))
                            state = addressComponentsBean.getLong_name();
                        else if (types.contains("postal_code"))
                            pincode = addressComponentsBean.getLong_name();
                    }

                    // Store location details which was selected using geo location
                    PreferenceHandler.writeString(getContext(), "loc_city", city);
                    PreferenceHandler.writeString(getContext(), "loc_state", state);
                    PreferenceHandler.writeString(getContext(), "postalcode", pincode);

                    // store values to current location
                    PreferenceHandler.writeString(getContext(), "city", city);
                    PreferenceHandler.writeString(getContext(), "state", state);
                    PreferenceHandler.writeString(getContext(), "pincode", pincode);


                } catch (Exception e) {
                    Log.exception(e);
                }
            }).geoCode(location.getLatitude(), location.getLongitude());
        }
    };


}
