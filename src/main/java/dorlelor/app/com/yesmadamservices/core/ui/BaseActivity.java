/*
 * Shared base for screens. It provides resource shortcuts, toolbar setup, an inline progress
 * overlay and a "no data" panel looked up by id, one lazily created loader dialog, form
 * validators, and a login-consistency check on every start. Each API call builds a new Api tagged
 * with the calling class name and passes this activity to it. onApiResult dismisses the loader
 * dialog, so subclasses that override it must call super or the dialog stays up. Full-screen mode
 * is a flag that is re-applied whenever the window gains focus.
 */
package dorlelor.app.com.yesmadamservices.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiCalls;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

public abstract class BaseActivity extends AppCompatActivity implements ApiCalls {

    /**
     * Set only by showLoader, so isLoaderVisible reports false until showLoader has run at least
     * once.
     */
    private RelativeLayout layoutProgressBar;
    private LinearLayout layoutNoData;
    /**
     * Created on the first showAppDialog call and then reused, so a later message replaces the
     * text of an open dialog instead of stacking a second one.
     */
    private AppDialog mAppDialog;
    private boolean mFullScreen;
    protected Toolbar toolbar;
    /**
     * Single modal loader shared by all requests that ask for one; closed by onApiResult or by any
     * showLoader call.
     */
    private Dialog loader;

    public String string(int id){
        return getResources().getString(id);
    }

    public int color(int id){
        return getResources().getColor(id);
    }

    public int dimen(int id){
        // The pixel size is truncated toward zero by the cast, so 12.7 px becomes 12.
        return (int)getResources().getDimension(id);
    }

    public int integer(int id){
        return getResources().getInteger(id);
    }

    public Context getContext(){
        return this;
    }

    public Activity getActivityContext(){
        return this;
    }

