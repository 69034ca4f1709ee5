/*
 * Drives a sign-up form inside a container view supplied by the host. The constructor looks up the
 * fields, sends close and register clicks to this object, and sets up a terms link and a checkbox
 * toggle. A register tap validates the inputs, builds a request from basic params, form values and
 * a stored address, and posts it with this object as the API callback. onApiResult stores the
 * returned seller name and id and asks the host for an OTP, or shows a dialog. setDetails may
 * prefill the form and switch the source to facebook before register is tapped.
 */
package dorlelor.app.com.yesmadamservices.core.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.api.WebAPIConstants;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.address.AddressRepository;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.WebViewActivity;

public class SignUp implements View.OnClickListener, Api.Callback {

    public interface Callback {
        void onCloseSignUp();

        void onLoader(boolean show);

        void onRequireOtp(String mobNo);

        void onRequiredReadOtp();
    }

    private final Callback callback;
    private final View mainContainer;
    private final View vClose;
    private final EditText vName;
    private final EditText vMobile;
    private final EditText vEmail;
    private final RadioGroup vGenderGroup;
    private final EditText vReferrerCoupon;
    private final TextView vRegister;
    private ImageView vTermsCheck;
    /**
     * Starts true, so the terms check in register() passes unless the user taps the box; each tap
     * flips it.
     */
    private boolean termsAndConditionsChecked = true;
    /**
     * Null unless setDetails supplied one; register() sends source_id only when it is non-null.
     */
    private String fbId;
    /**
     * Stays "mobile" unless setDetails receives a non-empty fbId, which switches it to "facebook".
     */
    private String source = "mobile";

    /**
     * Every lookup resolves against mainContainer, so its layout must contain these ids. The open
     * event is tracked each time a SignUp is built.
     */
    public SignUp(View mainContainer, Callback callback) {
        this.callback = callback;
        this.mainContainer = mainContainer;
        this.vClose = findViewById(R.id.close);
        this.vClose.setOnClickListener(this);
        this.vName = findViewById(R.id.vName);
        this.vMobile = findViewById(R.id.vMobile);
        this.vEmail = findViewById(R.id.vEmail);
        this.vGenderGroup = findViewById(R.id.vGenderGroup);
        this.vReferrerCoupon = findViewById(R.id.vReferrerCoupon);
        this.vRegister = findViewById(R.id.email_reg_button);
        this.vRegister.setOnClickListener(this);
        initTermsAndConditions();
        Appflyers.getInstance().trackRegistrationDialogScreenOpen();
    }

    /**
     * Shows the host's loader before posting; onApiResult hides it again on both the
     * empty-response and register paths.
     */
    private void callApiByPost(HashMap<String, ?> params) {
        if (callback != null)
            callback.onLoader(true);
        new Api().setRequestTag(SignUp.class.getSimpleName()).post("/userapi/register", params, this);
    }

    /**
     * Starts from the repository's map and overrides the address fields from preferences. address
     * falls back to landmark when location is empty, e.g. location "" and landmark "Near park"
     * gives address "Near park". address1 is always sent blank.
     */
    private HashMap<String, Object> getAddressParams() {
        HashMap<String, Object> addressParams = AddressRepository.getAddressParams();
        String location = PreferenceHandler.readString(getContext(), "location", "");
        String landmark = PreferenceHandler.readString(getContext(), "landmark", "");
        addressParams.put("address", TextUtils.isEmpty(location) ? landmark : location);
        addressParams.put("address1", "");
        addressParams.put("landmark", landmark);
        return addressParams;
    }

    private View getMainContainer() {
        return mainContainer;
    }

