/*
 * Drives the CashKaro features against a stub backend started fresh for each test. Users are made
 * through signUp, orders placed through order and cards scratched through scratch, all as direct
 * posts that must answer success. CashKaroActivity is then built with Robolectric and its lists
 * and totals are checked. signUp stores the new user's token on the App, so a test that signs up a
 * second user puts the first user's token back before opening the screen. The tests cover invite
 * codes with sharing and saving a Paytm number, reward totals with a referral and their detail
 * screen, and who may scratch a card.
 */
package dorlelor.app.com.yesmadamservices.views;

import static dorlelor.app.com.yesmadamservices.TestBackend.params;
import static dorlelor.app.com.yesmadamservices.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroActivity;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroRewardDetailsActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.CashKaroScratchCardDialog;

/**
 * Invite and earn, and the rewards: a signed-in user with service orders, their cards scratched
 * on the thank-you screen or on Invite & earn, opens CashKaro.
 */
@RunWith(RobolectricTestRunner.class)
public class CashKaroTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // A new stub for each test; its server also holds the pending OTP that signUp reads.
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void inviteAndEarnSharesCodesAndSavesThePaytmNumber() throws Exception {
        // An empty refer code signs up without a referral.
        signUp("9876500001", "");
        // Two scratched orders give two rows, and the id of the second order is kept to find its
        // row.
        scratch(order());
        String latest = order();
        scratch(latest);

        Activity activity = Robolectric.buildActivity(CashKaroActivity.class).setup().get();
        RecyclerView codes = activity.findViewById(R.id.recyclerView);
        // The rows are bound after the list loads from the stub, so the test waits on the child
        // count.
        TestBackend.await(() -> codes.getChildCount() == 2);

        // Highest order first; a scratched card asks for the Paytm number.
        View row = codes.getChildAt(0);
        assertTrue(text(row, R.id.vOrderId).contains(latest));
        String code = text(row, R.id.vCode);
        assertTrue(code.startsWith("YMCK"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.vPaytmContainer).getVisibility());

        row.findViewById(R.id.vShare).performClick();
        // The share button starts a chooser, and the text to share sits in the intent it wraps
        // under EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        ((EditText) row.findViewById(R.id.vPaytmNumber)).setText("9876500009");
        row.findViewById(R.id.vSave).performClick();
        // Saving posts the number and shows a dialog whose message names it.
        TestBackend.await(() -> dialogMessage().contains("Paytm wallet 9876500009"));
        // The list reloads with the number saved on that order.
        TestBackend.await(() -> codes.getChildAt(0).findViewById(R.id.vPaytmNumberSaved).getVisibility() == View.VISIBLE);
        assertTrue(text(codes.getChildAt(0), R.id.vPaytmNumberSaved).contains("9876500009"));
    }

    @Test
    public void rewardsShowTheTotalsAndOpenTheirDetails() throws Exception {
        String token = signUp("9876500001", "");
        String first = order();
        String latest = order();
        // Each scratch returns the amount won. The first order stays pending, while the latest
        // gets a Paytm number below and counts as transferred.
        int pending = scratch(first);
        int transferred = scratch(latest);
        call("/cashkro/add-paytm-number?mnumber=9876500009&oid=" + latest);
        // A friend signs up with the invite code of the first order (rewards.json: 50 per referral).
        String code = inviteCode(first);
        signUp("9876500002", code);
        // signUp left the friend signed in, so the first user's token is put back.
        App.getInstance().setAuthToken(token);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashKaroActivity.class).putExtra("SCREEN", 1);
        Activity activity = Robolectric.buildActivity(CashKaroActivity.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.totalAmount);
        TestBackend.await(() -> total.getText().length() > 0);
        // The total is own pending plus transferred plus 50 for the referral; for example, cards
        // of 20 and 30 would show 100.
        assertEquals(String.valueOf(pending + transferred + 50), total.getText().toString());
        assertEquals(String.valueOf(transferred), text(activity, R.id.total_amount_transferred_details));
        assertEquals(String.valueOf(pending), text(activity, R.id.pending_amount_from_own_details));
        assertEquals("50", text(activity, R.id.pending_amount_from_referral_details));

        RecyclerView rewards = activity.findViewById(R.id.rewards);
        TestBackend.await(() -> rewards.getChildCount() == 2);
        assertTrue(text(rewards.getChildAt(0), R.id.vStatus).contains("Transferred to Paytm 9876500009"));
        rewards.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashKaroRewardDetailsActivity.class.getName(), details.getComponent().getClassName());
        // TYPE 0 and the latest order's id are passed to the details screen for the transferred
        // reward.
        assertEquals(0, details.getIntExtra("TYPE", -1));
        assertEquals(Integer.parseInt(latest), details.getIntExtra("ORDER_ID", -1));

        activity.findViewById(R.id.pending_amount_from_referral).performClick();
        // The referral amount is explained in a dialog, not on another screen.
        assertTrue(dialogMessage().contains("ask your friend"));
    }

    @Test
    public void aPlacedOrderShowsItsGiftCardThatOnlyItsUserCanScratch() throws Exception {
        String token = signUp("9876500001", "");
        String oid = order();
        // Another user cannot scratch its card.
        signUp("9876500002", "");
        // The second user is signed in at this point, and the stub answers failure for a card that
        // is not theirs.
        assertEquals("failure", post("/cashkro/scratch-card-response?oid=" + oid, new HashMap<>()).getString("status"));
        App.getInstance().setAuthToken(token);

        Activity activity = Robolectric.buildActivity(CashKaroActivity.class).setup().get();
        RecyclerView codes = activity.findViewById(R.id.recyclerView);
        TestBackend.await(() -> codes.getChildCount() == 1);
        View row = codes.getChildAt(0);
        assertTrue(text(row, R.id.vOrderId).contains(oid));
        // An unscratched card has no code yet.
        assertEquals("", text(row, R.id.vCode));
        row.findViewById(R.id.vGiftCard).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CashKaroScratchCardDialog);
        Dialog card = ShadowDialog.getLatestDialog();
        String won = text(card.getWindow().getDecorView(), R.id.vAmount);
        // The text must be "You won", then non-digits, then digits; passing won as the message
        // shows the actual text if the check fails.
        assertTrue(won, won.matches("You won \\D+[0-9]+"));

        // Scratching reloads the list: the row shows its code and the amount the card showed.
        card.findViewById(R.id.vScratchCover).performClick();
        TestBackend.await(() -> text(codes.getChildAt(0), R.id.vCode).startsWith("YMCK"));
        assertEquals(View.GONE, codes.getChildAt(0).findViewById(R.id.vGiftCard).getVisibility());
        // Compares the part after "You won " with the amount now shown in the row.
        assertTrue(text(codes.getChildAt(0), R.id.vAmount).contains(won.substring("You won ".length())));
    }

    /** Registers and verifies a user through the stub's account calls, signed in as OTP verification leaves it. */
    private String signUp(String mobile, String referCode) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("nickName", "Asha");
        params.put("referCode", referCode);
        // Registration comes first, then OTP verification with the code the stub kept for that
        // number; the verification reply's message is the token.
        call("/userapi/register", params);
        params.clear();
        params.put("mobile", mobile);
        params.put("otp", backend.server.pendingOtp(mobile));
        String token = call("/userapi/otp/verification", params).getString("message");
        App.getInstance().setAuthToken(token);
        App.getInstance().setLoggedIn(true);
        return token;
    }

    /** A cash order of one Full arms wax at 10 AM, placed at a new address in Saket as the checkout tests do; its id. */
    private String order() throws Exception {
        // Each order gets a new address, whose id is found under object.address_id.
        String addressId = call("/userapi/address/add", params("address", "B-12", "landmark", "Saket", "latitude", "28.5245",
                "longitude", "77.2066", "pincode", "110017")).getJSONObject("object").getString("address_id");
        // Index 1 is the second day of hub 1's calendar.
        String date = call("v1/calendar", params("hubid", "1")).getJSONArray("object").getJSONObject(1).getString("date");
        // booking_time and slotStartHour both give 10; a payment_source of cod makes it a cash
        // order.
        return call("/userapi/create-order", params("orderServiceRequests", new JSONArray("[{\"persons\":1,\"service_id\":\"1001\"}]"),
                "categoryId", "11", "hubId", "1", "addressId", addressId, "booking_date", date, "booking_time", "10:00",
                "slotStartHour", 10, "payment_mode", "1", "payment_source", "cod")).getJSONObject("object").getString("oid");
    }

    /** The card of an order scratched (as on the thank-you screen): the amount won. */
    private int scratch(String oid) throws Exception {
        return call("/cashkro/scratch-card-response?oid=" + oid).getJSONObject("details").getInt("wamount");
    }

    private String inviteCode(String oid) throws Exception {
        String[] reply = new String[1];
        // Api.get replies asynchronously, so the one-element array lets the callback hand back the
        // raw JSON.
        new Api().get("/cashkro/invite-and-earn", "", (url, json, error, tag) -> reply[0] = json);
        TestBackend.await(() -> reply[0] != null);
        JSONArray codes = new JSONObject(reply[0]).getJSONArray("object");
        // Searches the invite codes for the one tied to this order, and fails the test if there is
        // none.
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getJSONObject(i).getString("oid").equals(oid)) {
                return codes.getJSONObject(i).getString("referCode");
            }
        }
        throw new AssertionError("no code for order " + oid);
    }

    private JSONObject call(String path) throws Exception {
        return call(path, new HashMap<>());
    }

    private JSONObject call(String path, HashMap<String, Object> params) throws Exception {
        JSONObject json = post(path, params);
        // The whole reply is the failure message, so a refused call shows what the stub said.
        assertEquals(json.toString(), "success", json.getString("status"));
        return json;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog last shown; "" when none. */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog, or a dialog without vMessage, the result is "".
        TextView message = dialog == null ? null : dialog.findViewById(R.id.vMessage);
        return message == null ? "" : message.getText().toString();
    }
}