    public void setToolbarTitle(String title){
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Looks the overlay up on every call because not every layout contains it; without
     * R.id.layoutProgressBar only the dialog dismissal below happens. The loader drawable is set
     * on both show and hide, and errors such as vLoader being another view type are logged rather
     * than thrown.
     */
    public void showLoader(boolean bShowProgressBar){
        try {
            layoutProgressBar = findViewById(R.id.layoutProgressBar);
            if(layoutProgressBar != null) {
                Utility.setImage(R.drawable.loader,(AppCompatImageView) findViewById(R.id.vLoader));
                if (bShowProgressBar) {
                    if(layoutProgressBar.getVisibility() != View.VISIBLE)
                        layoutProgressBar.setVisibility(View.VISIBLE);
                } else {
                    layoutProgressBar.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            Log.exception(e);
        }
        // Runs for show as well as hide, so showLoader(true) replaces a modal loader dialog with
        // the inline overlay.
        if(loader != null && loader.isShowing())
            loader.dismiss();
    }

    public boolean isLoaderVisible(){
        if(layoutProgressBar == null)
            return false;
        return layoutProgressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing when the current layout has no R.id.layoutNoData.
     */
    public void noDataFound(boolean show){
        layoutNoData = findViewById(R.id.layoutNoData);
        if(layoutNoData != null) {
            if (show) {
                layoutNoData.setVisibility(View.VISIBLE);
            } else {
                layoutNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes the screen, but super's result is still returned, so the item is not
        // reported as consumed here.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView because the toolbar is found by id; if there is no toolbar but
     * the theme supplies an action bar, that bar still gets the back arrow. The white tint applies
     * only on API 21 and above, and older versions show the icon's own colour.
     */
    protected void setUpActionBar() {
        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitleTextAppearance(getContext(), R.style.ActionBarTitle);
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Drawable backIcon = getResources().getDrawable(R.drawable.back_icon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                backIcon.setTint(getResources().getColor(R.color.white));
            }
            getSupportActionBar().setHomeAsUpIndicator(backIcon);
        }
    }

    /**
     * Unlike the no-argument version, this keeps the default up indicator and also enables
     * show-home.
     */
    protected void setUpActionBar(int color) {
        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitleTextAppearance(getContext(), R.style.ActionBarTitle);
            toolbar.setBackgroundColor(color);
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Shows no loader; results arrive without any progress UI from this class.
     */
    @Override
    public void callApiByGet(String url, String param) {
        new Api()
                .setRequestTag(Utility.getCallingClassName())
                .setContext(getContext())
                .get(url, param, this);
    }

    @Override
    public void callApiByPost(String url, HashMap<String, ?> params) {
        new Api()
                .setRequestTag(Utility.getCallingClassName())
                .setContext(getContext())
                .post(url, params, this);
    }

    @Override
    public void callApiByGet(String url, String param, boolean showLoader) {
        // One dialog covers all concurrent requests, so the first result to arrive dismisses it
        // even while others are still pending.
        if(showLoader) {
            if(loader == null)
                loader = Dialogs.getLoader(getContext(),false);
            if(!loader.isShowing())
            loader.show();
        }
        new Api()
                .setRequestTag(Utility.getCallingClassName())
                .setContext(getContext())
                .get(url, param, this);
    }

    @Override
    public void callApiByPost(String url, HashMap<String, ?> params, boolean showLoader) {
        if(showLoader) {
            if(loader == null)
                loader = Dialogs.getLoader(getContext(),false);
            if(!loader.isShowing())
                loader.show();
        }
        new Api()
                .setRequestTag(Utility.getCallingClassName())
                .setContext(getContext())
                .post(url, params, this);
    }

    /**
     * Subclasses handling results must call super here to close the loader dialog.
     */
    @Override
    public void onApiResult(String url, String jsonResult, String errorMsg, Object tag) {
        if(loader != null && loader.isShowing())
            loader.dismiss();
    }

    protected void showHideKeyBoard() {
        try {
            // This only forces the soft keyboard hidden for this window and never shows it; any
            // exception is ignored.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied every time the window regains focus, not only once.
        if (mFullScreen && hasFocus) {
            Utility.setFullScreen(this);
        }
    }

    /**
     * Takes effect at the next focus gain; passing false does not undo a full-screen state already
     * applied.
     */
    public void setFullScreen(boolean val) {
        mFullScreen = val;
    }

    public boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void showAppDialog(String message){
        if(mAppDialog==null){
            mAppDialog= Utility.getAppDialog(this,"");
        }
        // String.valueOf turns a null message into the text "null" instead of throwing.
        mAppDialog.setMessage(String.valueOf(message));
        if(!mAppDialog.isShowing()){
            mAppDialog.show();
        }
    }

    /**
     * Works on trimmed text. On failure it shows the error and focuses the field; on success it
     * clears any earlier error.
     */
    public boolean validateEmail(EditText etEmail, TextInputLayout tlEmail) {
        if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            tlEmail.setErrorEnabled(true);
            tlEmail.setError(getString(R.string.enter_email_text));
            etEmail.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(etEmail.getText().toString().trim()) &&
                !isEmailValid(etEmail.getText().toString().trim())) {
            tlEmail.setErrorEnabled(true);
            tlEmail.setError(getString(R.string.error_invalid_email));
            etEmail.requestFocus();
            return false;
        } else {
            tlEmail.setErrorEnabled(false);
            tlEmail.setError(null);
            return true;
        }
    }

    /**
     * Checks run in order: empty, shorter than 10 characters, leading 0, then exactly ten digits
     * starting 6–9. Examples: "98765" fails on length, "0987654321" gets the mobile_error text,
     * "5987654321" and "98765432101" fail the pattern, and "9876543210" passes.
     */
    public boolean validateMobile(EditText etMobile, TextInputLayout tInputLayoutMobile) {
        if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
            tInputLayoutMobile.setErrorEnabled(true);
            tInputLayoutMobile.setError(getString(R.string.error_mobile_invalid));
            etMobile.requestFocus();
            return false;
        } else if (etMobile.getText().toString().trim().length() < 10) {
            tInputLayoutMobile.setErrorEnabled(true);
            tInputLayoutMobile.setError(getString(R.string.error_mobile_invalid));
            etMobile.requestFocus();
            return false;

        } else if (etMobile.getText().toString().trim().startsWith("0")) {
            tInputLayoutMobile.setErrorEnabled(true);
            tInputLayoutMobile.setError(getString(R.string.mobile_error));
            etMobile.requestFocus();
            return false;
        } else if (!Pattern.compile("^[6-9][0-9]{9}$")
                .matcher(etMobile.getText().toString().trim()).matches()) {
            tInputLayoutMobile.setErrorEnabled(true);
            tInputLayoutMobile.setError("Please enter valid mobile number");
            etMobile.requestFocus();
            return false;
        } else {
            tInputLayoutMobile.setErrorEnabled(false);
            tInputLayoutMobile.setError(null);
            return true;
        }


    }
    /**
     * Only requires non-blank text after trimming.
     */
    public boolean validateUsername(EditText etUsername, TextInputLayout tInputUsername) {
        if (TextUtils.isEmpty(etUsername.getText().toString().trim())) {
            tInputUsername.setErrorEnabled(true);
            tInputUsername.setError(getString(R.string.error_invalid_username));
            etUsername.requestFocus();
            return false;
        }
        else {
            tInputUsername.setErrorEnabled(false);
            tInputUsername.setError(null);
            return true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A logged-in state without an auth token is inconsistent: log out and restart at login.
        if(App.getInstance().isLoggedIn() && TextUtils.isEmpty(App.getInstance().getAuthToken())){
            Core.logout();
            Intent intent = new Intent(this,LoginActivity.class);
            // CLEAR_TASK drops every activity in the task, including this one, so back cannot
            // return to the logged-out screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
