/*
 * Tests of the payment screen's bill, reached through Checkout with two services and a saved
 * address, as in the order tests. awaitTotal polls the total view for the rupee symbol, the amount
 * and "/-", because each change to the bill arrives from the stub in the background.
 */
package dorlelor.app.com.yesmadamservices.module.service.checkout;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.module.service.payment.PaymentActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.ConvenienceInfoDialog;

/** The payment screen: the bill, a coupon, the wallet and the fee breakdown. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private Checkout checkout;
    private PaymentActivity payment;
    private String rupees;

    @Before
    public void setUp() throws Exception {
        checkout = new Checkout().signIn("9811100003").withAddress().withServices("1001", "1002");
        payment = checkout.toPayment();
        // Read from resources so the expected total is formatted exactly as the screen formats it.
        rupees = payment.getString(R.string.Rs_symbol);
    }

    @After
    public void tearDown() {
        checkout.stop();
    }

    private void awaitTotal(int total) {
        TestBackend.await(() -> Checkout.text(payment, R.id.vTotal).equals(rupees + total + "/-"));
    }

    @Test
    public void theBillTakesACouponAndShowsTheFeeBreakdown() {
        // Services 150 + products 200 + disposables 2 x 30 + convenience fee 50 and 18% tax.
        awaitTotal(469);
        // 59 is the fee of 50 plus 18% tax of 9; with 150 + 200 + 60 this gives the total of 469.
        assertEquals("59", Checkout.text(payment, R.id.convenience_fee));
        assertEquals("100", Checkout.text(payment, R.id.walletbalance));

        // A first booking takes 20% off the services' Rs. 350.
        Checkout.enter(payment, R.id.container_coupon_code_input, "welcome20");
        // 20% of 350 is 70, so the total drops from 469 to 399.
        Checkout.awaitDialog("you save Rs. 70");
        awaitTotal(399);
        // The code was typed as "welcome20" but is shown in upper case.
        assertEquals("WELCOME20", Checkout.text(payment, R.id.coupon));

        payment.findViewById(R.id.convenience_info).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ConvenienceInfoDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theScreenOpenedWithoutTheServerSaysSo() {
        checkout.stop();
        // The same intent reopens the screen with the stub stopped, so the first bill request
        // fails.
        checkout.start(PaymentActivity.class, payment.getIntent());
        Checkout.awaitDialog("Server may temporarily down");
    }

    @Test
    public void anInvalidCouponIsRefusedAndTheWalletPaysInstead() {
        awaitTotal(469);
        Checkout.enter(payment, R.id.container_coupon_code_input, "NOSUCHCODE");
        Checkout.awaitDialog("Invalid coupon code");
        // A refused coupon leaves the bill at 469.
        awaitTotal(469);

        // The wallet pays up to 20% of the total: Rs. 93 of its Rs. 100.
        payment.findViewById(R.id.check_box).performClick();
        Checkout.awaitDialog("Rs. 93 of your wallet");
        // 20% of 469 is 93.8, and the wallet covers 93, so 469 - 93 = 376.
        awaitTotal(376);
    }
}
