/*
 * Runs a four-box OTP entry panel for a mobile number given through setMobile, checking the code
 * with the server and offering resends. Typing a character in a box enables and focuses the next
 * box, and delete in an empty box moves focus back. Once all four boxes hold a character, the last
 * box's watcher or its Done key posts the joined code to /userapi/otp/verification. On success,
 * onApiResult saves the auth token and user profile, uploads the cart and calls onOtpVerified.
 * Resends go by GET to /userapi/resendOTP, and the resend view is hidden after the fourth
 * successful resend. setMobile must be called first, since both requests read the mobile field.
 */
package dorlelor.app.com.yesmadamservices.core.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.storage.App;

/**
 * Handles clicks on the close and resend views and receives both verification and resend results;
 * all its views are looked up inside mainContainer.
 */
public class OtpVerification implements View.OnClickListener, Api.Callback {


    private final View mainContainer;
    private final OtpVerification.Callback callback;
    private final View vClose;
    private final View vResendOtp;
    private final EditText otpEdit1;
    private final EditText otpEdit2;
    private final EditText otpEdit3;
    private final EditText otpEdit4;
    private final TextView vMobile;
    /**
     * Null until setMobile is called; it is sent in the verification body and in the resend query.
     */
    private String mobile;
    /**
     * Counts successful resends only, starting at 0; failed resends leave it unchanged.
     */
    private int resendOTPCount;


    // Moves focus back to the previous OTP box when delete is pressed on an empty box
    private final View.OnKeyListener keyListerner = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            TextView textView = (TextView) v;
            final int length = textView.length();

