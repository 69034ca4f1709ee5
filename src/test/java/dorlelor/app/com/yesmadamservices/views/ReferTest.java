/*
 * Registers a mobile through Api against a TestBackend, then verifies it by typing the server's
 * pending OTP into VerifyOTPActivity. It then checks that the share intent RewardsActivity starts
 * carries exactly the referral text that verification stored in preferences. The steps must run in
 * this order. The OTP screen needs the registered user, and the refer screen is opened only once
 * the stored referral is non-empty, because the test compares its share text with that value.
 */
package dorlelor.app.com.yesmadamservices.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.views.activity.RewardsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.VerifyOTPActivity;

/**
 * Refer and earn: the referral text that OTP verification stores is what the refer screen shares.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferTest {

    /**
     * Created anew before each test and stopped after it; its server member hands out the pending
     * OTP for a mobile.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void referSharesTheLinkStoredAtOtpVerification() {
        String mobile = "9876500003";
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("nickName", "Asha");
        String[] registered = new String[1];
        // The callback keeps the raw JSON reply in a one-element array because a lambda can only
        // capture effectively final locals. await then polls until the reply is in, so the user
        // exists before the OTP screen asks for a code.
        new Api().post("/userapi/register", params, (url, json, error, tag) -> registered[0] = json);
        TestBackend.await(() -> registered[0] != null);

        // These extras make the screen verify this mobile, the same one pendingOtp is asked about
        // next.
        Intent verify = new Intent(RuntimeEnvironment.getApplication(), VerifyOTPActivity.class)
                .putExtra("SOURCE", "login").putExtra("screen", "appointment").putExtra("USER_NAME", mobile);
        Activity otpScreen = Robolectric.buildActivity(VerifyOTPActivity.class, verify).setup().get();
        String otp = backend.server.pendingOtp(mobile);
        int[] fields = {R.id.otpEdit1, R.id.otpEdit2, R.id.otpEdit3, R.id.otpEdit4};
        // One digit per box, so a code such as 4821 puts "4" in box 1 and "1" in box 4. Nothing is
        // tapped afterwards, so verification has to start from the filled boxes alone.
        for (int i = 0; i < 4; i++) {
            ((EditText) otpScreen.findViewById(fields[i])).setText(otp.substring(i, i + 1));
        }
        // Polls until verification has written the share text; reading it before that would only
        // see the empty default.
        TestBackend.await(() -> !PreferenceHandler.readString(otpScreen, "REFERRAL_URL_WHATSAPP", "").isEmpty());
        String referral = PreferenceHandler.readString(otpScreen, "REFERRAL_URL_WHATSAPP", "");
        // The referral must embed the stored reference id. The "?" default makes a missing id fail
        // the check unless the text itself holds a "?".
        assertTrue(referral.contains(PreferenceHandler.readString(otpScreen, "reference_id", "?")));
        assertFalse(referral.contains("------"));

        Activity refer = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        // Tapping vRefer starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent; its
        // EXTRA_TEXT must equal the stored referral character for character.
        refer.findViewById(R.id.vRefer).performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(referral, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
