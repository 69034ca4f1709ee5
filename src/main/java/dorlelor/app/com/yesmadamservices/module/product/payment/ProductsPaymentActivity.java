/*
 * Hosts the product payment screen and serves as the callback for its three managers, passing data
 * between them. The chosen payment mode goes to the checkout manager, and the address and hub id
 * are stored here. A confirmed checkout clears the cart and opens the thank-you screen. The
 * managers are created in onCreate after the layout is set, because each one looks up its views in
 * this activity.
 */
package dorlelor.app.com.yesmadamservices.module.product.payment;

import android.content.Intent;
import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.module.product.ProductsThankYouActivity;
import dorlelor.app.com.yesmadamservices.service.model.MyAddress;

public class ProductsPaymentActivity extends BaseActivity implements AddressManager.Callback,
        CheckoutManager.Callback, PaymentModeManager.Callback {
    private String categoryId;
    private AddressManager addressManager;
    private CheckoutManager checkoutManager;
    private PaymentModeManager paymentModeManager;
    private String hubId;
    private MyAddress address;

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public void goToHome() {
        // Clearing the task leaves home as the only screen, so back does not return to payment.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results of screens started through onStartActivityForResult reach the
        // address manager.
        addressManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckout() {
        Analytics.trackEvent("PAYMENT_PRODUCTS_SCREEN", "TAP", "Checkout");

        Appflyers.getInstance().trackProductPaymentCheckout();
        // The cart is cleared only here, after the server has confirmed the order and the user has
        // tapped OK.
        Cart.getInstance().clear();
        startActivity(new Intent(getContext(), ProductsThankYouActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_payment);
        setUpActionBar();

        // Null if the launching intent has no such extra; it is returned through getCategoryId.
        categoryId = getIntent().getStringExtra("catId");

        addressManager = AddressManager.init(this, this);
        checkoutManager = CheckoutManager.init(this, this);
        // Order matters: PaymentModeManager reports its default Paytm mode from its constructor
        // into onSelectPaymentMode, which calls checkoutManager, so checkoutManager must already
        // exist.
        paymentModeManager = PaymentModeManager.init(this, this);

        Analytics.trackScreen("Products Payment");
        Appflyers.getInstance().trackProductPaymentOpen();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onLoader(boolean enable) {
        showLoader(enable);
    }

    @Override
    public void onSelectPaymentMode(String paymentSource, int paymentMode) {
        checkoutManager.setPaymentMode(paymentSource, paymentMode);
        Appflyers.getInstance().trackProductPaymentModeChange(paymentSource);
    }

    @Override
    public void onSetAddress(MyAddress address) {
        this.address = address;
    }

    @Override
    public void onHidePay(boolean hide) {
        // Guards calls made before checkoutManager is assigned, since addressManager is created
        // first.
        if (checkoutManager != null) {
            checkoutManager.hidePay(hide);
        }
    }

    @Override
    public void onSetHubId(String hubId) {
        this.hubId = hubId;
    }

    @Override
    public void onStartActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
