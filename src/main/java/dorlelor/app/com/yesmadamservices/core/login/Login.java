/*
 * Runs a mobile-number login panel inside a supplied layout, with Facebook sign-in as a second
 * route. The Done/Enter key on the mobile field and the login button both call login(), which
 * checks the number, tells the callback to show a loader and start reading the OTP, then posts to
 * /userapi/login. A successful Facebook login fetches the Graph profile, keeps id, name and email
 * in fields, and posts the Facebook id to /userapi/facebook/login. Both replies come back through
 * onApiResult, which branches on the URL and status_code to send the host to OTP entry or sign-up,
 * or to show an error dialog.
 */
package dorlelor.app.com.yesmadamservices.core.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;

/**
 * Listens for clicks on the close and login views and receives API results for both login
 * endpoints; all its views are looked up inside mainContainer.
 */
public class Login implements View.OnClickListener, Api.Callback {

    private final Login.Callback callback;
    private final TextInputEditText vMobile;
    private final View vClose;
    /**
     * These three start empty, so a phone-only login passes empty strings to onRequireSignUp;
     * getFacebookData fills them from the Graph profile.
     */
    private String fbEmail = "";
    private String fbName = "";
    private String fbId = "";

    private final View mainContainer;
    private final View vLogin;
    private final LoginButton vFacebookLoginButton;
    /**
     * Created once and registered with the Facebook button so that button's results reach the
     * FacebookCallback set up in the constructor.
     */
    private final CallbackManager callbackManager;

