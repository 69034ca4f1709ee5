/*
 * Drives the product shop's screens under Robolectric against the stub server that TestBackend
 * runs. Each test builds activities, taps their views and then waits with TestBackend.await,
 * because the Api's replies arrive on the main looper. Payments go through PaytmPGService's static
 * service: PaidPaytmService.install makes every transaction come back paid, and tearDown restores
 * the unpaid one. Amounts asserted in one test line up with the others: the face wash costs ₹199,
 * the combo ₹999 and delivery ₹49.
 */
package dorlelor.app.com.yesmadamservices.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.paytm.pgsdk.PaidPaytmService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.module.product.history.ProductsHistoryActivity;
import dorlelor.app.com.yesmadamservices.module.product.payment.ProductsPaymentActivity;
import dorlelor.app.com.yesmadamservices.module.product.summary.ProductSummaryActivity;

/**
 * Against the stub: the cart summary, the payment screen's priced order placed to the
 * default address, the thank-you screen and the order history; and an order the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductOrderTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend, stopped in tearDown, so order numbers and users start
        // fresh every time.
        backend = Shop.start();
    }

    @After
    public void tearDown() {
        // Runs on every teardown, so a test that installed the paid service cannot leave it in the
        // static slot for a later test that expects unpaid Paytm replies.
        PaidPaytmService.uninstall();
        backend.stop();
    }

    /**
     * Assumes the dialog's layout has vMessage; a dialog without it ends in a NullPointerException
     * here.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.vMessage)).getText().toString();
    }

    /** Opens the payment screen and waits for the server's summary. */
    private static ProductsPaymentActivity openPayment() {
        ProductsPaymentActivity payment = Robolectric.buildActivity(ProductsPaymentActivity.class).setup().get();
        // Both conditions are checked because the tests read the prices and address right after
        // this returns, and those depend on the summary reply having been applied.
        TestBackend.await(() -> payment.findViewById(R.id.vCheckout).isShown() && Shop.text(payment, R.id.vAddress).length() > 0);
        return payment;
    }

    /** Ticks the payment mode on the screen, taps PAY and returns the dialog that follows. */
    private static Dialog pay(ProductsPaymentActivity payment, int mode) {
        payment.findViewById(mode).performClick();
        payment.findViewById(R.id.vCheckout).performClick();
        // Checks isShowing as well as non-null, so after an earlier dialog is dismissed, a second
        // pay call waits for a new dialog instead of returning the old one.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Pays by card with the payment stand-in answering paid. */
    private static ProductsPaymentActivity payByCard() {
        // Installed before the screen opens, so the paid service is already in place when PAY is
        // tapped.
        PaidPaytmService.install();
        ProductsPaymentActivity payment = openPayment();
        pay(payment, R.id.debitCreditCheckbox);
        return payment;
    }

    @Test
    public void summaryKeepsQuantitiesWithinLimitsAndTotalsTheCart() throws Exception {
        Shop.addByDeepLink(1, 11, 101);
        Shop.addByDeepLink(3, 31, 301);
        Activity summary = Robolectric.buildActivity(ProductSummaryActivity.class).setup().get();
        assertEquals("Actual Price (2 items)", Shop.text(summary, R.id.vActualPriceLabel));
        // Actual ₹1800 less saving ₹602 gives ₹1198, which is ₹199 for the face wash plus ₹999 for
        // the combo.
        assertEquals("₹1800", Shop.text(summary, R.id.vActualPrice));
        assertEquals("₹602", Shop.text(summary, R.id.vTotalSaving));
        assertEquals("₹1198", Shop.text(summary, R.id.vAmountPayable));

        Shop.inRow(summary, "1. Neem Face Wash 100 ml", R.id.decrease).performClick();
        // The face wash is already at its minimum quantity, so decreasing only shows the toast and
        // the total stays the same.
        assertEquals("Min order limit reached!", ShadowToast.getTextOfLatestToast());
        Shop.inRow(summary, "2. Facial Kit Combo", R.id.increase).performClick();
        // The combo goes from 1 to 2, so the total is 199 + 2 × 999 = 2197.
        assertEquals("₹2197", Shop.text(summary, R.id.vAmountPayableCheckout));

        // The combo's first face wash is swapped for the other one.
        Shop.inRow(summary, "2. Facial Kit Combo", R.id.vChangeProduct).performClick();
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The choices load after the dialog opens; the face wash options are tapped only once the
        // alternative is listed.
        TestBackend.await(() -> Shop.find(choices, "Aloe Vera Face Wash 150 ml") != null);
        Shop.find(choices, "Neem Face Wash 100 ml").performClick();
        Shop.find(choices, "Aloe Vera Face Wash 150 ml").performClick();
        choices.findViewById(R.id.vDone).performClick();
        TextView chosen = Shop.inRow(summary, "2. Facial Kit Combo", R.id.vSelectedProducts);
        assertTrue(chosen.getText().toString().startsWith("1. Aloe Vera Face Wash 150 ml\n"));

        Shop.inRow(summary, "1. Neem Face Wash 100 ml", R.id.vRemove).performClick();
        // Removal needs confirmation through the dialog's positive button; the label then drops to
        // one item.
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnPositive).performClick();
        assertEquals("Actual Price (1 item)", Shop.text(summary, R.id.vActualPriceLabel));

        // Signed in just before checkout, which then starts the payment screen.
        Shop.signIn(backend, "9876500002");
        summary.findViewById(R.id.vCheckout).performClick();
        assertEquals(ProductsPaymentActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderIsPricedByTheServerAndPlacedToTheDefaultAddress() throws Exception {
        Shop.signIn(backend, "9876500003");
        Shop.saveAddress("110017", 28.5245, 77.2066);
        Shop.addByDeepLink(1, 11, 101);

        ProductsPaymentActivity payment = openPayment();
        assertEquals("Flat 12, Lane 3, Near the park", Shop.text(payment, R.id.vAddress));
        assertEquals("₹199", Shop.text(payment, R.id.vProductCost));
        assertEquals("₹49", Shop.text(payment, R.id.vDeliveryCharges));
        // ₹199 product cost plus ₹49 delivery gives PAY ₹248.
        assertEquals("PAY ₹248", Shop.text(payment, R.id.vCheckout));

        // The Paytm stand-in leaves the payment unpaid, so no order is placed.
        Dialog unpaid = pay(payment, R.id.paytmCheckbox);
        assertEquals("Transaction Failed", message(unpaid));
        unpaid.findViewById(R.id.vBtnOk).performClick();
        // After a failed payment the item stays in the cart and no next screen is started.
        assertEquals(1, Cart.getInstance().getSize());
        assertNull(shadowOf(payment).getNextStartedActivity());

        PaidPaytmService.install();
        Dialog placed = pay(payment, R.id.paytmCheckbox);
        // The stub is new for each test, so its first order is YMP1001 here and again in the
        // history test.
        assertEquals("Your order YMP1001 is placed. Paid ₹248", message(placed));
        placed.findViewById(R.id.vBtnOk).performClick();
        // Tapping OK on a placed order empties the cart and opens the thank-you screen.
        assertTrue(Cart.getInstance().isEmpty());
        assertEquals(ProductsThankYouActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void summaryThatIsNoJsonIsTakenAsAServerFault() throws Exception {
        Shop.signIn(backend, "9876500006");
        // Makes the order summary reply an HTML page; a body that is not JSON shows the
        // server-fault toast.
        backend.server.route("product-sell-to-customer/order-summary", call -> "<html><body>502 Bad Gateway</body></html>");
        Robolectric.buildActivity(ProductsPaymentActivity.class).setup();
        // Awaited because the Api's reply, and therefore the toast, arrives on the main looper.
        TestBackend.await(() -> "Servers may be temporarily down. Please try after some time".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thankYouLeadsHome() {
        // Needs no backend: the screen only starts other activities.
        Activity thanks = Robolectric.buildActivity(ProductsThankYouActivity.class).setup().get();

        thanks.findViewById(R.id.vFacebook).performClick();
        assertEquals("https://www.facebook.com/samplebrand/", shadowOf(thanks).getNextStartedActivity().getDataString());
        thanks.findViewById(R.id.vOK).performClick();
        Intent home = shadowOf(thanks).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Both flags clear the task, so home becomes the only screen; going back also leads home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        thanks.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsTheUsersOrders() throws Exception {
        Shop.signIn(backend, "9876500004");
        Shop.saveAddress("110017", 28.5245, 77.2066);
        Activity before = Robolectric.buildActivity(ProductsHistoryActivity.class).setup().get();
        // Before any order the empty-state layout is shown.
        TestBackend.await(() -> before.findViewById(R.id.layoutNoData).isShown());

        Shop.addByDeepLink(3, 31, 301);
        payByCard();
        // Confirms the placed-order dialog, which also empties the cart.
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnOk).performClick();

        Activity history = Robolectric.buildActivity(ProductsHistoryActivity.class).setup().get();
        Shop.inRow(history, "Order #YMP1001", R.id.vStatus);
        // The combo alone costs ₹999, its unit price from the summary test (2197 − 1198).
        assertEquals("₹999", Shop.text(history, R.id.vAmount));
        assertEquals("Paid", Shop.text(history, R.id.vStatus));
    }

    @Test
    public void orderToAnUnservedAddressIsRefused() throws Exception {
        Shop.signIn(backend, "9876500005");
        // The stub does not deliver to this pincode, so placing the order is refused even though
        // the card payment succeeds.
        Shop.saveAddress("400001", 18.9300, 72.8300);
        Shop.addByDeepLink(1, 11, 101);

        ProductsPaymentActivity payment = payByCard();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("We do not deliver to this address yet. Please choose another address", message(refused));
        refused.findViewById(R.id.vBtnOk).performClick();
        // A refused order keeps the cart as it was and stays on the payment screen.
        assertEquals(1, Cart.getInstance().getSize());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }
}