    private void initTermsAndConditions() {
        TextView vTermsAndCond = findViewById(R.id.terms_and_cond);
        // setSpan below makes characters 11 to 28 clickable, so this string must be at least 29
        // characters long or setSpan throws.
        SpannableString ss = new SpannableString(getContext().getString(R.string.termscondtion));

        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A tap on the span opens WebViewActivity with the terms URL and title passed as
                // extras.
                final String url = WebAPIConstants.getBaseUrl() + "/userapi/download/team-and-conditions";
                Intent i = new Intent(getContext(), WebViewActivity.class);
                i.putExtra("url", url);
                i.putExtra("title", "Terms & Conditions");
                getContext().startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getContext().getResources().getColor(R.color.colorAccent));
            }
        };

        ss.setSpan(cs, 11, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vTermsAndCond.setText(ss);
        vTermsAndCond.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from leaving a colored background.
        vTermsAndCond.setHighlightColor(Color.TRANSPARENT);

        vTermsCheck = findViewById(R.id.check_box);
        // The flag and the icon change together, so the icon always matches what register()
        // checks.
        vTermsCheck.setOnClickListener((view) -> {
            if (termsAndConditionsChecked) {
                vTermsCheck.setImageResource(R.drawable.checkbox_unchecked);
                termsAndConditionsChecked = false;
            } else {
                vTermsCheck.setImageResource(R.drawable.checkbox_checked);
                termsAndConditionsChecked = true;
            }
        });
    }

    private void register() {
        // Checks run in order: name, mobile, email, terms. The first failure shows a toast and
        // returns, so no request is sent.
        if (!Utility.isValidName(vName.getText().toString())) {
            Dialogs.showToast(getContext(), "Invalid Name");
            return;
        }
        if (!Utility.isValidMobileNumber(vMobile.getText().toString())) {
            Dialogs.showToast(getContext(), "Invalid Mobile Number");
            return;
        }
        // Email is optional; it is validated only when the field is not empty.
        if (!TextUtils.isEmpty(vEmail.getText().toString())
                && !Utility.isValidEmail(vEmail.getText().toString())) {
            Dialogs.showToast(getContext(), "Invalid Email");
            return;
        }
        if (!termsAndConditionsChecked) {
            Dialogs.showToast(getContext(), getContext().getResources().getString(R.string.message_termscondtion));
            return;
        }

        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("userAgent", PreferenceHandler.readString(getContext(), "REGID", ""));
        // Values are trimmed here, although validation above ran on the untrimmed text.
        params.put("nickName", vName.getText().toString().trim());
        params.put("mobile", vMobile.getText().toString().trim());
        params.put("email", vEmail.getText().toString().trim());
        // Sends "female" only when the female button is checked; no selection or any other button
        // gives "male".
        params.put("gender", vGenderGroup.getCheckedRadioButtonId() == R.id.vFemale ? "female" : "male");
        params.put("referCode", vReferrerCoupon.getText().toString().trim());
        params.put("install_source", App.getInstance().getInstallSource());
        params.put("addressRequest", getAddressParams());
        params.put("messagehash", "WMmp67Ou74K");
        if (fbId != null)
            params.put("source_id", fbId);
        if (source != null)
            params.put("source", source);
        // The host is told to get ready to read the OTP before the request goes out.
        callback.onRequiredReadOtp();
        callApiByPost(params);
    }

    public <T extends View> T findViewById(int id) {
        return getMainContainer().findViewById(id);
    }

    public Context getContext() {
        return getMainContainer().getContext();
    }

    @Override
    public void onApiResult(String url, String response, String errorMsg, Object tag) {
        if (TextUtils.isEmpty(response)) {
            if (callback != null)
                callback.onLoader(false);
            Dialogs.showToast(getContext(), "Servers may be temporarily down. Please try after some time");
            return;
        }

        if (url.equalsIgnoreCase("/userapi/register")) {
            // The loader is hidden before parsing, so it also goes away when parsing throws.
            if (callback != null)
                callback.onLoader(false);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String statusInfo = jsonObject.optString("status");
                String statusCode = jsonObject.optString("status_code");
                String msg = jsonObject.optString("message");

                // On success, the name and id from "object" are stored, and the host is asked for
                // an OTP for the mobile as it now reads in the field.
                if (statusInfo.equalsIgnoreCase("success")) {
                    Appflyers.getInstance().trackRegistrationDialogSuccess();

                    // getJSONObject throws if "object" is missing; the catch below logs it and
                    // shows that something went wrong. A missing user_id is stored as "0".
                    JSONObject user = jsonObject.getJSONObject("object");
                    int userId = user.optInt("user_id");
                    String userName = user.optString("name");
                    PreferenceHandler.writeString(getContext(), "sellerName", userName);
                    PreferenceHandler.writeString(getContext(), "sellerId", "" + userId);

                    if (this.callback != null)
                        this.callback.onRequireOtp(vMobile.getText().toString());

                } else if (statusCode.equalsIgnoreCase("400")) {
                    Utility.getAppDialog(getContext(), msg).show();
                } else if (statusCode.equalsIgnoreCase("404")) {
                    Utility.getAppDialog(getContext(), msg).show();
                } else if (statusCode.equalsIgnoreCase("300")) {
                    String serverError = getContext().getResources().getString(R.string.something_went_wrong);
                    Utility.getAppDialog(getContext(), serverError).show();
                } else {
                    Utility.getAppDialog(getContext(), msg).show();
                }
                // Fires after any reply that parses without throwing, whether or not it reported
                // success.
                Analytics.trackEvent("SIGN_UP_SCREEN", "TAP", "rRegistration button");

            } catch (Exception e) {
                Log.exception(e);
                Utility.getAppDialog(getContext(), getContext().getResources().getString(R.string.something_went_wrong)).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The double-click guard runs first. A view matches at most one of the two checks below.
        Utility.disableDoubleClick(view);
        if (view == vClose)
            if (callback != null)
                callback.onCloseSignUp();
        if (view == vRegister)
            register();

    }

    /**
     * An empty or null fbId leaves source unchanged. An empty fbId is still stored, so register()
     * then sends source_id "" with source "mobile".
     */
    public void setDetails(String mobile, String fbId, String name, String email) {
        if (!TextUtils.isEmpty(fbId))
            source = "facebook";
        this.fbId = fbId;
        vMobile.setText(mobile);
        vName.setText(name);
        vEmail.setText(email);
    }
}
