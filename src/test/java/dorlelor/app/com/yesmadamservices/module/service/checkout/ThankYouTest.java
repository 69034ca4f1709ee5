/*
 * Checks the thank-you screen of an order placed through the stub. The helper thanks() books the
 * second calendar day at 10, opens ThankyouActivity with the order id and returns once two banners
 * show. With the CashKaro flag on, a touch on the gift view opens the scratch card dialog;
 * scratching it, typing a Paytm number and saving leads to CashKaroActivity. With the flag off,
 * the CashKaro container is hidden and the got-it button goes home as a fresh task.
 */
package dorlelor.app.com.yesmadamservices.module.service.checkout;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroActivity;
import dorlelor.app.com.yesmadamservices.views.activity.ThankyouActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.CashKaroScratchCardDialog;

/** The thank-you screen of a placed order, with and without the CashKaro scratch card. */
@RunWith(RobolectricTestRunner.class)
public class ThankYouTest {

    private Checkout checkout;

    @Before
    public void setUp() throws Exception {
        // One user with an address is all the setup needs, because thanks() places the order
        // itself.
        checkout = new Checkout().signIn("9811100005").withAddress();
    }

    @After
    public void tearDown() {
        checkout.stop();
    }

    /** Places a cash order for the second calendar day at 10 AM and opens its thank-you screen. */
    private ThankyouActivity thanks() throws Exception {
        // The reply's object holds the new order's id under oid.
        JSONObject order = checkout.book(checkout.secondDay(), 10).getJSONObject("object");
        ThankyouActivity thanks = checkout.start(ThankyouActivity.class, new Intent().putExtra(ThankyouActivity.ORDER_ID, order.getString("oid")));
        RecyclerView banners = thanks.findViewById(R.id.banners);
        // The banners fill from the stub after the screen starts, so this wait keeps the tests
        // from touching the screen before that reply arrives.
        TestBackend.await(() -> banners.getVisibility() == View.VISIBLE && banners.getAdapter().getItemCount() == 2);
        return thanks;
    }

    @Test
    public void theScratchCardWinsAnAmountAndSavesThePaytmNumber() throws Exception {
        // Set before thanks() opens the screen.
        App.getInstance().setCashKaroEnabled(true);
        ThankyouActivity thanks = thanks();

        long now = SystemClock.uptimeMillis();
        // The gift view is sent a raw ACTION_DOWN touch at (1,1) with the current uptime instead
        // of a click.
        thanks.findViewById(R.id.cash_karo_scratch_gift).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CashKaroScratchCardDialog);
        // A click on the cover is how the test scratches the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.vScratchCover).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vPaytmNumber)).setText("9811100005");
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnSave).performClick();

        // CashKaroActivity opens with SCREEN 1, the same value the rewards test in CashKaroTest
        // passes.
        assertEquals(1, Checkout.next(thanks, CashKaroActivity.class).getIntExtra("SCREEN", 0));
    }

    @Test
    public void withoutCashKaroThereIsNoScratchCardAndGotItGoesHome() throws Exception {
        App.getInstance().setCashKaroEnabled(false);
        ThankyouActivity thanks = thanks();

        // GONE rather than INVISIBLE, so the container takes up no space.
        assertEquals(View.GONE, thanks.findViewById(R.id.cash_karo_container).getVisibility());
        thanks.findViewById(R.id.gotit_button).performClick();
        Intent home = Checkout.next(thanks, HomeActivity.class);
        // Together the two flags start home as a new task and clear the old one, so pressing back
        // does not return to this screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }
}
