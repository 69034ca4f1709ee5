/*
 * Runs the login screen, which signs a user in either by mobile number or through Facebook. A
 * mobile login is checked, remembered in a comma-joined preference list, then posted to the login
 * endpoint. A Facebook login goes from the SDK callback to a Graph request for the user's id, and
 * then to the Facebook login endpoint. Both replies come back through onApiResult, which opens the
 * OTP or registration screen or shows a dialog based on status and status_code. The screen extra
 * decides which request code is used and how results and back presses go back to the caller.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.views.adapter.MobilesPopupAdapter;

public class LoginActivity extends BaseActivity implements Api.Callback{

    /**
     * Mobile-number input; its text is read again when the API reply arrives, so an edit made
     * while a request is in flight changes the USER_NAME passed on.
     */
    AutoCompleteTextView vMobile;
    private TextInputLayout signup_mobile_overlay;

    /**
     * Request codes that tie each started OTP or registration screen to its branch in
     * onActivityResult; any other code goes to the Facebook CallbackManager.
     */
    private static final int APPOINTMENT_REQUEST_CODE = 27;
    private static final int REQUEST_OTP_AND_CHEKCOUT = 22;
    private static final int REQUEST_OTP_AND_VOUCHERS = 33;
    private static final int REQUEST_OTP_AND_GO_TO_CART = 44;

    /**
     * Caller-supplied mode read from the "screen" extra, such as "appointment", "home", "logout",
     * "selecteditem", "SCREEN_VOUCHERS" or "Order Cart Screen"; it drives result routing, back
     * handling and whether Skip is shown.
     */
    String screen = "";
    private TextView vLogin;

    public LoginButton vFacebookLoginButton;
    /**
     * Profile values cleared on each Facebook success; sourceId, full_name and email_id are filled
     * by the Graph reply and later prefill registration when the server answers 500.
     */
    private String full_name, email_id,sourceId,f_name,l_name,m_name,gender,facebook_id,profile_image;

    public ImageButton vDropdownMobiles;
    public ListPopupWindow listPopupWindow;

    /**
     * Created in onCreate and fed every activity result that matches none of this screen's own
     * request codes, so the Facebook SDK can complete its login.
     */
    CallbackManager callbackManager;

    /**
     * Callers disable the login button before calling this, so each early exit must re-enable it
     * or the button stays grey and unclickable.
     */
    private void attemptLogin() {

        String mobile = vMobile.getText().toString();

        if(!validateMobile(vMobile,signup_mobile_overlay)){
            enableLoginButton(true);
            return;
        }

        // Adds a number to the saved list once only, by appending with a comma: a stored "" plus
        // 9876543210 is written as ",9876543210", and a later 9123456780 gives
        // ",9876543210,9123456780".
        if(!MobilesPopupAdapter.getSavedNumbers(this).contains(mobile)){
            String mobilesConcat = PreferenceHandler.readString(this, "KEY_SAVED_MOBILES", "");
            mobilesConcat+=","+mobile;
            PreferenceHandler.writeString(this, "KEY_SAVED_MOBILES", mobilesConcat);
        }
        login();
    }

    /**
     * Sets enabled, clickable and colour together, grey when off and the primary colour when on;
     * it does nothing before onCreate has looked up the button.
     */
    private void enableLoginButton(boolean enable){
        if(vLogin == null){
            return;
        }
        vLogin.setEnabled(enable);
        vLogin.setClickable(enable);
        if(!enable){
            vLogin.setBackgroundColor(getResources().getColor(R.color.grey_text));
        }else{
            vLogin.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        }
    }

    private void goToPlayStore(){
        Utility.goToPlayStore(this);
    }


    private void logoutFromFacebook(){
        Core.logoutFromFacebook();
    }

    /**
     * Asks the Graph API about the current token's user for id, name, link, email and picture;
     * only id, name and email are kept.
     */
    public void RequestData() {
            GraphRequest request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken(),
            new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // getString throws if "id" is missing, which skips the backend call and lands
                    // in the catch; name and email fall back to empty strings through optString.
                    try {
                        showLoader(false);
                        JSONObject data = response.getJSONObject();
                        sourceId = data.getString("id");
                        full_name = data.optString("name");
                        email_id = data.optString("email");
                        loginfacebook(sourceId,"facebook");
                        logoutFromFacebook();
                    } catch (Exception e) {
                        Log.exception(e);
                    }finally {
                        logoutFromFacebook();
                    }
                }
            });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Posts the basic parameters plus the trimmed mobile, a fixed messagehash value and the stored
     * REGID as userAgent; the reply comes back through onApiResult under "/userapi/login".
     */
    public void login(){
        try {
            HashMap<String, Object> postParams = ApiHelper.getBasicParams(this);
            postParams.put("mobile",vMobile.getText().toString().trim());
            postParams.put("messagehash","WMmp67Ou74K");
            postParams.put("userAgent",PreferenceHandler.readString(this,"REGID",""));

            // When offline, no request is sent and no loader is shown, so the button is re-enabled
            // here; a reply would otherwise have done that.
            if (Utility.isNetworkAvailable(this)) {
                showLoader(true);
                callApiByPost("/userapi/login", postParams);
            } else {
                Utility.getAppDialog(this, getString(R.string.please_check_connection)).show();
                enableLoginButton(true);
            }
        }catch (Exception e){
            enableLoginButton(true);
        }
    }


    /**
     * The loader shown here is hidden when the reply for "/userapi/facebook/login" reaches
     * onApiResult.
     */
    public void loginfacebook(String sourceId, String source){
        try {
            showLoader(true);
            HashMap<String, Object> postParams = ApiHelper.getBasicParams(getContext());
            postParams.put("sourceId",sourceId);
            postParams.put("source",source);
            callApiByPost("/userapi/facebook/login", postParams);
        }catch (Exception e){
            Log.exception(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for the appointment request is passed back to this screen's caller only in
        // appointment mode; in any other mode this screen stays open.
        if (requestCode == APPOINTMENT_REQUEST_CODE) {
            // Check which request we're responding to
            if (resultCode == RESULT_OK) {
                if(screen.equalsIgnoreCase("appointment")){
                    setResult(RESULT_OK);
                    finish();
                }
            }else if (resultCode == RESULT_CANCELED) {
                if(screen.equalsIgnoreCase("appointment")){
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }else if (requestCode == REQUEST_OTP_AND_CHEKCOUT && resultCode == RESULT_OK) {
            finish();
        }else if (requestCode == REQUEST_OTP_AND_VOUCHERS && resultCode == RESULT_OK) {
            // After OTP in voucher mode, the voucher screen opens with the "SCREEN_VOUCHER" extra
            // and this screen closes.
            Intent intent = new Intent(this, VouchersActivity.class);
            intent.putExtra("screen", "SCREEN_VOUCHER");
            startActivity(intent);
            finish();
        }else if (requestCode == REQUEST_OTP_AND_GO_TO_CART && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        } else {
                // Otherwise the result belongs to the Facebook login flow
                callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onApiResult(String path, String result, String errorMessage, Object tag) {
        super.onApiResult(path, result, errorMessage, tag);
        showLoader(false);
        if(path.equalsIgnoreCase("/userapi/login")){
            try {
                showLoader(false);
                JSONObject responseObj = new JSONObject(result);
                String status = responseObj.optString("status");
                String status_code = responseObj.optString("status_code");
                String message = responseObj.optString("message");
                // A "success" status with status_code 401 means an OTP must be checked, 400 means
                // the number needs registration, and 500 means too many attempts. Any other code
                // still opens OTP, but with an empty screen and no result expected.
                if (status.equalsIgnoreCase("success")) {
                    if(status_code.equalsIgnoreCase("401")){
                        Intent intent = new Intent(this, VerifyOTPActivity.class);
                        intent.putExtra("SOURCE", "login");
                        intent.putExtra("screen", screen);
                        intent.putExtra("USER_NAME", vMobile.getText().toString());
                        // The screen mode picks the request code so the result comes back to the
                        // matching branch in onActivityResult; for example "selecteditem" uses 22,
                        // and on RESULT_OK that branch only finishes this screen.
                        if(screen.equalsIgnoreCase("appointment")){
                            startActivityForResult(intent,APPOINTMENT_REQUEST_CODE);
                        }else if(screen.equalsIgnoreCase("selecteditem")){
                            startActivityForResult(intent,REQUEST_OTP_AND_CHEKCOUT);
                        }else if(screen.equalsIgnoreCase("SCREEN_VOUCHERS")){
                            startActivityForResult(intent,REQUEST_OTP_AND_VOUCHERS);
                        }else if (screen.equalsIgnoreCase("Order Cart Screen")){
                            startActivityForResult(intent,REQUEST_OTP_AND_GO_TO_CART);
                        }else {
                            startActivity(intent);
                        }

                    }else if(status_code.equalsIgnoreCase("400")){
                        Intent intent = new Intent(this, RegistrationActivity.class);
                        intent.putExtra("EMAIL", "");
                        intent.putExtra("NAME", "");
                        intent.putExtra("sourceId", "");
                        intent.putExtra("screen", screen);
                        intent.putExtra("source", "mobile");
                        intent.putExtra("USER_NAME", vMobile.getText().toString());
                        if(screen.equalsIgnoreCase("appointment")){
                            startActivityForResult(intent,APPOINTMENT_REQUEST_CODE);
                        }else if (screen.equalsIgnoreCase("selecteditem")){
                            startActivityForResult(intent,REQUEST_OTP_AND_CHEKCOUT);
                        }else if(screen.equalsIgnoreCase("SCREEN_VOUCHERS")){
                            startActivityForResult(intent,REQUEST_OTP_AND_VOUCHERS);
                        }else {
                            startActivity(intent);
                        }
                    }else if(status_code.equalsIgnoreCase("500")){
                        Utility.getAppDialog(this, "You have reached the maximum number of login attempts. Please try after some time").show();
                    }else{
                        Intent intent = new Intent(this, VerifyOTPActivity.class);
                        intent.putExtra("SOURCE", "login");
                        intent.putExtra("screen", "");
                        intent.putExtra("USER_NAME", vMobile.getText().toString());
                        startActivity(intent);
                    }
                } else {
                    if(status_code.equalsIgnoreCase("405") || status_code.equalsIgnoreCase("406")){
                        Utility.getAppDialog(this, message).show();
                        vMobile.requestFocus();
                    }else if(status_code.equalsIgnoreCase("404")){
                        Utility.getAppDialog(this, message).show();
                        vMobile.requestFocus();
                    }else if(status_code.equalsIgnoreCase("300")){
                        String msg = getResources().getString(R.string.something_went_wrong);
                        Utility.getAppDialog(this,msg).show();
                    } else {
                        Utility.getAppDialog(this, message).show();
                    }
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }else if(path.equalsIgnoreCase("/userapi/facebook/login")){
            try {
                JSONObject responseObj = new JSONObject(result);
                String status = responseObj.optString("status");
                String status_code = responseObj.optString("status_code");
                String message = responseObj.optString("message");
                // Here status_code 401 means the Facebook account is already linked. Its user id,
                // name, email and mobile are saved to preferences, and OTP runs against the mobile
                // number from the reply.
                if (status.equalsIgnoreCase("success")) {
                    if(status_code.equalsIgnoreCase("401")){
                        JSONObject objectBody = responseObj.optJSONObject("object");
                        String user_id = objectBody.optString("user_id");
                        String email = objectBody.optString("email");
                        String name = objectBody.optString("name");
                        String mobile = objectBody.optString("mobile");
                        PreferenceHandler.writeString(this,"sellerId",user_id);
                        PreferenceHandler.writeString(this,"sellerName",name);
                        PreferenceHandler.writeString(this,"sellerEmail",email);
                        PreferenceHandler.writeString(this,"mobile",mobile);
                        Intent intent = new Intent(this, VerifyOTPActivity.class);
                        intent.putExtra("SOURCE", "login");
                        intent.putExtra("screen", screen);
                        intent.putExtra("USER_NAME", mobile);
                        // Only appointment mode expects a result on this path; every other mode
                        // starts OTP without a request code.
                        if(screen.equalsIgnoreCase("appointment")){
                            startActivityForResult(intent,APPOINTMENT_REQUEST_CODE);
                        }else {
                            startActivity(intent);
                        }

                    }else if(status_code.equalsIgnoreCase("500")){
                        logoutFromFacebook();
                        Intent intent = new Intent(this, RegistrationActivity.class);
                        intent.putExtra("EMAIL", email_id);
                        intent.putExtra("NAME", full_name);
                        intent.putExtra("sourceId", sourceId);
                        intent.putExtra("source", "facebook");
                        intent.putExtra("screen", screen);
                        intent.putExtra("USER_NAME", "");
                        startActivity(intent);
                    }
                } else {
                    if(status_code.equalsIgnoreCase("405") || status_code.equalsIgnoreCase("406")){
                        Utility.getAppDialog(getContext(), message).show();
                        vMobile.requestFocus();
                    }else if(status_code.equalsIgnoreCase("404")){
                        Utility.getAppDialog(getContext(), message).show();
                        vMobile.requestFocus();
                    }else if(status_code.equalsIgnoreCase("300")){
                        String msg = getResources().getString(R.string.something_went_wrong);
                        Utility.getAppDialog(getContext(),msg).show();
                    } else {
                        Utility.getAppDialog(getContext(), message).show();
                    }
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
        enableLoginButton(true);
    }

    @Override
    public void onBackPressed() {
        if (screen.equalsIgnoreCase("appointment")) {
            setResult(RESULT_OK);
            finish();
        } else if (screen.equalsIgnoreCase("home")){
            setResult(RESULT_OK);
            finish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_mobile_num);

        // Sets LOGIN_REINITIATED each time this screen is created.
        PreferenceHandler.writeBoolean(this, "LOGIN_REINITIATED",true);

        // A stored sellerId means a user is still signed in; Core.logout runs and the id is
        // cleared, so a new login starts without a current user.
        if(!TextUtils.isEmpty(PreferenceHandler.readString(this,"sellerId",""))) {
            Core.logout();

            PreferenceHandler.writeString(this,"sellerId","");
        }
        try{
            // Reads the screen mode before the views are set up, because the Skip button's
            // visibility depends on it.
            if( getIntent().getExtras() != null ){
                screen = getIntent().getExtras().getString("screen");
            }
        }catch (Exception e){
            Log.exception(e);
        }
        signup_mobile_overlay = (TextInputLayout) findViewById(R.id.signup_mobile_overlay);
        vMobile = (AutoCompleteTextView) findViewById(R.id.reg_mobile);
        vLogin = (TextView) findViewById(R.id.email_reg_button);
        // Disables the button at once so repeated taps cannot send more requests; attemptLogin,
        // login or onApiResult turns it back on.
        vLogin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                enableLoginButton(false);
                Analytics.trackEvent("LOGIN_SCREEN","TAP","login button");
                Appflyers.getInstance().trackLoginButtonTapped();
                attemptLogin();
            }
        });


        TextView vSkipButton = (TextView)findViewById(R.id.skip);
        // Skip is shown only in home and logout modes; it opens HomeActivity and closes this
        // screen.
        if(screen.equalsIgnoreCase("home")){
            vSkipButton.setVisibility(View.VISIBLE);
        } else if (screen.equalsIgnoreCase("logout")){
            vSkipButton.setVisibility(View.VISIBLE);
        }else {
            vSkipButton.setVisibility(View.GONE);
        }
        vSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Appflyers.getInstance().loginScreenTapSkip();
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            }
        });



        vDropdownMobiles = (ImageButton)findViewById(R.id.dropdown_mobiles);
        listPopupWindow = new ListPopupWindow(this);
        // The saved list is read again on each tap; if it has become empty, the arrow is hidden
        // and no popup is shown.
        vDropdownMobiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MobilesPopupAdapter.getSavedNumbers(view.getContext()).isEmpty()){
                    vDropdownMobiles.setVisibility(View.GONE);
                    return;
                }
                listPopupWindow.setAnchorView(vMobile);
                MobilesPopupAdapter popupAdapter = new MobilesPopupAdapter();
                listPopupWindow.setAdapter(popupAdapter);
                // Picking a saved number only fills the field; the user still has to start the
                // login.
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String mobile = (String)parent.getItemAtPosition(position);
                        vMobile.setText(mobile);
                        listPopupWindow.dismiss();
                    }
                });
                // The adapter gets its own ArrayList built from the saved numbers before the popup
                // is shown below the mobile field.
                popupAdapter.update(new ArrayList<String>(MobilesPopupAdapter.getSavedNumbers(view.getContext())));
                listPopupWindow.show();
            }
        });
        // Hides the arrow at start when no number has been saved yet.
        if(MobilesPopupAdapter.getSavedNumbers(this).isEmpty()){
            vDropdownMobiles.setVisibility(View.GONE);
        }

        vMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                try {
                    // keyEvent is null for most soft-keyboard actions, so the null check keeps
                    // only real Enter presses, along with the IME Done action.
                    boolean enterPressed = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    if (id == EditorInfo.IME_ACTION_DONE || enterPressed) {
                        Analytics.trackEvent("LOGIN_SCREEN", "TAP", "login button");
                        attemptLogin();
                        return true;
                    }
                }catch (Exception e){

                }
                return false;
            }
        });

        callbackManager = CallbackManager.Factory.create();
        vFacebookLoginButton = (LoginButton) findViewById(R.id.login_button);
        vFacebookLoginButton.setReadPermissions("email");
        vFacebookLoginButton.setReadPermissions("public_profile email");
        // On success, the cached profile values are reset and the Graph request runs only if a
        // current access token exists; cancel does nothing and errors are only logged.
        vFacebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Analytics.trackEvent("Servicess Screen","TAP","facebook login");
                Appflyers.getInstance().trackFBLoginTap();
                facebook_id = f_name = m_name = l_name = gender = profile_image = full_name = email_id = "";
                showLoader(true);
                if (AccessToken.getCurrentAccessToken() != null) {
                    RequestData();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                Log.exception(e);
            }
        });

        // Reads the screen extra a second time, this time through getStringExtra.
        if( getIntent().getExtras() != null ){
            screen = getIntent().getStringExtra("screen");
        }

        // With IS_UPDATE_APP set, the Play Store page opens as soon as the screen is created.
        if(getIntent()!=null && getIntent().getBooleanExtra("IS_UPDATE_APP",false)){
            goToPlayStore();
        }

        Appflyers.getInstance().trackLoginScreenOpen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Analytics.trackScreen("LOGIN_SCREEN");
        }catch (Exception e){

        }

    }


}
