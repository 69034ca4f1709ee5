/*
 * Exercises login, sign-up, OTP verification and logout across LoginActivity,
 * RegistrationActivity, VerifyOTPActivity, the inline dialog opened from ProductsActivity, and
 * HomeActivity, each test with its own TestBackend. A step opens an activity, taps a control and
 * then waits in nextScreen for the component intent that was started, so a flow can be followed
 * without running each next screen. register and signIn create the server-side account or session
 * that later steps depend on, and backend.server.pendingOtp supplies every code. Two nested
 * classes feed outside input: SmsInbox answers SMS inbox queries, and the GraphServer shadow
 * captures Graph requests so the test can answer them itself.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Telephony;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.module.product.history.ProductsHistoryActivity;
import dorlelor.app.com.yesmadamservices.module.product.products.ProductsActivity;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.adapter.MobilesPopupAdapter;

/** Log in, Facebook, sign up, OTP (typed, from SMS, in the inline dialog) and log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Used to point every opened intent at its activity and to read preferences and the saved
     * mobile numbers.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private TestBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void logsInByMobileAndRoutesByServerState() {
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("screen", "home"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.skip).getVisibility());

        // An invalid number is refused on the screen; nothing is sent.
        type(login, R.id.reg_mobile, "5876543210");
        // startedScreen is checked without waiting, so it confirms nothing had been started at the
        // moment the refusal shows.
        login.findViewById(R.id.email_reg_button).performClick();
        assertEquals("Please enter valid mobile number", ((TextInputLayout) login.findViewById(R.id.signup_mobile_overlay)).getError());
        assertNull(startedScreen());

        // An unknown number goes to sign-up; the number is saved for the drop-down.
        Intent signUp = submitLogin(login, "9811100001");
        // submitLogin waited for the started intent. An unknown number must reach
        // RegistrationActivity carrying the number as USER_NAME.
        assertScreen(RegistrationActivity.class, signUp);
        assertEquals("9811100001", signUp.getStringExtra("USER_NAME"));
        assertEquals(Collections.singletonList("9811100001"), MobilesPopupAdapter.getSavedNumbers(context));

        // Once registered, the same number gets an OTP, until the server counts too many tries.
        register("9811100001", "Asha Rao");
        // A fresh login screen after registering, so the drop-down reads the number saved by the
        // first attempt.
        login = open(LoginActivity.class, new Intent().putExtra("screen", "home"));
        login.findViewById(R.id.dropdown_mobiles).performClick();
        // Item 0 of the popup is that saved number, and choosing it fills the mobile field.
        login.listPopupWindow.performItemClick(0);
        assertEquals("9811100001", text(login, R.id.reg_mobile));
        Intent otp = submitLogin(login, "9811100001");
        assertScreen(VerifyOTPActivity.class, otp);
        assertEquals("home", otp.getStringExtra("screen"));
        // Login taps for this number: one above, three here, and the fifth just below. The fifth
        // starts no screen and shows the attempts dialog, so it is awaited by dialog text rather
        // than by nextScreen.
        for (int attempt = 0; attempt < 3; attempt++) {
            submitLogin(login, "9811100001");
        }
        login.findViewById(R.id.email_reg_button).performClick();
        TestBackend.await(() -> dialogText().contains("maximum number of login attempts"));

        login.findViewById(R.id.skip).performClick();
        assertScreen(HomeActivity.class, nextScreen());
    }

    /**
     * GraphServer shadows GraphRequest.executeAsync, and instrumentedPackages lets Robolectric
     * apply that shadow to the Facebook SDK classes.
     */
    @Test
    @Config(shadows = LoginFlowTest.GraphServer.class, instrumentedPackages = "com.facebook")
    public void logsInWithFacebookFromTheSdkCallback() throws Exception {
        // First sign-in: the Facebook id is unknown, so sign-up opens filled from the Graph reply.
        Intent signUp = signInWithFacebook("fb-2001");
        assertScreen(RegistrationActivity.class, signUp);
        assertEquals("facebook", signUp.getStringExtra("source"));
        assertEquals("fb-2001", signUp.getStringExtra("sourceId"));
        // Opening the sign-up intent must show the name and email prefilled from the profile the
        // test answered the Graph request with.
        RegistrationActivity registration = open(RegistrationActivity.class, signUp);
        assertEquals("Meera Das", text(registration, R.id.vName));
        assertEquals("meera@example.com", text(registration, R.id.vEmail));
        // Adding a mobile and submitting links the Facebook id to that number; nextScreen only
        // drains the screen this starts.
        type(registration, R.id.vMobile, "9811100003");
        registration.findViewById(R.id.email_reg_button).performClick();
        nextScreen();

        // Next time the linked account gets an OTP on its mobile.
        Intent otp = signInWithFacebook("fb-2001");
        assertScreen(VerifyOTPActivity.class, otp);
        assertEquals("9811100003", otp.getStringExtra("USER_NAME"));
        // The second sign-in also stores the profile name under sellerName.
        assertEquals("Meera Das", pref("sellerName"));
    }

    @Test
    public void registersAndRefusesADuplicateMobile() {
        RegistrationActivity registration = open(RegistrationActivity.class, new Intent().putExtra("USER_NAME", "9811100004"));
        type(registration, R.id.vName, "Neha Singh");
        type(registration, R.id.vEmail, "neha@example.com");
        type(registration, R.id.vReferrerCoupon, "YM1234");
        registration.findViewById(R.id.vFemale).performClick();

        // The terms link opens the terms and conditions.
        TextView terms = registration.findViewById(R.id.terms_and_cond);
        ((Spannable) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // The first ClickableSpan in the terms text was invoked directly. The intent it started
        // must open WebViewActivity on the terms download path.
        Intent document = nextScreen();
        assertScreen(WebViewActivity.class, document);
        assertTrue(document.getStringExtra("url").endsWith("/userapi/download/team-and-conditions"));

        // Sign-up goes straight to OTP verification for the same mobile and stores the entered
        // name under sellerName.
        registration.findViewById(R.id.email_reg_button).performClick();
        Intent otp = nextScreen();
        assertScreen(VerifyOTPActivity.class, otp);
        assertEquals("9811100004", otp.getStringExtra("USER_NAME"));
        assertEquals("Neha Singh", pref("sellerName"));

        // A second registration for the same mobile must show the server's "already registered"
        // message and start no screen.
        RegistrationActivity again = open(RegistrationActivity.class, new Intent().putExtra("USER_NAME", "9811100004"));
        type(again, R.id.vName, "Someone Else");
        again.findViewById(R.id.email_reg_button).performClick();
        TestBackend.await(() -> dialogText().contains("already registered"));
        assertNull(startedScreen());
    }

    @Test
    public void verifiesTheOtpWithResendAndChangeOfNumber() {
        register("9811100005", "Ritu Jain");
        // This second account holds 9811100015, so moving the first account to that number is
        // refused later.
        register("9811100015", "Other User");
        VerifyOTPActivity otp = openOtp("9811100005");

        // A wrong code is refused.
        String code = backend.server.pendingOtp("9811100005");
        // Picks a code that cannot be the pending one: "1111" when the real code is "0000",
        // otherwise "0000".
        typeOtp(otp, code.equals("0000") ? "1111" : "0000");
        TestBackend.await(() -> dialogText().contains("Invalid OTP"));
        assertFalse(App.getInstance().isLoggedIn());

        // Resend works three times, then the option is gone.
        View resend = otp.findViewById(R.id.resendOtpLay);
        // Each round resets the toast record so await waits for this send's toast and not the
        // previous one. After the third send, the resend view must be GONE.
        for (int sent = 1; sent <= 3; sent++) {
            ShadowToast.reset();
            resend.performClick();
            TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OTP sent again"));
        }
        assertEquals(View.GONE, resend.getVisibility());

        // A number already in use is refused on the field; a free one moves the account.
        otp.findViewById(R.id.changeMobileNumber).performClick();
        type(otp, R.id.editTextMobileNumber, "9811100015");
        otp.findViewById(R.id.doneButton).performClick();
        TextInputLayout field = otp.findViewById(R.id.mobile_overlay);
        // The refusal appears as an error on the mobile field and arrives asynchronously, hence
        // the await.
        TestBackend.await(() -> field.getError() != null);
        type(otp, R.id.editTextMobileNumber, "9811100025");
        otp.findViewById(R.id.doneButton).performClick();
        // The displayed number changes only once the move is accepted.
        TestBackend.await(() -> "9811100025".equals(text(otp, R.id.mobileNumber)));

        // Empties the boxes still holding the wrong code, so typeOtp starts from blank fields.
        clearOtp(otp);
        // The code is read for the new number, since the account now lives there.
        typeOtp(otp, backend.server.pendingOtp("9811100025"));
        Intent home = nextScreen();
        assertScreen(HomeActivity.class, home);
        // FLAG_ACTIVITY_CLEAR_TASK makes home the root of a new task, dropping the login screens
        // from the back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals("9811100025", pref("mobile"));
        assertEquals("Ritu Jain", pref("sellerName"));
        assertTrue(pref("REFERRAL_URL_WHATSAPP").contains(pref("reference_id")));

        // Later calls carry the token, and the server knows its user by it.
        String[] reply = new String[1];
        // The request is built from the stored sellerId. The reply naming the moved number shows
        // the token sent with it identified this user.
        new Api().get("userapi", "/" + pref("sellerId"), (url, json, error, tag) -> reply[0] = json);
        TestBackend.await(() -> reply[0] != null);
        assertTrue(reply[0].contains("\"mobile\":\"9811100025\""));
    }

    @Test
    public void inlineDialogSignsUpAndResumesTheInterruptedAction() throws Exception {
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        // Lets posted startup work settle before vHistory is tapped and the inline login dialog
        // appears.
        idle();
        products.findViewById(R.id.vHistory).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The login, sign-up and OTP pages live in one dialog, so the test follows which page is
        // VISIBLE instead of started screens.
        View loginPage = dialog.findViewById(R.id.vLoginPage);
        View signUpPage = dialog.findViewById(R.id.vSignUpPage);
        View otpPage = dialog.findViewById(R.id.vOtpPage);

        ((EditText) loginPage.findViewById(R.id.mobile)).setText("9811100006");
        loginPage.findViewById(R.id.login).performClick();
        // An unknown mobile switches the dialog to its sign-up page, carrying the number over.
        TestBackend.await(() -> signUpPage.getVisibility() == View.VISIBLE);
        assertEquals("9811100006", ((EditText) signUpPage.findViewById(R.id.vMobile)).getText().toString());

        ((EditText) signUpPage.findViewById(R.id.vName)).setText("Kavya Iyer");
        signUpPage.findViewById(R.id.email_reg_button).performClick();
        TestBackend.await(() -> otpPage.getVisibility() == View.VISIBLE);
        // The OTP page shows the number prefixed with "+91".
        assertEquals("+919811100006", ((TextView) otpPage.findViewById(R.id.vMobile)).getText().toString());

        // The OTP arrives by SMS; its four digits fill the boxes and are submitted.
        receiveSms(backend.server.pendingOtp("9811100006") + " is your OTP for YesMadam");
        // Once the SMS code has been submitted the dialog closes, the session is logged in, and
        // the history action that opened the dialog goes on to ProductsHistoryActivity.
        TestBackend.await(() -> !dialog.isShowing());
        assertTrue(App.getInstance().isLoggedIn());
        assertScreen(ProductsHistoryActivity.class, nextScreen());
    }

    @Test
    public void readsTheOtpFromTheSmsInbox() {
        register("9811100007", "Pooja Nair");
        // Registers SmsInbox under the "sms" authority so the OTP screen's inbox queries reach it.
        // Its onCreate clears messages left by an earlier test, because the list is static.
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        VerifyOTPActivity otp = openOtp("9811100007");
        String code = backend.server.pendingOtp("9811100007");

        // Another sender's message is ignored.
        SmsInbox.add("VM-BANKSM", code + " is your OTP for the bank");
        // The message from VM-BANKSM carries the right code, yet after two seconds of looper time
        // the first box is still empty. The sender therefore decides whether a message is used.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("", text(otp, R.id.otpEdit1));

        // The AD-YESMDM message is accepted: its code fills all four boxes and verification starts
        // HomeActivity.
        SmsInbox.add("AD-YESMDM", code + " is your OTP for YesMadam");
        Intent home = nextScreen();
        assertEquals(code, text(otp, R.id.otpEdit1) + text(otp, R.id.otpEdit2) + text(otp, R.id.otpEdit3) + text(otp, R.id.otpEdit4));
        assertScreen(HomeActivity.class, home);
        assertTrue(App.getInstance().isLoggedIn());
    }

    @Test
    public void otpScreenOpenedWithoutExtrasVerifiesTheStoredNumber() {
        register("9811100009", "Kavya Menon");
        // Stored as the Facebook sign-in stores it before it opens the screen.
        PreferenceHandler.writeString(context, "mobile", "9811100009");
        // An intent with no extras makes the OTP screen use the mobile stored in preferences.
        VerifyOTPActivity otp = open(VerifyOTPActivity.class, new Intent());
        typeOtp(otp, backend.server.pendingOtp("9811100009"));
        assertScreen(HomeActivity.class, nextScreen());
        assertTrue(App.getInstance().isLoggedIn());
    }

    @Test
    public void logsOutFromTheDrawerAndWhenTheSessionIsLost() {
        signIn("9811100008");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Lets the logout confirmation, opened by the menu action, be shown before its text is
        // read.
        idle();
        assertEquals(context.getString(R.string.logout_msg), dialogText());
        // Confirming starts LoginActivity with screen "logout" and a cleared session.
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnPositive).performClick();
        Intent login = nextScreen();
        assertLoggedOutTo(login);
        assertEquals("logout", login.getStringExtra("screen"));

        // A token the server no longer knows: the 401 reply logs out after its notice.
        signIn("9811100018");
        // A token the server does not know, set after a real sign-in so everything else in the
        // session is valid.
        App.getInstance().setAuthToken("expired");
        HomeActivity stale = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drops intents left over from building the activity, so the next nextScreen sees only the
        // logout intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        stale.callApiByGet("userapi", "/" + pref("sellerId"));
        // The 401 notice names the request path, so its text must end with the userapi path for
        // this sellerId.
        TestBackend.await(() -> dialogText().endsWith("userapi/" + pref("sellerId")));
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnOk).performClick();
        assertLoggedOutTo(nextScreen());

        // Logged in without a token: any screen logs out as it starts.
        PreferenceHandler.writeBoolean(context, "isMobileDone", true);
        // isMobileDone is true while the token is still empty from the previous logout. Setting up
        // any activity must start LoginActivity on its own.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertLoggedOutTo(nextScreen());
    }

    /**
     * Sets the intent's component to the requested class, keeping its extras, then builds, starts
     * and resumes the activity. It idles 300 ms afterwards so startup requests and posted work can
     * run.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
        idle();
        return activity;
    }

    /** The next app screen started so far (system intents such as permission requests skipped). */
    private static Intent startedScreen() {
        Intent next;
        // Each call consumes intents from the application's queue, so an implicit intent skipped
        // here is gone for later calls as well.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    private static Intent nextScreen() {
        Intent[] next = new Intent[1];
        // The array keeps a found intent across polls. Once next[0] is set, the left check
        // short-circuits, so startedScreen runs no more and no further intent is consumed.
        TestBackend.await(() -> next[0] != null || (next[0] = startedScreen()) != null);
        return next[0];
    }

    private VerifyOTPActivity openOtp(String mobile) {
        return open(VerifyOTPActivity.class, new Intent().putExtra("SOURCE", "login").putExtra("screen", "home")
                .putExtra("USER_NAME", mobile));
    }

    /** Types the number on the login screen, taps Login and returns the screen it opens. */
    private Intent submitLogin(LoginActivity login, String mobile) {
        type(login, R.id.reg_mobile, mobile);
        login.findViewById(R.id.email_reg_button).performClick();
        return nextScreen();
    }

    /** Signs a new user up on the registration screen (the server sends it an OTP). */
    private void register(String mobile, String name) {
        // nextScreen at the end drains the OTP screen this starts, so a later step cannot mistake
        // it for its own intent.
        RegistrationActivity registration = open(RegistrationActivity.class, new Intent().putExtra("USER_NAME", mobile));
        type(registration, R.id.vName, name);
        registration.findViewById(R.id.email_reg_button).performClick();
        nextScreen();
    }

    /** Registers and verifies the OTP, leaving a signed-in session. */
    private void signIn(String mobile) {
        // The registration has the server send an OTP, which pendingOtp then reads for
        // verification.
        register(mobile, "Test User");
        VerifyOTPActivity otp = openOtp(mobile);
        typeOtp(otp, backend.server.pendingOtp(mobile));
        nextScreen();
        assertTrue(App.getInstance().isLoggedIn());
    }

    private static void assertScreen(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private String pref(String key) {
        return PreferenceHandler.readString(context, key, "");
    }

    /**
     * Logout must clear the task, the logged-in flag, the token and the stored sellerId together.
     */
    private void assertLoggedOutTo(Intent next) {
        assertScreen(LoginActivity.class, next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals("", App.getInstance().getAuthToken());
        assertEquals("", pref("sellerId"));
    }

    private static void typeOtp(Activity otp, String code) {
        // Types one character per box. The code must have at least four characters or charAt
        // throws; any characters beyond the fourth are ignored.
        int[] boxes = {R.id.otpEdit1, R.id.otpEdit2, R.id.otpEdit3, R.id.otpEdit4};
        for (int i = 0; i < 4; i++) {
            type(otp, boxes[i], String.valueOf(code.charAt(i)));
        }
    }

    private static void clearOtp(Activity otp) {
        for (int box : new int[] {R.id.otpEdit4, R.id.otpEdit3, R.id.otpEdit2, R.id.otpEdit1}) {
            type(otp, box, "");
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as in the other tests: "" when no dialog or message view is present, so await
     * can keep polling.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.vMessage);
        return message == null ? "" : message.getText().toString();
    }

    private static void idle() {
        // A fixed 300 ms of main looper time. Work posted with a longer delay still needs await or
        // a longer idleFor.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    /** Delivers an incoming SMS from +919000000001 as a GSM SMS-DELIVER PDU, as the phone would. */
    private void receiveSms(String body) {
        // Packs the body as 7-bit septets, so N characters need ceil(7N/8) bytes. For example, 30
        // characters give (210 + 7) / 8 = 27 bytes.
        byte[] text = new byte[(body.length() * 7 + 7) / 8];
        for (int i = 0; i < body.length(); i++) {
            // Character i starts at bit 7i, and its low bits go into byte 7i/8 shifted by 7i%8,
            // with the byte cast dropping what overflows. For i = 2, bit 14 lies in byte 1 at
            // offset 6, so two bits land there.
            int bit = i * 7;
            text[bit / 8] |= (byte) (body.charAt(i) << (bit % 8));
            // At offsets 0 and 1 all seven bits fit in one byte. At larger offsets the rest spills
            // into the next byte, shifted right by 8 minus the offset; for i = 2 that is five bits
            // into byte 2.
            if (bit % 8 > 1) {
                text[bit / 8 + 1] |= (byte) (body.charAt(i) >> (8 - bit % 8));
            }
        }
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        // The fixed header is written unchanged except for its final byte, the body's character
        // count, which gives the septet count rather than the packed byte length.
        pdu.write(new byte[] {0x00, 0x04, 0x0C, (byte) 0x91, 0x19, 0x09, 0x00, 0x00, 0x00, 0x10, 0x00, 0x00,
                0x52, 0x10, 0x20, 0x11, 0x23, 0x45, 0x00, (byte) body.length()}, 0, 20);
        pdu.write(text, 0, text.length);
        // The PDU goes in the pdus extra with format "3gpp", the layout SMS_RECEIVED_ACTION
        // receivers read. idle then lets the app's receiver run.
        context.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
        idle();
    }

    /** The phone's SMS inbox (content://sms/inbox), newest message first. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Static so add can be called without a provider instance; onCreate empties it each time
         * the provider is set up.
         */
        private static final List<Object[]> messages = new ArrayList<>();

        static void add(String sender, String body) {
            // Inserted at index 0 so the newest message is always row 0, with a date one second
            // after the current time.
            messages.add(0, new Object[] {sender, body, String.valueOf(System.currentTimeMillis() + 1000)});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns all stored messages in address, body and date columns, whatever
            // the uri, projection, selection or order asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {"address", "body", "date"});
            messages.forEach(cursor::addRow);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            messages.clear();
            return true;
        }

        // Nothing else is asked of the inbox.
        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Holds the Graph API requests the app sends instead of sending them to Facebook. */
    @Implements(GraphRequest.class)
    public static class GraphServer {
        /**
         * Static because Robolectric makes one shadow per GraphRequest, so all captured requests
         * gather in one place. signInWithFacebook clears it before each sign-in.
         */
        static final List<GraphRequest> sent = new ArrayList<>();

        @RealObject
        private GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            // Records the request and returns null, so no task runs and the app's callback waits
            // until the test invokes it.
            sent.add(request);
            return null;
        }
    }

    /**
     * The Facebook login activity's result reaches LoginActivity (the SDK's LoginManager makes the
     * app's FacebookCallback from it); Graph "me" then answers with the account's profile.
     */
    private Intent signInWithFacebook(String facebookId) throws Exception {
        // A fresh login screen receives each result, so two sign-ins in one test do not share a
        // screen.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("screen", "home"));
        Set<String> permissions = new HashSet<>(Arrays.asList("public_profile", "email"));
        // An access token valid for one hour (3600000 ms) with public_profile and email granted,
        // whose user id is the given Facebook id.
        AccessToken token = new AccessToken("token-" + facebookId, FacebookSdk.getApplicationId(), facebookId, permissions,
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), new Date(), null);
        // LoginClient.Request and Result are reached by reflection with setAccessible, and the
        // Result built here is wrapped under the extra key the SDK reads on return.
        Class<?> requestType = Class.forName("com.facebook.login.LoginClient$Request");
        Constructor<?> newRequest = requestType.getDeclaredConstructor(LoginBehavior.class, Set.class, DefaultAudience.class,
                String.class, String.class, String.class);
        newRequest.setAccessible(true);
        Object request = newRequest.newInstance(LoginBehavior.NATIVE_WITH_FALLBACK, permissions, DefaultAudience.FRIENDS,
                "rerequest", FacebookSdk.getApplicationId(), "auth-" + facebookId);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", requestType, AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));

        // Cleared first so the search below sees only requests made for this result.
        GraphServer.sent.clear();
        // Delivers the result under the SDK's login request code, as the Facebook login activity
        // would return it.
        shadowOf(login).callOnActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, data);
        GraphRequest me = null;
        // The last captured request whose fields include email is taken as the profile request. If
        // none asks for email, me stays null and getGraphPath throws.
        for (GraphRequest sent : GraphServer.sent) {
            if (sent.getParameters().getString("fields", "").contains("email")) {
                me = sent;
            }
        }
        assertEquals("me", me.getGraphPath());
        JSONObject profile = new JSONObject().put("id", facebookId).put("name", "Meera Das").put("email", "meera@example.com");
        // Answers that request with a profile for this id, through a GraphResponse built without a
        // connection, then returns the screen the app starts.
        me.getCallback().onCompleted(new GraphResponse(me, null, profile.toString(), profile));
        return nextScreen();
    }
}
