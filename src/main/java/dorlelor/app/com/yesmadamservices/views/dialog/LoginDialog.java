package dorlelor.app.com.yesmadamservices.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.login.Login;
import dorlelor.app.com.yesmadamservices.core.login.OtpVerification;
import dorlelor.app.com.yesmadamservices.core.login.SignUp;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.service.task.sms.Sms;

/**
 * Logs the user in without leaving the current screen. It opens on the mobile number page
 * (Login); the server then asks either for sign-up (SignUp page) or for the OTP sent by SMS
 * (OtpVerification page). A verified OTP closes the dialog and reports onOtpVerified; any page's
 * close button closes it and reports onClose. The OTP is filled in from the SMS when it arrives.
 */
public class LoginDialog extends BaseDialog {

    public interface Callback {
        void onOtpVerified();

        void onShow();

        void onClose();
    }

    private final Callback callback;
    private final Flow flow = new Flow();
    private final View vLoginPage;
    private final View vSignUpPage;
    private final View vOtpPage;
    // The sign-up and OTP controllers report their screen as opened when built, so they are built
    // only when their page is first needed.
    private SignUp signUp;
    private OtpVerification otpVerification;
    private Sms smsReader;
    private Dialog loader;

    public LoginDialog(Context context, final Callback callback) {
        super(context);
        this.callback = callback;
        vLoginPage = findViewById(R.id.vLoginPage);
        vSignUpPage = findViewById(R.id.vSignUpPage);
        vOtpPage = findViewById(R.id.vOtpPage);
        new Login(vLoginPage, flow);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Appflyers.getInstance().trackLoginDialogOpen();
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
    }

    private void showPage(View page) {
        vLoginPage.setVisibility(page == vLoginPage ? View.VISIBLE : View.GONE);
        vSignUpPage.setVisibility(page == vSignUpPage ? View.VISIBLE : View.GONE);
        vOtpPage.setVisibility(page == vOtpPage ? View.VISIBLE : View.GONE);
    }

    private void showOtpPage(String mobile) {
        if (otpVerification == null) {
            otpVerification = new OtpVerification(vOtpPage, flow);
        }
        otpVerification.setMobile(mobile);
        showPage(vOtpPage);
    }

    private void showLoader(boolean show) {
        if (show) {
            if (loader == null) {
                loader = Dialogs.getLoader(getContext(), false);
            }
            if (!loader.isShowing()) {
                loader.show();
            }
        } else if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    /**
     * Starts (or restarts) listening for the OTP SMS. The first run of four digits in it fills
     * the OTP boxes, which submits it.
     */
    private void readOtp() {
        if (smsReader == null) {
            smsReader = new Sms(getContext(), new Sms.Callback() {
                @Override
                public void onTimeOut() {
                }

                @Override
                public void onReceiveOtp(String message) {
                    Matcher matcher = Pattern.compile("\\d{4}").matcher(message == null ? "" : message);
                    if (matcher.find() && otpVerification != null) {
                        char[] otp = matcher.group().toCharArray();
                        otpVerification.setOtp(otp[0], otp[1], otp[2], otp[3]);
                    }
                }
            });
        }
        smsReader.readOtp();
    }

    private void close() {
        dismiss();
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * Also stops the SMS listener and hides the loader.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        showLoader(false);
        if (smsReader != null) {
            smsReader.unregisterReceiver();
            smsReader = null;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_login;
    }

    /**
     * Receives the reports of the three pages.
     */
    private class Flow implements Login.Callback, SignUp.Callback, OtpVerification.Callback {

        @Override
        public void onCloseLogin() {
            close();
        }

        @Override
        public void onCloseSignUp() {
            close();
        }

        @Override
        public void onCloseOtp() {
            close();
        }

        @Override
        public void onLoader(boolean show) {
            showLoader(show);
        }

        @Override
        public void onRequiredReadOtp() {
            readOtp();
        }

        @Override
        public void onRequireOtp(String mobile) {
            showOtpPage(mobile);
        }

        @Override
        public void onRequireSignUp(String mobile, String fbId, String fbName, String fbEmail) {
            if (signUp == null) {
                signUp = new SignUp(vSignUpPage, this);
            }
            signUp.setDetails(mobile, fbId, fbName, fbEmail);
            showPage(vSignUpPage);
        }

        @Override
        public void onOtpVerified() {
            dismiss();
            if (callback != null) {
                callback.onOtpVerified();
            }
        }
    }
}