    public Login(View mainLayout, Login.Callback loginCallback) {
        callback = loginCallback;
        mainContainer = mainLayout;
        vMobile = findViewById(R.id.mobile);
        vMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                try {
                    // keyEvent can be null when the soft keyboard sends an IME action, so it is
                    // checked before its key code is read; for example, Done arrives as
                    // IME_ACTION_DONE with a null event.
                    boolean enterKey = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    if (actionId == EditorInfo.IME_ACTION_DONE || enterKey) {
                        login();
                        // Returning true consumes the action so the editor does not also apply its
                        // default handling.
                        return true;
                    }
                } catch (Exception e) {
                }
                // Other actions, and any exception thrown inside login(), end here and return
                // false.
                return false;
            }
        });
        vClose = findViewById(R.id.close);
        vClose.setOnClickListener(this);
        vLogin = findViewById(R.id.login);
        vLogin.setOnClickListener(this);
        callbackManager = CallbackManager.Factory.create();
        vFacebookLoginButton = findViewById(R.id.vLoginFacebook);
        vFacebookLoginButton.setReadPermissions("email");
        vFacebookLoginButton.setReadPermissions("public_profile email");
        vFacebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Analytics.trackEvent("LOGIN_SCREEN", "TAP", "facebook login");
                Appflyers.getInstance().trackFBLoginTapOnDialog();
                // The profile is fetched only when a current access token exists; otherwise the
                // success does nothing more than the two tracking calls.
                if (AccessToken.getCurrentAccessToken() != null) {
                    getFacebookData();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Log.exception(exception);
                // Login.this.onError calls the outer class's private onError, which only logs, not
                // any callback method; a null exception or message is logged through Log.exception
                // alone.
                if (exception != null && exception.getMessage() != null) {
                    Login.this.onError(exception.getMessage());
                }
            }
        });
    }


    /**
     * Each request uses a new Api tagged with this class's simple name; the endpoint string comes
     * back as the url argument of onApiResult, which is how the two replies are told apart.
     */
    private void callApiByPost(String endpoint, final HashMap<String, Object> params) {
        new Api().setRequestTag(Login.class.getSimpleName()).post(endpoint, params, this);
    }

    private View getMainContainer() {
        return mainContainer;
    }

    private void login() {
        final String mobile = vMobile.getText().toString();
        // An invalid number shows a toast and returns before any loader, OTP reading or request
        // starts.
        if (!Utility.isValidMobileNumber(mobile)) {
            Dialogs.showToast(getContext(), "Please enter valid mobile number");
            return;
        }
        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("mobile", mobile);
        params.put("messagehash", "WMmp67Ou74K");
        // userAgent is the stored REGID preference, or an empty string when none is saved.
        params.put("userAgent", PreferenceHandler.readString(getContext(), "REGID", ""));
        if (callback != null) {
            callback.onLoader(true);
        }
        // The host is told to start reading the OTP before the request goes out, so the listener
        // is already in place when the message arrives.
        callback.onRequiredReadOtp();


        callApiByPost("/userapi/login", params);
    }

    private void logoutFromFacebook() {
        Core.logoutFromFacebook();
    }

    private void onError(String message) {
        Log.error(message);
    }

    /**
     * Turns a non-success reply into a dialog: every code shows the server's message except "300",
     * which shows the something_went_wrong string resource instead. For example, "404" or "406"
     * shows errorMessage as received.
     */
    private void processFailure(String errorCode, String errorMessage) {
        if (errorCode.equalsIgnoreCase("405") || errorCode.equalsIgnoreCase("406")) {
            Utility.getAppDialog(getContext(), errorMessage).show();
        } else if (errorCode.equalsIgnoreCase("404")) {
            Utility.getAppDialog(getContext(), errorMessage).show();
        } else if (errorCode.equalsIgnoreCase("300")) {
            String message = getContext().getResources().getString(R.string.something_went_wrong);
            Utility.getAppDialog(getContext(), message).show();
        } else {
            Utility.getAppDialog(getContext(), errorMessage).show();
        }
    }

    /**
     * Looks views up only within mainContainer, so each id must exist in that layout; the result
     * is cast to whatever view type the caller assigns it to.
     */
    public <T extends View> T findViewById(int id) {
        return getMainContainer().findViewById(id);
    }

    public Context getContext() {
        return getMainContainer().getContext();
    }

    /**
     * Reads the profile from response.getJSONObject() rather than the object argument; getString
     * makes "id" required, so a missing id throws and ends in the catch, while name and email fall
     * back to empty strings. The finally block calls logoutFromFacebook whether or not the request
     * was sent.
     */
    public void getFacebookData() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {

                        try {
                            JSONObject profile = response.getJSONObject();
                            fbId = profile.getString("id");
                            fbName = profile.optString("name");
                            fbEmail = profile.optString("email");
                            HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
                            params.put("fbId", fbId);
                            params.put("source", "facebook");
                            if (callback != null) {
                                callback.onLoader(true);
                            }
                            callApiByPost("/userapi/facebook/login", params);

                        } catch (Exception e) {
                            Log.exception(e);
                            onError("Unable to fetch facebook information");
                        } finally {
                            logoutFromFacebook();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // The fields parameter limits which profile fields the Graph request returns; only id,
        // name and email are read back.
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onApiResult(String url, String responseString, String errorMsg, Object tag) {
        // An empty or null reply hides the loader, shows a toast and stops, for both endpoints.
        if (TextUtils.isEmpty(responseString)) {
            if (callback != null) {
                callback.onLoader(false);
            }
            Dialogs.showToast(getContext(), "Servers may be temporarily down. Please try after some time");
            return;
        }
        if (url.equalsIgnoreCase("/userapi/login")) {
            if (callback != null) {
                callback.onLoader(false);
            }
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                String status = jsonObject.optString("status");
                String responseCode = jsonObject.optString("status_code");
                String message = jsonObject.optString("message");
                // On a "success" status the status_code selects the next step: "401" means OTP
                // entry for the typed number, "400" means sign-up, and "500" means the attempt
                // limit was reached; any other code also goes to OTP entry.
                if (status.equalsIgnoreCase("success")) {
                    if (responseCode.equalsIgnoreCase("401")) {
                        if (callback != null) {
                            callback.onRequireOtp(vMobile.getText().toString());
                        }
                    } else if (responseCode.equalsIgnoreCase("400")) {
                        if (callback != null) {
                            // The Facebook values are whatever an earlier profile fetch stored, or
                            // empty strings if there was none.
                            callback.onRequireSignUp(vMobile.getText().toString(), fbId, fbName, fbEmail);
                        }
                    } else if (responseCode.equalsIgnoreCase("500")) {
                        Utility.getAppDialog(getContext(), "You have reached the maximum number of login attempts. Please try after some time").show();
                    } else {
                        if (callback != null)
                            callback.onRequireOtp(vMobile.getText().toString());

                    }
                } else {
                    processFailure(responseCode, message);
                }
            } catch (Exception e) {
                Log.exception(e);
                onError(e.getMessage());
            }
        } else if (url.equalsIgnoreCase("/userapi/facebook/login")) {
            if (callback != null) {
                callback.onLoader(false);
            }
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                String status = jsonObject.optString("status");
                String responseCode = jsonObject.optString("status_code");
                String message = jsonObject.optString("message");
                if (status.equalsIgnoreCase("success")) {
                    // "401" here means a linked account exists: its user object is saved to
                    // preferences, and OTP entry uses the server's mobile number, not the typed
                    // field.
                    if (responseCode.equalsIgnoreCase("401")) {
                        JSONObject user = jsonObject.optJSONObject("object");
                        String sellerId = user.optString("user_id");
                        String sellerEmail = user.optString("email");
                        String sellerName = user.optString("name");
                        String sellerMobile = user.optString("mobile");
                        PreferenceHandler.writeString(getContext(), "sellerId", sellerId);
                        PreferenceHandler.writeString(getContext(), "sellerName", sellerName);
                        PreferenceHandler.writeString(getContext(), "sellerEmail", sellerEmail);
                        PreferenceHandler.writeString(getContext(), "mobile", sellerMobile);
                        if (callback != null) {
                            callback.onRequireOtp(sellerMobile);
                        }
                    } else if (responseCode.equalsIgnoreCase("500")) {
                        logoutFromFacebook();
                        if (callback != null) {
                            callback.onRequireSignUp(vMobile.getText().toString(), fbId, fbName, fbEmail);
                        }
                    }
                } else {
                    processFailure(responseCode, message);
                }
            } catch (Exception e) {
                Log.exception(e);
                onError(e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Double clicks are blocked before dispatch, so a fast second tap does not send a second
        // login request.
        Utility.disableDoubleClick(view);
        if (view == vLogin) {
            Appflyers.getInstance().trackLoginButtonTappedOnDialog();
            login();
        } else if (view == vClose) {
            if (callback != null) {
                callback.onCloseLogin();
            }
        }
    }

    /**
     * Implemented by the host: onLoader(true) comes before each request and onLoader(false) when
     * its reply arrives, and the onRequire methods choose the next screen.
     */
    public interface Callback {
        void onCloseLogin();

        void onLoader(boolean show);

        void onRequiredReadOtp();

        void onRequireOtp(String mobile);

        void onRequireSignUp(String mobile, String fbId, String fbName, String fbEmail);
    }
}
