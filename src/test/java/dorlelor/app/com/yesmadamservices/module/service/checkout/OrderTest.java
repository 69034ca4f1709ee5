/*
 * Tests that place a booking from the payment screen, with cash or with Paytm. setUp signs in
 * through Checkout, adds an address and services 1001 and 1002, goes on to payment, and waits
 * until the pay button shows the bill of 469. Outcomes are read from the orders the stub records
 * for that user. PaidPaytmService.install makes the Paytm step succeed. It is uninstalled in
 * tearDown so a paid outcome cannot carry into later tests.
 */
package dorlelor.app.com.yesmadamservices.module.service.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.paytm.pgsdk.PaidPaytmService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.payment.PaymentActivity;
import dorlelor.app.com.yesmadamservices.views.activity.ThankyouActivity;
import stub.BookingCalls;

/** Placing the order with cash, and paying it with Paytm: unpaid, then paid. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private Checkout checkout;
    private PaymentActivity payment;

    @Before
    public void setUp() throws Exception {
        checkout = new Checkout().signIn("9811100004").withAddress().withServices("1001", "1002");
        payment = checkout.toPayment();
        // The bill loads in the background, so tapping pay before 469 shows would race it.
        TestBackend.await(() -> Checkout.text(payment, R.id.pay).contains("469"));
    }

    @After
    public void tearDown() {
        PaidPaytmService.uninstall();
        checkout.stop();
    }

    private List<BookingCalls.Order> orders() {
        return checkout.backend.server.bookings.ordersOf(checkout.userId);
    }

    /** Pays and waits for the thank-you screen; returns the order the stub keeps. */
    private BookingCalls.Order payAndThank() {
        payment.findViewById(R.id.pay).performClick();
        Intent thanks = Checkout.next(payment, ThankyouActivity.class);
        // Exactly one order must exist, so a double submit or a missed order fails here.
        assertEquals(1, orders().size());
        BookingCalls.Order order = orders().get(0);
        assertEquals(order.oid, thanks.getStringExtra(ThankyouActivity.ORDER_ID));
        // A placed order empties the category's cart.
        assertTrue(Cart.getServices(Checkout.CATEGORY).isEmpty());
        return order;
    }

    @Test
    public void aCashOrderIsPlacedAndTheCartEmptied() {
        BookingCalls.Order order = payAndThank();
        assertEquals("cod", order.paymentSource);
        assertEquals(469, order.total);
        // Hour 10 comes from the "10:00 AM" slot that toPayment picks.
        assertEquals(10, order.hour);
        assertEquals(2, order.services.size());
    }

    @Test
    public void anOrderThatCannotReachTheServerCanBePaidAgain() {
        // Stopping the stub before paying makes the order request fail, which exercises the error
        // path.
        checkout.stop();
        payment.findViewById(R.id.pay).performClick();
        Checkout.awaitDialog("Server may temporarily down");
        // After the failure the pay button is enabled again, so the user can retry.
        assertTrue(payment.findViewById(R.id.pay).isEnabled());
    }

    @Test
    public void anUnpaidPaytmPaymentPlacesNoOrder() {
        // Without PaidPaytmService installed, the Paytm payment ends unpaid.
        payment.findViewById(R.id.pay_tm).performClick();
        payment.findViewById(R.id.pay).performClick();
        Checkout.awaitDialog("Transaction Failed");
        assertTrue(orders().isEmpty());
        assertTrue(payment.findViewById(R.id.pay).isEnabled());
        // Both services stay in the cart, so nothing is lost after a failed payment.
        assertEquals(2, Cart.getServices(Checkout.CATEGORY).size());
    }

    @Test
    public void aPaidPaytmPaymentPlacesThePaidOrder() {
        PaidPaytmService.install();
        payment.findViewById(R.id.pay_tm).performClick();
        BookingCalls.Order order = payAndThank();
        assertEquals("paytm", order.paymentSource);
        // A paid order keeps the transaction id the payment returned.
        assertTrue(order.transactionId.startsWith("TXN"));
    }
}
