/*
 * Manages the cart item list on the summary screen and applies the user's row actions to the
 * shared Cart singleton. It feeds ProductsAdapter straight from Cart.getProductsAsList. Each
 * quantity or product change updates the Cart, notifies the adapter and asks the host to refresh
 * totals through onRefreshCart. Removing the last product asks the host to finish instead of
 * redrawing an empty list.
 */
package dorlelor.app.com.yesmadamservices.module.product.summary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;
import dorlelor.app.com.yesmadamservices.module.product.summary.ChangeProduct.ChangeProductsDialog;
import dorlelor.app.com.yesmadamservices.views.custom.ItemDecoration;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

class ProductsManager implements ProductsAdapter.Callback {

    private final Callback callback;
    private ProductsAdapter productsAdapter;

    /**
     * The host's layout must already be set, since the RecyclerView is looked up through
     * callback.getActivity during construction.
     */
    private ProductsManager(Callback callback) {
        this.callback = callback;
        RecyclerView vProducts = findViewById(R.id.vProducts);
        productsAdapter = new ProductsAdapter(this);
        vProducts.addItemDecoration(new ItemDecoration());
        vProducts.setAdapter(productsAdapter);
    }

    private Context getContext() {
        return getActivity();
    }

    /**
     * Views are resolved through callback.getActivity, not through the activity argument.
     */
    public static ProductsManager init(Activity activity, Callback callback) {
        return new ProductsManager(callback);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        return (T) getActivity().findViewById(viewId);
    }

    public Activity getActivity() {
        return callback.getActivity();
    }

    @Override
    public List<ProductsApi.Product> getProducts() {
        // Reads the Cart on each call, so after a notify the adapter reflects the current cart
        // contents.
        return Cart.getInstance().getProductsAsList();
    }

    @Override
    public void onClickChangeProduct(ProductsApi.Product product) {
        // The dialog's callback receives the replacement product, which overwrites the cart entry
        // before totals and rows are redrawn.
        new ChangeProductsDialog(getContext(), product, new ChangeProductsDialog.Callback() {
            @Override
            public void onChangeProduct(ProductsApi.Product product) {
                Analytics.trackEvent("PRODUCTS_SUMMARY_SCREEN", "TAP", "Change Product");

                Appflyers.getInstance().trackProductSummaryChangeProduct();

                Cart.getInstance().update(product);
                callback.onRefreshCart();
                productsAdapter.notifyDataSetChanged();
            }
        }).show();
        Appflyers.getInstance().trackProductSummaryChangeProduct();
    }

    @Override
    public void onClickDecreaseProduct(ProductsApi.Product product) {
        // Uses equality with the minimum, so decrements stop exactly at the limit; e.g. with a
        // minimum of 1, quantity 1 shows a toast and quantity 2 drops to 1.
        if (product.getQuantity() == product.getMinOrderProductLimit()) {
            Dialogs.showToast(getContext(), "Min order limit reached!");
        } else {
            product.decreaseQuantity();
            Cart.getInstance().update(product);
            productsAdapter.notifyDataSetChanged();
            callback.onRefreshCart();
            Appflyers.getInstance().trackProductSummaryRemoveFromCart();
        }
    }

    @Override
    public void onClickIncreaseProduct(ProductsApi.Product product) {
        // Uses >=, so a quantity already at or above the maximum cannot grow; e.g. with a maximum
        // of 5, quantity 5 shows a toast and quantity 4 rises to 5.
        if (product.getQuantity() >= product.getMaxOrderProductLimit()) {
            Toast.makeText(getContext(),"Max order limit reached!",Toast.LENGTH_SHORT).show();
        } else {
            product.increaseQuantity();
            Cart.getInstance().update(product);
            productsAdapter.notifyDataSetChanged();
            callback.onRefreshCart();
            Appflyers.getInstance().trackProductSummaryListingAddToCart();
        }
    }

    @Override
    public void onClickRemoveProduct(final ProductsApi.Product product) {
        // A two-button confirm dialog; only the positive button removes the product.
        AppDialog appDialog = Utility.getAppDialog(getContext(), "Are you sure you want to remove this product?");

        appDialog.setNoOfBtn(2).setTextBtnPositive("YES").setTextBtnNegative("NO");

        appDialog.setCallback(new AppDialog.Callback() {
            @Override
            public void onClickPositive() {
                super.onClickPositive();
                product.clearQuantity();
                Cart.getInstance().remove(product);
                // If this removal empties the cart, the host finishes the screen and the removal
                // is tracked; otherwise rows and totals are redrawn.
                if (Cart.getInstance().isEmpty()) {
                    callback.onRequireFinish();
                    Analytics.trackEvent("PRODUCTS_SUMMARY_SCREEN", "TAP", "Removed Product");
                } else {
                    productsAdapter.notifyDataSetChanged();
                    callback.onRefreshCart();
                }
            }
        });
        appDialog.show();
        Appflyers.getInstance().trackProductSummaryProductRemove();
    }

    /**
     * Redraws all rows from the Cart; the host calls it together with CheckoutManager.refresh
     * whenever the cart changes.
     */
    public void refresh() {
        if (productsAdapter != null) {
            productsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the host activity, which supplies the activity for view lookups and reacts to
     * cart changes and to a cart becoming empty.
     */
    public interface Callback {
        Activity getActivity();

        String getCategoryId();

        void onRefreshCart();

        void onRequireFinish();
    }

}
