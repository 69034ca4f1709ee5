/*
 * Verifies a phone number with a four-digit one-time code, then records the signed-in user and
 * sends them on to the next screen. onCreate reads the number and the calling screen from the
 * intent or from preferences, then starts three ways of collecting the code. A 120-second timer
 * reads the SMS inbox, an Sms reader matches incoming text, and gotSms handles broadcast messages.
 * Every path fills the four single-digit fields and ends in checkOTP, which posts the code.
 * onApiResult routes each server reply by request path, and the phoneVerify flag stops repeat
 * submissions after a success.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import dorlelor.app.com.yesmadamservices.core.utitlity.SmsUpdater;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.address.Address;
import dorlelor.app.com.yesmadamservices.module.address.AddressRepository;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.service.task.sms.Sms;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.adapter.MobilesPopupAdapter;

/**
 * Acts as the Api.Callback for every request it sends, so each reply comes back through
 * onApiResult. As the SmsUpdater it receives raw SMS messages through gotSms.
 */
public class VerifyOTPActivity extends BaseActivity implements Api.Callback, SmsUpdater {
    private static final int REQ_USER_CONSENT = 200;
    private final String TAG = "ValidateOTPScreen";
    private TextView changeMobileNumber;
    private TextView doneButton;
    private String emailid = "";
    private EditText editTextMobileNumber;
    private TextInputLayout mobile_overlay;
    private TextView enter_otp_manual_txt;
    private ImageView nextImg;
    private LinearLayout otp_input_flds_container;
    private LinearLayout submitOtpBtn;
    private String emailOTP = "";
    private EditText otpEdit1;
    private EditText otpEdit2;
    private EditText otpEdit3;
    private EditText otpEdit4;
    private String source = "";
    private TextView otpScreenMsg;
    private TextView otpScreenTitle;
    private TextView otp_timer_txt;
    private SeekBar otpTimeOutProgress;
    private LinearLayout resendOtpLay;
    private String retryStr;
    private Sms smsReader;
    private String timeOutStr;
    private String manualStr;
    private String mobileOTP = "";
    private LinearLayout otpTextLayout;
    private TextView mobileNumber;
    private LinearLayout screenIndicator;
    /**
     * The fields mobile and email are shadowed by locals of the same names in onApiResult and are
     * not read elsewhere in this class.
     */
    String mobile = "";
    String email = "";
    private String mobileNumberStr;
    /**
     * Holds the calling screen from the "screen" extra. It selects the route after a successful
     * verification and the result that onBackPressed returns. It stays "" when the activity starts
     * without extras.
     */
    String screen = "";
    private TextView submitButton;
    private String userName = "";
    /**
     * Holds the time at which onCreate ran. listenSMS accepts only inbox messages dated after it,
     * so a code already in the inbox from an earlier login is not reused.
     */
    private long currentTimeInMillis;
    /**
     * Counts resend attempts, starting at 1. It rises only when the resend endpoint reports
     * success. The resend click handler compares it with the retry limit parsed from retryStr.
     */
    private int resendOTPCount = 1;
    /**
     * Set to true once either verification endpoint reports success. After that, checkOTP returns
     * before sending, so later SMS matches or key presses cannot post the code again.
     */
    private boolean phoneVerify = false;
    /**
     * The field is static, so the timer is shared by every instance of this activity. onCreate
     * replaces it each time the activity is created. checkOTP, the fourth field's watcher and
     * onDestroy all cancel whichever timer is current.
     */
    private static CountDownTimer mTimer;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Sends the entered code to the verification endpoint, and the reply is handled in
     * onApiResult. The inbox-polling timer is cancelled first, before the phoneVerify check, so it
     * stops even when no request is sent. The number sent is userName, which may have been changed
     * through the change-number flow. The userAgent value is read from the "REGID" preference and
     * defaults to "".
     */
    private void checkOTP(String otptxt) {
        mTimer.cancel();
        try {
            if (phoneVerify) {
                return;
            }
            HashMap<String, Object> params = ApiHelper.getBasicParams(this);
            params.put("otp", otptxt);
            params.put("mobile", userName);
            params.put("userAgent", PreferenceHandler.readString(this, "REGID", ""));
            showLoader(true);
            callApiByPost("/userapi/otp/verification", params);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Disables the resend layout and each of its direct children, so neither the container nor a
     * child view answers taps. The resend click handler calls this on the third allowed attempt.
     */
    private void disableResentOTPLay() {
        resendOtpLay.setEnabled(false);
        for (int i = 0; i < resendOtpLay.getChildCount(); i++) {
            View child = resendOtpLay.getChildAt(i);
            child.setEnabled(false);
        }
    }

    private void enableResentOTPLay() {
        resendOtpLay.setEnabled(true);
        for (int i = 0; i < resendOtpLay.getChildCount(); i++) {
            View child = resendOtpLay.getChildAt(i);
            child.setEnabled(true);
        }
    }


    // Moves focus back to the previous OTP field when delete is pressed on an empty one.
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            TextView edittxt = (TextView) v;
            int txtLength = edittxt.length();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL: {
                    switch (v.getId()) {
                        case R.id.otpEdit2:
                            if (txtLength == 0) {
                                otpEdit1.requestFocus();
                            }
                            break;
                        case R.id.otpEdit3:
                            if (txtLength == 0) {
                                otpEdit2.requestFocus();
                            }
                            break;
                        case R.id.otpEdit4:
                            if (txtLength == 0) {
                                otpEdit3.requestFocus();
                            }
                            break;
                    }
                    break;
                }
            }
            // Returning false lets the field handle the delete key as well, so a field that still
            // holds text loses its character before focus moves back.
            return false;
        }
    };

    /**
     * Reads the first row that the inbox query returns. The selection string comes from the CLI
     * string resource. The result is either a three-item list of sender address, body and date in
     * epoch milliseconds, or an empty list when the query, the cursor or a column lookup throws.
     * listenSMS relies on that order, and on the empty list throwing when indexed.
     */
    private ArrayList<String> getSmsDetails(Context activity) {
        ArrayList<String> smsArray = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = activity.getContentResolver();
            cursor = cr.query(Uri.parse("content://sms/inbox"), null, getResources().getString(R.string.CLI), null, null);
            cursor.moveToFirst();
            String sender_address = cursor.getString(cursor.getColumnIndex("address"));
            String body = cursor.getString(cursor.getColumnIndex("body"));
            String time_in_milies = cursor.getString(cursor.getColumnIndex("date"));
            smsArray.add(sender_address);
            smsArray.add(body);
            smsArray.add(time_in_milies);
            cursor.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();

        } finally {
            if (cursor != null)
                cursor.close();

        }
        return smsArray;
    }


    /**
     * Clears the whole task stack and opens the home screen as the only activity, so Back cannot
     * return to this screen. Before finishing, it sets the app-wide flag that stops addresses
     * being fetched locally and records a login-success event.
     */
    private void goToHome() {
        App.getInstance().setFetchAddressLocally(false);
        Intent i = new Intent(this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        Appflyers.getInstance().trackLoginSuccess();
        finish();
    }

    // Fills the OTP fields from the latest inbox SMS if it arrived after this screen was opened.
    private void listenSMS() {
        String sender_address;
        String body;
        long time_in_milies = 0L;
        ArrayList<String> arrayList = getSmsDetails(getContext());
        try {
            sender_address = arrayList.get(0);
            body = arrayList.get(1);
            time_in_milies = Long.parseLong(arrayList.get(2));
        } catch (Exception e) {
            sender_address = "";
            body = "";
        }

        // The message must be newer than currentTimeInMillis, come from a sender whose lowercased
        // address ends in "yesmdm", and contain "is your OTP". For the body "4821 is your OTP",
        // the first space-separated token is "4821", and its characters go into fields one to
        // four. Filling the fourth field fires that field's watcher, which submits the code. A
        // token shorter than four characters throws, and the empty catch ignores it.
        try {
            if (time_in_milies > currentTimeInMillis
                    && sender_address.toLowerCase().endsWith("yesmdm")
                    && body.contains("is your OTP")) {
                String str[] = body.split(" ");
                String strOtp = str[0];
                otpEdit1.setText("" + strOtp.charAt(0));
                otpEdit2.setText("" + strOtp.charAt(1));
                otpEdit3.setText("" + strOtp.charAt(2));
                otpEdit4.setText("" + strOtp.charAt(3));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Opens the home screen on a cleared task, like goToHome, but sets RESULT_OK and leaves the
     * fetch-address flag and the login event untouched. addAddress and the address-exists reply
     * both lead here.
     */
    private void proceedToCart() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Creates the Sms reader once and reuses it on later calls, such as each resend. Every call
     * starts a new read. onDestroy unregisters the reader's receiver.
     */
    private void readOtp() {
        if (smsReader == null) {
            smsReader = new Sms(getContext(), new Sms.Callback() {
                @Override
                public void onTimeOut() {

                }

                @Override
                public void onReceiveOtp(String otp) {
                    // The empty alternative in the group matches anywhere, so find() returns the
                    // first run of four digits in the text. For "Use 93071 to log in", the match
                    // is "9307". The four characters go into fields one to four, and that fills
                    // the fourth field and triggers its watcher.
                    final Pattern pattern = Pattern.compile("(|^)\\d{4}");
                    final Matcher matcher = pattern.matcher(otp);
                    if (matcher.find()) {
                        android.util.Log.e("otp+", "" + matcher.group());
                        char[] ch = matcher.group().toCharArray();
                        if (ch != null) {
                            otpEdit1.setText(String.valueOf(ch[0]));
                            otpEdit2.setText(String.valueOf(ch[1]));
                            otpEdit3.setText(String.valueOf(ch[2]));
                            otpEdit4.setText(String.valueOf(ch[3]));

                        }
                    }
                }
            });
        }
        smsReader.readOtp();
    }

    @Override
    public void gotSms(SmsMessage[] messages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SmsMessage message : messages) {
                    String smsMessage = message.getMessageBody();
                    String sender_address = message.getOriginatingAddress().toLowerCase();
                    try {
                        if (sender_address.toLowerCase().endsWith("yesmdm") && smsMessage.contains("is your OTP")) {
                            String str[] = smsMessage.split(" ");
                            String strOtp = str[0];
                            try {
                                otpEdit1.setText("" + strOtp.charAt(0));
                                otpEdit2.setText("" + strOtp.charAt(1));
                                otpEdit3.setText("" + strOtp.charAt(2));
                                otpEdit4.setText("" + strOtp.charAt(3));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            checkOTP(strOtp);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    private void setUpListener() {

        // Swaps the code-entry view for the editable number field and the Done button. The message
        // and the resend link become invisible rather than gone, so the layout keeps their space.
        changeMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpScreenMsg.setVisibility(View.INVISIBLE);
                otpTextLayout.setVisibility(View.GONE);
                mobile_overlay.setVisibility(View.VISIBLE);
                resendOtpLay.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);


            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobileNo = editTextMobileNumber.getText().toString();

                // validateMobile is expected to show its own error on the input layout. An invalid
                // number leaves the edit view open.
                if (!validateMobile(editTextMobileNumber, mobile_overlay)) {
                    return;
                }
                // If the number has not changed, the code-entry view is restored locally with no
                // server call.
                if (mobileNo.equalsIgnoreCase(userName)) {
                    otpScreenMsg.setVisibility(View.VISIBLE);
                    otpTextLayout.setVisibility(View.VISIBLE);
                    mobile_overlay.setVisibility(View.GONE);
                    resendOtpLay.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                    mobileNumber.setText(mobileNo);
                    userName = editTextMobileNumber.getText().toString();
                } else {
                    // A different number is sent to the credential-update endpoint with type "0".
                    // The current userName is sent as the key and the new number as the value.
                    // userName is replaced only when onApiResult sees a success reply.
                    HashMap<String, Object> params = ApiHelper.getBasicParams(VerifyOTPActivity.this);
                    params.put("type", "0");
                    params.put("username", userName);
                    params.put("value", mobileNo);
                    showLoader(true);
                    callApiByPost("seller/update/credential", params);
                }

            }
        });
    }


    /**
     * Binds the views and sets the starting entry state. Only the first code field is enabled;
     * each later field is enabled by the previous field's text watcher once that field holds a
     * character. The submit visuals start grey. The manual-entry prompt and the field container
     * start hidden, and onCreate decides whether to show the container.
     */
    private void setupUi() {
        screenIndicator = findViewById(R.id.screenIndicator);
        changeMobileNumber = findViewById(R.id.changeMobileNumber);
        mobileNumber = findViewById(R.id.mobileNumber);
        otpTextLayout = findViewById(R.id.otpTextLayout);
        editTextMobileNumber = findViewById(R.id.editTextMobileNumber);
        submitButton = findViewById(R.id.submitButton);
        doneButton = findViewById(R.id.doneButton);
        mobile_overlay = findViewById(R.id.mobile_overlay);
        otpEdit1 = findViewById(R.id.otpEdit1);
        otpEdit2 = findViewById(R.id.otpEdit2);
        otpEdit3 = findViewById(R.id.otpEdit3);
        otpEdit4 = findViewById(R.id.otpEdit4);
        resendOtpLay = findViewById(R.id.resendOtpLay);
        otpScreenMsg = findViewById(R.id.otpScreenMsg);
        otpScreenTitle = findViewById(R.id.otpScreenTitle);
        otp_timer_txt = findViewById(R.id.otp_timer_txt);
        otpTimeOutProgress = findViewById(R.id.otp_seekbar);
        otpEdit1.setEnabled(true);
        otpEdit2.setEnabled(false);
        otpEdit3.setEnabled(false);
        otpEdit4.setEnabled(false);
        otpEdit2.setOnKeyListener(keyListener);
        otpEdit3.setOnKeyListener(keyListener);
        otpEdit4.setOnKeyListener(keyListener);
        enter_otp_manual_txt = (TextView) findViewById(R.id.enter_otp_manual_txt);
        enter_otp_manual_txt.setVisibility(View.GONE);
        otp_input_flds_container = (LinearLayout) findViewById(R.id.otp_input_flds_container);
        otp_input_flds_container.setVisibility(View.GONE);
        submitOtpBtn = (LinearLayout) findViewById(R.id.submit_otp_btn);
        nextImg = (ImageView) findViewById(R.id.next_img);
        nextImg.setImageResource(R.drawable.next_grey);
        submitButton.setBackgroundColor(color(R.color.disable_grey));
        submitOtpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.disableDoubleClick(v);
                // Submits only when all four fields hold at least one character. The same test
                // guards the fourth field's watcher and the keyboard Done action.
                if (otpEdit4.getText().toString().length() >= 1 && otpEdit3.getText().toString().length() >= 1 &&
                        otpEdit2.getText().toString().length() >= 1 && otpEdit1.getText().toString().length() >= 1) {
                    String otptxt = String.format("%s%s%s%s", otpEdit1.getText().toString(),
                            otpEdit2.getText().toString(), otpEdit3.getText().toString(), otpEdit4.getText().toString());
                    checkOTP(otptxt);
                }
            }
        });


        submitOtpBtn.clearFocus();
        submitButton.clearFocus();
        otpEdit1.setFocusableInTouchMode(true);
        otpEdit1.requestFocus();
    }


    /**
     * Saves a delivery address from the stored "location" and "landmark" preferences, then
     * continues to the home screen whether the save succeeds or fails.
     */
    public void addAddress() {
        HashMap<String, Object> params = ApiHelper.getBasicParams(this);
        String address = PreferenceHandler.readString(this, "location", "");
        String landmark = PreferenceHandler.readString(this, "landmark", "");

        // When no location is stored, the part of the landmark before the first comma is used. For
        // the landmark "Sector 5, Main Road", the address becomes "Sector 5". An empty landmark
        // gives "".
        if (TextUtils.isEmpty(address)) {
            address = landmark.split(",")[0];
        }
        AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onGetAddresses(List<Address> addresses) {
                super.onGetAddresses(addresses);
                proceedToCart();
            }

            @Override
            public void onError(String message) {
                proceedToCart();
            }
        }).add(address, "", landmark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature is only honoured before content is set, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verify_otp);
        setUpActionBar();
        setupUi();

        if (getIntent().getExtras() != null) {
            try {
                source = getIntent().getStringExtra("SOURCE");
                screen = getIntent().getStringExtra("screen");
                userName = getIntent().getStringExtra("USER_NAME");
                // The retry limit, the timeout in seconds and the manual-entry flag are fixed
                // strings here. They are parsed later for the resend click handler, the timer and
                // the visibility of the input fields.
                retryStr = "3";
                timeOutStr = "120";
                manualStr = "true";
                // Records the time before any inbox polling starts. listenSMS ignores messages
                // dated earlier than this.
                currentTimeInMillis = System.currentTimeMillis();
                editTextMobileNumber.setText(userName);
                mobileNumber.setText(userName);

                // Only the registration source also carries the extra OTP, email and number values
                // in its extras.
                if (source.equalsIgnoreCase("registeration")) {
                    mobileOTP = getIntent().getStringExtra("mobileOTP");
                    emailOTP = getIntent().getStringExtra("emailOTP");
                    mobileNumberStr = getIntent().getStringExtra("mobileNumberStr");
                    emailid = getIntent().getStringExtra("emailid");

                }
            } catch (Exception e) {

            }

        } else {
            // Without extras, the same values come from preferences, including the number stored
            // under "mobile". source and screen keep their "" defaults, so none of the
            // screen-specific branches match.
            mobileOTP = PreferenceHandler.readString(getContext(), "mobileOTP", "");
            emailOTP = PreferenceHandler.readString(getContext(), "emailOTP", "");
            mobileNumberStr = PreferenceHandler.readString(getContext(), "mobileNumberStr", "");
            emailid = PreferenceHandler.readString(getContext(), "emailid", "");
            userName = PreferenceHandler.readString(getContext(), "mobile", "");
            retryStr = "3";
            timeOutStr = "120";
            manualStr = "true";
            currentTimeInMillis = System.currentTimeMillis();
        }


        // The forgot-password flow hides the number display, the change-number link, the resend
        // option and the step indicator. The user can then only enter the code.
        if (source.equalsIgnoreCase("FORGOT_PASSWORD")) {
            mobileNumber.setVisibility(View.GONE);
            changeMobileNumber.setVisibility(View.GONE);
            resendOtpLay.setVisibility(View.GONE);
            screenIndicator.setVisibility(View.GONE);
        } else {
            resendOtpLay.setVisibility(View.VISIBLE);
        }

        if (manualStr.equalsIgnoreCase("TRUE")) {
            enter_otp_manual_txt.setVisibility(View.GONE);
            otp_input_flds_container.setVisibility(View.VISIBLE);
        } else {
            enter_otp_manual_txt.setVisibility(View.GONE);
            otp_input_flds_container.setVisibility(View.GONE);
        }


        resendOtpLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the limit of 3, the first and second taps each send a request, and a
                // success raises the count to 2 and then 3. On the third tap the count equals 3,
                // so the link is hidden and disabled, and the last request is sent. A failed
                // resend does not raise the count, so it does not use up an attempt.
                int count = Integer.parseInt(retryStr);
                if (resendOTPCount <= count) {
                    if (resendOTPCount == 3) {
                        resendOtpLay.setVisibility(View.GONE);
                        disableResentOTPLay();
                    }
                    resendOTPRequest();
                }
            }
        });

        // Makes the bar display-only, with its maximum set to the timeout in seconds.
        otpTimeOutProgress.setClickable(false);
        int oTime = Integer.parseInt(timeOutStr);
        otpTimeOutProgress.setMax(oTime);

        // Polls the SMS inbox for the OTP once a second until the timeout.
        mTimer = new CountDownTimer(oTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listenSMS();
            }

            @Override
            public void onFinish() {
            }
        };
        mTimer.start();

        // Each watcher for fields one to three enables the next field and moves focus to it once
        // its own field has a character. It then joins all four fields. A joined length of 4 turns
        // the next icon and the submit button green, and any other length sets them grey.
        otpEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (otpEdit1.getText().toString().length() >= 1) {
                    otpEdit2.setEnabled(true);
                    otpEdit2.requestFocus();
                }
                int lenOtp = String.format("%s%s%s%s",
                        otpEdit1.getText().toString(), otpEdit2.getText().toString(), otpEdit3.getText().toString(),
                        otpEdit4.getText().toString()).length();
                if (lenOtp == 4) {
                    nextImg.setImageResource(R.drawable.next_green);
                    submitButton.setBackgroundColor(color(R.color.green_text));
                } else {
                    nextImg.setImageResource(R.drawable.next_grey);
                    submitButton.setBackgroundColor(color(R.color.disable_grey));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
                int lenOtp = String.format("%s%s%s%s",
                        otpEdit1.getText().toString(), otpEdit2.getText().toString(), otpEdit3.getText().toString(),
                        otpEdit4.getText().toString()).length();
                if (lenOtp == 4) {
                    nextImg.setImageResource(R.drawable.next_green);
                    submitButton.setBackgroundColor(color(R.color.green_text));
                } else {
                    nextImg.setImageResource(R.drawable.next_grey);
                    submitButton.setBackgroundColor(color(R.color.disable_grey));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
                int lenOtp = String.format("%s%s%s%s",
                        otpEdit1.getText().toString(), otpEdit2.getText().toString(), otpEdit3.getText().toString(),
                        otpEdit4.getText().toString()).length();
                if (lenOtp == 4) {
                    nextImg.setImageResource(R.drawable.next_green);
                    submitButton.setBackgroundColor(color(R.color.green_text));
                } else {
                    nextImg.setImageResource(R.drawable.next_grey);
                    submitButton.setBackgroundColor(color(R.color.disable_grey));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Unlike the other watchers, this one submits as soon as all four fields are non-empty. It
        // also hides the keyboard and stops inbox polling. Any path that fills the fields in order
        // therefore ends here, whether the user types or an SMS handler fills them.
        otpEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String otptxt = String.format("%s%s%s%s", otpEdit1.getText().toString(),
                        otpEdit2.getText().toString(), otpEdit3.getText().toString(), otpEdit4.getText().toString());
                if (otpEdit4.getText().toString().length() >= 1 && otpEdit3.getText().toString().length() >= 1 &&
                        otpEdit2.getText().toString().length() >= 1 && otpEdit1.getText().toString().length() >= 1) {
                    showHideKeyBoard();
                    mTimer.cancel();
                    checkOTP(otptxt);
                }
                if (otptxt.length() == 4) {
                    nextImg.setImageResource(R.drawable.next_green);
                    submitButton.setBackgroundColor(color(R.color.green_text));
                } else {
                    nextImg.setImageResource(R.drawable.next_grey);
                    submitButton.setBackgroundColor(color(R.color.disable_grey));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Accepts either a hardware Enter key or the keyboard's Done action. The event is consumed
        // even when some fields are still empty, so the keyboard's default Done handling does not
        // run.
        otpEdit4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (otpEdit4.getText().toString().length() >= 1 && otpEdit3.getText().toString().length() >= 1 &&
                            otpEdit2.getText().toString().length() >= 1 && otpEdit1.getText().toString().length() >= 1) {
                        String otptxt = String.format("%s%s%s%s", otpEdit1.getText().toString(),
                                otpEdit2.getText().toString(), otpEdit3.getText().toString(), otpEdit4.getText().toString());
                        checkOTP(otptxt);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        setUpListener();

        // readOtp is called last, after the fields and their watchers exist, so that a code
        // matched by the reader finds listeners to trigger submission.
        Appflyers.getInstance().trackVerifyOTPScreenOpen();
        readOtp();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared polling timer and unregisters the SMS reader's receiver. Without this,
        // the timer would keep reading the inbox and the receiver would outlive the activity.
        super.onDestroy();
        mTimer.cancel();
        if (smsReader != null) {
            smsReader.unregisterReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Restarts the SMS reader before asking the server for a new code, so the reader is already
     * listening when the new message arrives. The number and a fixed message-hash value are sent
     * as query parameters. The reply is handled in the resend branch of onApiResult.
     */
    public void resendOTPRequest() {
        showLoader(true);
        String path = "?username=" + userName + "&messagehash=WMmp67Ou74K";
        readOtp();
        callApiByGet("/userapi/resendOTP", path);

    }

    @Override
    public void showHideKeyBoard() {
        // Requests that the soft keyboard always be hidden for this window, rather than dismissing
        // it through the input method service.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onApiResult(String path, String response, String errorMessage, Object tag) {
        super.onApiResult(path, response, errorMessage, tag);
        // An empty or null reply on any path hides the loader and shows a generic error dialog.
        // None of the path branches below runs for it.
        if (TextUtils.isEmpty(response)) {
            showLoader(false);
            showAppDialog(getString(R.string.something_went_wrong1));
            return;
        }

        if (path.equalsIgnoreCase("/userapi/otp/verification")) {
            try {
                showLoader(false);
                String message, status, status_code;

                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.optString("status");
                    status_code = jsonObject.optString("status_code");
                    message = jsonObject.optString("message");
                    // A success reply signs the user in. The reply's message is stored as the auth
                    // token, the profile fields from "object" go into preferences, and then the
                    // remote sync and cart upload run. Other replies show a toast when the status
                    // code is 300, or show a dialog with the server message.
                    if (status.equalsIgnoreCase("success")) {
                        otpScreenMsg.setVisibility(View.GONE);
                        JSONObject jObj = jsonObject.optJSONObject("object");
                        phoneVerify = true;

                        otpScreenMsg.setText(message);
                        otpScreenMsg.setTextColor(color(R.color.green_text));
                        String user_id = jObj.optString("user_id");
                        String email = jObj.optString("email");
                        String name = jObj.optString("name");
                        String usermobile = jObj.optString("mobile");
                        String dob = jObj.optString("dob");
                        String anniversaryDate = jObj.optString("anniversaryDate");
                        String url = jObj.optString("message");
                        String reference_id = jObj.optString("reference_id");
                        // Builds the referral link by putting reference_id in place of a "------"
                        // placeholder in the object's message. For "…ref=------" and reference_id
                        // "AB12", the stored link ends in "ref=AB12".
                        url = url.replace("------", reference_id);
                        String knowAboutUs = jObj.optString("know_about_us");
                        if (knowAboutUs == null)
                            knowAboutUs = "";

                        App.getInstance().setAuthToken(message);
                        Core.syncWithRemote();

                        PreferenceHandler.writeString(VerifyOTPActivity.this, "DOB", dob);
                        PreferenceHandler.writeString(VerifyOTPActivity.this, "ANNIVERSARY_DATE", anniversaryDate);
                        PreferenceHandler.writeBoolean(this, "isMobileDone", true);
                        PreferenceHandler.writeString(this, "sellerId", user_id);
                        PreferenceHandler.writeString(this, "sellerName", name);
                        PreferenceHandler.writeString(this, "sellerEmail", email);
                        PreferenceHandler.writeString(this, "mobile", usermobile);
                        PreferenceHandler.writeString(this, "REFERRAL_URL_WHATSAPP", url);
                        PreferenceHandler.writeString(this, "reference_id", reference_id);
                        PreferenceHandler.writeString(this, "know_about_us", knowAboutUs);

                        Cart.upload();

                        // The know-about-us prompt is marked hidden only when the stored answer is
                        // a real value. An answer of "skip", "" or the text "null" gives false,
                        // and an answer such as "Friend" gives true.
                        boolean hideKnowAboutUs = !"skip".equalsIgnoreCase(knowAboutUs)
                                && !TextUtils.isEmpty(knowAboutUs)
                                && !"null".equalsIgnoreCase(knowAboutUs);
                        PreferenceHandler.writeBoolean(this, "HIDE_KNOW_ABOUT_US", hideKnowAboutUs);


                        // optString returns "" rather than throwing when the key is absent. So
                        // after this block the stored gender is the server value, or "" if there
                        // is none.
                        String gender = "Female";
                        try {
                            gender = jObj.optString("gender");
                        } catch (Exception e) {
                            Log.exception(e);
                        }
                        PreferenceHandler.writeString(this, "gender", gender);

                        // The route depends on the calling screen. Appointment and home/logout
                        // continue after a 500 ms delay, while the other cases act at once. An
                        // unknown or empty screen goes home.
                        if (screen.equalsIgnoreCase("appointment")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The caller sees this path as cancelled even though
                                        // verification succeeded.
                                        setResult(Activity.RESULT_CANCELED);
                                        finish();
                                    } catch (Exception e) {

                                    }
                                }
                            }, 500);
                        } else if (screen.equalsIgnoreCase("home") || screen.equalsIgnoreCase("logout")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PreferenceHandler.writeString(VerifyOTPActivity.this, "mobile", usermobile);
                                        PreferenceHandler.writeString(VerifyOTPActivity.this, "sellerId", user_id);
                                        // An empty list of saved numbers is treated as a new
                                        // registration for analytics; otherwise the login is
                                        // recorded as an app activation.
                                        if (MobilesPopupAdapter.getSavedNumbers(VerifyOTPActivity.this).isEmpty()) {
                                            Analytics.trackRegistrationCompleted();
                                            Appflyers.getInstance().trackRegistrationCompleted();
                                        } else {
                                            Analytics.trackAppActivated();
                                        }
                                        goToHome();
                                    } catch (Exception e) {

                                    }
                                }
                            }, 500);
                        } else if (screen.equalsIgnoreCase("SCREEN_VOUCHERS")) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if (screen.equalsIgnoreCase("Order Cart Screen")) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            goToHome();
                        }
                    } else if (status_code.equalsIgnoreCase("300")) {
                        String errorText = getResources().getString(R.string.something_went_wrong);
                        Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_LONG).show();
                    } else {
                        Utility.getAppDialog(getContext(), message).show();
                    }
                } else {
                    otpScreenMsg.setVisibility(View.VISIBLE);
                    String errorText = getResources().getString(R.string.something_went_wrong);
                    otpScreenMsg.setText(errorText);
                    otpScreenMsg.setTextColor(color(R.color.red_text));
                }
            } catch (Exception e) {

            }
        } else if (path.equalsIgnoreCase("/userapi/is-address-exist/")) {
            try {
                showLoader(false);

                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean gives false when "object" is missing, so a reply without it leads
                    // to addAddress. Both outcomes end in proceedToCart.
                    boolean isAddressAdded = jsonObject.optBoolean("object");
                    if (!isAddressAdded) {
                        addAddress();
                    } else {
                        proceedToCart();
                    }
                }
            } catch (Exception e) {

            }
        } else if (path.equalsIgnoreCase("/seller/forgot/password/otp/verify")) {
            if (response != null) {
                showLoader(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Forgot-password success marks the number verified and shows the server
                    // message in green. RESULT_OK is set after 500 ms without finishing the
                    // activity. A failure shows the message in red and keeps the fields for
                    // another attempt.
                    if (status.equalsIgnoreCase("success")) {
                        phoneVerify = true;
                        String message = jsonObject.optString("message");
                        otpScreenMsg.setVisibility(View.VISIBLE);
                        otpScreenMsg.setText(message);
                        otpScreenMsg.setTextColor(color(R.color.green_text));
                        new Handler().postDelayed(() -> setResult(Activity.RESULT_OK), 500);
                    } else {
                        String message = jsonObject.optString("message");
                        otpScreenMsg.setVisibility(View.VISIBLE);
                        otpScreenMsg.setText(message);
                        otpScreenMsg.setTextColor(color(R.color.red_text));
                    }
                } catch (Exception e) {

                }
            }
        } else if (path.equalsIgnoreCase("/userapi/resendOTP")) {
            if (response != null) {
                showLoader(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message;
                    // Only a successful resend raises resendOTPCount toward the retry limit.
                    // Either way the server message is shown as a toast.
                    if (status.equalsIgnoreCase("success")) {
                        resendOTPCount++;
                        message = jsonObject.optString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else {
                        message = jsonObject.optString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        } else if (path.equalsIgnoreCase("seller/update/credential")) {
            if (response != null) {
                showLoader(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String status_code = jsonObject.optString("status_code");
                    String message = jsonObject.optString("message");

                    // On success, the code-entry view is restored and userName takes the new
                    // number, so later checkOTP and resend calls use it. Status code 675 puts the
                    // server message under the number field as an inline error, and any other
                    // failure shows a toast.
                    if (status.equalsIgnoreCase("success")) {
                        otpScreenMsg.setVisibility(View.VISIBLE);
                        otpTextLayout.setVisibility(View.VISIBLE);
                        mobile_overlay.setVisibility(View.GONE);
                        resendOtpLay.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        doneButton.setVisibility(View.GONE);
                        mobileNumber.setText(editTextMobileNumber.getText().toString());
                        userName = editTextMobileNumber.getText().toString();

                    } else if (status_code.equalsIgnoreCase("675")) {
                        mobile_overlay.setErrorEnabled(true);
                        mobile_overlay.setError(message);

                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returning from the appointment or home flow reports RESULT_OK to the caller even though
        // no verification happened. Any other screen value falls back to the default back
        // behaviour.
        if (screen.equalsIgnoreCase("appointment")) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (screen.equalsIgnoreCase("home")) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }


}