            // Only the delete key matters, and focus moves back only from an empty box. For
            // example, with boxes "1", "2" and an empty third box in focus, delete moves focus to
            // box 2, and a second delete then clears the "2".
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                switch (v.getId()) {
                    case R.id.otpEdit2:
                        if (length == 0)
                            otpEdit1.requestFocus();
                        break;
                    case R.id.otpEdit3:
                        if (length == 0)
                            otpEdit2.requestFocus();
                        break;
                    case R.id.otpEdit4:
                        if (length == 0)
                            otpEdit3.requestFocus();
                        break;
                    default:
                        break;
                }
            }
            // Returning false lets the delete key still act on the focused box itself.
            return false;
        }
    };

    public OtpVerification(View mainLayout, OtpVerification.Callback callback) {
        Appflyers.getInstance().trackVerifyOTPDialogOpen();
        this.mainContainer = mainLayout;
        this.callback = callback;
        vClose = findViewById(R.id.close);
        vClose.setOnClickListener(this);
        vMobile = findViewById(R.id.vMobile);
        vResendOtp = findViewById(R.id.vResendOtp);
        vResendOtp.setOnClickListener(this);
        otpEdit1 = findViewById(R.id.otpEdit1);
        otpEdit2 = findViewById(R.id.otpEdit2);
        otpEdit3 = findViewById(R.id.otpEdit3);
        otpEdit4 = findViewById(R.id.otpEdit4);

        // Makes box 1 able to take focus from touch, since it is the only box enabled at the
        // start.
        otpEdit1.setFocusableInTouchMode(true);

        otpEdit1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A character in box 1 enables and focuses box 2; the watchers on boxes 2 and 3 do
                // the same for the box after them.
                if (otpEdit1.getText().toString().length() >= 1) {
                    otpEdit2.setEnabled(true);
                    otpEdit2.requestFocus();
                }
                String otp = String.format("%s%s%s%s", otpEdit1.getText().toString(), otpEdit2.getText().toString(), otpEdit3.getText().toString(), otpEdit4.getText().toString());
                if (otp.length() >= 4) {
                    showHideKeyBoard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        otpEdit2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (otpEdit2.getText().toString().length() >= 1) {
                    otpEdit3.setEnabled(true);
                    otpEdit3.requestFocus();
                }
                String otp = String.format("%s%s%s%s", otpEdit1.getText().toString(), otpEdit2.getText().toString(), otpEdit3.getText().toString(), otpEdit4.getText().toString());
                if (otp.length() >= 4) {
                    showHideKeyBoard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        otpEdit3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (otpEdit3.getText().toString().length() >= 1) {
                    otpEdit4.setEnabled(true);
                    otpEdit4.requestFocus();
                }
                String otp = String.format("%s%s%s%s", otpEdit1.getText().toString(), otpEdit2.getText().toString(), otpEdit3.getText().toString(), otpEdit4.getText().toString());
                if (otp.length() >= 4) {
                    showHideKeyBoard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        otpEdit4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String otp = String.format("%s%s%s%s", otpEdit1.getText().toString(), otpEdit2.getText().toString(), otpEdit3.getText().toString(), otpEdit4.getText().toString());

                // Verification runs only when all four boxes are filled; "1", "2", "3", "4" are
                // joined into "1234". Because this callback also fires when box 4 is cleared, the
                // check stops a request in that case.
                if (otpEdit4.getText().toString().length() >= 1 &&
                        otpEdit3.getText().toString().length() >= 1 &&
                        otpEdit2.getText().toString().length() >= 1 &&
                        otpEdit1.getText().toString().length() >= 1) {
                    showHideKeyBoard();
                    checkOTP(otp);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        otpEdit4.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean enterKey = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                // Done or Enter on box 4 submits again if all boxes are filled; it returns true
                // even when they are not, which consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE || enterKey) {

                    if (otpEdit4.getText().toString().length() >= 1 &&
                            otpEdit3.getText().toString().length() >= 1 &&
                            otpEdit2.getText().toString().length() >= 1 &&
                            otpEdit1.getText().toString().length() >= 1) {

                        String otp = String.format("%s%s%s%s", otpEdit1.getText().toString(), otpEdit2.getText().toString(), otpEdit3.getText().toString(), otpEdit4.getText().toString());
                        checkOTP(otp);
                    }
                    return true;
                }
                return false;
            }
        });
        // Only box 1 starts enabled; the watchers enable the later boxes in order, and nothing
        // disables them again.
        otpEdit1.setEnabled(true);
        otpEdit2.setEnabled(false);
        otpEdit3.setEnabled(false);
        otpEdit4.setEnabled(false);
        // Box 1 gets no delete listener because there is no box before it to move focus to.
        otpEdit2.setOnKeyListener(keyListerner);
        otpEdit3.setOnKeyListener(keyListerner);
        otpEdit4.setOnKeyListener(keyListerner);

    }

    /**
     * params is a ready-made query string, as built in resendOTPRequest.
     */
    private void callApiByGet(String endpoint, final String params) {
        new Api().setRequestTag(OtpVerification.class.getSimpleName()).get(endpoint, params, this);
    }

    private void callApiByPost(String endpoint, final HashMap<String, Object> params) {
        new Api().setRequestTag(OtpVerification.class.getSimpleName()).post(endpoint, params, this);
    }

    /**
     * Shows the loader and posts the code with the stored mobile number; the reply arrives in
     * onApiResult under "/userapi/otp/verification".
     */
    private void checkOTP(final String otp) {

        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("otp", otp);
        params.put("mobile", mobile);
        // userAgent is the stored REGID preference, or an empty string when none is saved.
        params.put("userAgent", PreferenceHandler.readString(getContext(), "REGID", ""));
        if (callback != null)
            callback.onLoader(true);
        callApiByPost("/userapi/otp/verification", params);
    }

    private View getMainContainer() {
        return mainContainer;
    }

    public <T extends View> T findViewById(int id) {
        return getMainContainer().findViewById(id);
    }

    public Context getContext() {
        return getMainContainer().getContext();
    }

    @Override
    public void onApiResult(String url, String responseString, String errorMsg, Object tag) {
        // An empty or null reply hides the loader, shows a toast and stops, for both verification
        // and resend.
        if (TextUtils.isEmpty(responseString)) {
            if (callback != null)
                callback.onLoader(false);
            Dialogs.showToast(getContext(), "Servers may be temporarily down. Please try after some time");
            return;
        }
        if (url.equalsIgnoreCase("/userapi/otp/verification")) {
            try {
                if (callback != null) {
                    callback.onLoader(false);
                }
                JSONObject jsonObject = new JSONObject(responseString);
                String status = jsonObject.optString("status");
                String message = jsonObject.optString("message");

                if (status.equalsIgnoreCase("success")) {
                    Appflyers.getInstance().trackLoginSuccessOTPDialg();
                    // On success the top-level "message" holds the auth token, while the user
                    // object's "message" holds the referral text.
                    JSONObject user = jsonObject.optJSONObject("object");
                    String sellerId = user.optString("user_id");
                    String sellerEmail = user.optString("email");
                    String sellerName = user.optString("name");
                    String sellerMobile = user.optString("mobile");
                    String dob = user.optString("dob");
                    String anniversary_date = user.optString("anniversaryDate");
                    String whatsAppUrl = user.optString("message");
                    String referenceId = user.optString("reference_id");
                    String knowAboutUs = user.optString("know_about_us");
                    if (knowAboutUs == null) {
                        knowAboutUs = "";
                    }
                    App.getInstance().setAuthToken(message);
                    Core.syncWithRemote();
                    PreferenceHandler.writeString(getContext(), "DOB", dob);
                    PreferenceHandler.writeString(getContext(), "ANNIVERSARY_DATE", anniversary_date);
                    PreferenceHandler.writeBoolean(getContext(), "isMobileDone", true);
                    PreferenceHandler.writeString(getContext(), "sellerId", sellerId);
                    PreferenceHandler.writeString(getContext(), "sellerName", sellerName);
                    PreferenceHandler.writeString(getContext(), "sellerEmail", sellerEmail);
                    PreferenceHandler.writeString(getContext(), "mobile", sellerMobile);
                    // Every "------" in the referral text is replaced by reference_id; for
                    // example, "Join ------" with reference_id "AB12" is stored as "Join AB12".
                    PreferenceHandler.writeString(getContext(), "REFERRAL_URL_WHATSAPP", whatsAppUrl.replace("------", referenceId));
                    PreferenceHandler.writeString(getContext(), "reference_id", referenceId);
                    PreferenceHandler.writeString(getContext(), "know_about_us", knowAboutUs);

                    Cart.upload();//Upload cart to server on login
                    // Stores true only when know_about_us holds a real answer: "skip", an empty
                    // string or "null", in any case, give false, while "Friend" gives true.
                    PreferenceHandler.writeBoolean(getContext(), "HIDE_KNOW_ABOUT_US", !("skip".equalsIgnoreCase(knowAboutUs) || TextUtils.isEmpty(knowAboutUs) || "null".equalsIgnoreCase(knowAboutUs)));
                    // Gender falls back to "Female" when the user object has no gender field.
                    String sellerGender = "Female";
                    try {
                        sellerGender = user.optString("gender", sellerGender);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                    PreferenceHandler.writeString(getContext(), "gender", sellerGender);
                    // onOtpVerified is called last, after every preference has been written, so
                    // the host can read them right away.
                    if (callback != null)
                        callback.onOtpVerified();
                } else {
                    // A failed verification shows the server's message and leaves the four boxes
                    // as they were.
                    Utility.getAppDialog(getContext(), message).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (url.equalsIgnoreCase("/userapi/resendOTP")) {
            try {
                if (callback != null) {
                    callback.onLoader(false);
                }
                JSONObject jsonObject = new JSONObject(responseString);
                String status = jsonObject.optString("status");

                if (status.equalsIgnoreCase("success")) {
                    // The count goes up on each successful resend: after the first three the view
                    // stays visible, and the fourth makes the count 4, which is over 3, so the
                    // view is hidden.
                    if (++resendOTPCount > 3) {
                        vResendOtp.setVisibility(View.GONE);
                    }
                    String message = jsonObject.optString("message");
                    Dialogs.showToast(getContext(), message);
                } else {
                    String message = jsonObject.optString("message");
                    Dialogs.showToast(getContext(), message);
                }


            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Double clicks are blocked so a fast second tap does not send a second resend.
        Utility.disableDoubleClick(view);
        if (view == vClose) {
            if (callback != null)
                callback.onCloseOtp();
        } else if (view == vResendOtp) {
            resendOTPRequest();
        }
    }

    /**
     * Shows the loader and asks the host to start reading the OTP before sending the GET, with the
     * stored mobile number as username.
     */
    public void resendOTPRequest() {
        if (callback != null)
            callback.onLoader(true);
        String params = "?username=" + mobile + "&messagehash=WMmp67Ou74K";

        callback.onRequiredReadOtp();
        callApiByGet("/userapi/resendOTP", params);

    }


    private void showHideKeyBoard() {
    }

    /**
     * Keeps the bare number for the requests and shows it with a "+91" prefix.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        vMobile.setText("+91" + mobile);
    }

    /**
     * Each setText fires that box's watcher in order 1 to 4, so the watcher on box 4 finds every
     * box filled and calls checkOTP; an auto-filled code is therefore submitted without any tap.
     */
    public void setOtp(char char1, char char2, char char3, char char4) {
        if (otpEdit1 != null) {
            otpEdit1.setText(String.valueOf(char1));
        }
        if (otpEdit2 != null) {
            otpEdit2.setText(String.valueOf(char2));
        }
        if (otpEdit3 != null) {
            otpEdit3.setText(String.valueOf(char3));
        }
        if (otpEdit4 != null) {
            otpEdit4.setText(String.valueOf(char4));
        }
    }


    /**
     * Implemented by the host: onLoader brackets each request, onRequiredReadOtp comes before each
     * resend, and onOtpVerified follows a successful check once the profile is saved.
     */
    public interface Callback {
        void onCloseOtp();

        void onLoader(boolean show);

        void onOtpVerified();

        void onRequiredReadOtp();
    }
}
