/*
 * Hosts the cart summary screen and connects two helpers to its layout: ProductsManager lists the
 * cart items, and CheckoutManager shows the totals and the checkout button. Both report back
 * through the callbacks implemented here. A cart change in the list triggers onRefreshCart, which
 * refreshes both helpers. A cart that becomes empty finishes the screen, and checkout opens the
 * payment screen with the category id.
 */
package dorlelor.app.com.yesmadamservices.module.product.summary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.cart.CartsActivity;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.module.product.payment.ProductsPaymentActivity;
import dorlelor.app.com.yesmadamservices.module.product.products.ProductsActivity;

public class ProductSummaryActivity extends BaseActivity implements ProductsManager.Callback, CheckoutManager.Callback {

    /**
     * Intent extra key naming the screen that opened this one; back navigation reads it.
     */
    public static String SOURCE_SCREEN ="SOURCE_SCREEN";

    private Dialog loader;

    private ProductsManager productsManager;
    private CheckoutManager checkoutManager;

    private String categoryId;
    private String mHubId = "";
    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * When the screen was opened from the carts screen, back first starts the product list and
     * then closes; if the extra is absent, getStringExtra returns null, the NullPointerException
     * is swallowed, and finish still runs.
     */
    private void onBack(){
        try
        {
            if (getIntent().getStringExtra(SOURCE_SCREEN).equals(CartsActivity.class.getSimpleName())) {
                startActivity(new Intent(getContext(), ProductsActivity.class));
            }
        }catch (NullPointerException e){}

        finish();
    }

    @Override
    public void onCheckout() {
        // A cart totalling 0 or less stops here with a toast; otherwise the tap is tracked and
        // payment opens with the category id under "catId".
        if (Cart.getInstance().getTotalPrice() <= 0) {
            Dialogs.showToast(getContext(), "Amount must be greater than 0");
            return;
        } else {
            Analytics.trackEvent("PRODUCTS_SUMMARY_SCREEN", "TAP", "Checkout");

            Appflyers.getInstance().trackProductSummaryCheckout();

            Intent intent = new Intent(getContext(), ProductsPaymentActivity.class);
            intent.putExtra("catId", getCategoryId());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the managers are built, since both look up views in it;
        // categoryId is read before them so getCategoryId has a value when they start.
        setContentView(R.layout.activity_prodcut_summary);
        setUpActionBar();

        mHubId = PreferenceHandler.readString(getContext(), "hub_id","");
        categoryId = getIntent().getStringExtra("CATID");
        this.productsManager = ProductsManager.init(this, this);
        this.checkoutManager = CheckoutManager.init(this, this);

        Analytics.trackScreen("PRODUCTS_SUMMARY_SCREEN");
        Appflyers.getInstance().trackProductSummaryOpen();

    }

    @Override
    public void onLoader(boolean show) {
        // The loader dialog is created on first use and then reused; show is skipped while it is
        // already showing, and any false call dismisses it.
        if (loader == null) {
            loader = Dialogs.getLoader(getContext(), false);
        }
        if (show && !loader.isShowing()) {
            loader.show();
        } else if (!show) {
            loader.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handling home through onBack makes the up arrow behave exactly like the back
                // button, including the return to the product list.
                onBack();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefreshCart() {
        checkoutManager.refresh();
        productsManager.refresh();
    }

    @Override
    public void onRequireFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Totals are recomputed on each resume, so cart changes made while another screen was in
        // front appear here.
        checkoutManager.refresh();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
