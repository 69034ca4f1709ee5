/*
 * Drives the product list for the currently chosen sub-category. A sub-category click from outside
 * reaches fetchProducts, which asks Repository for the products of the host's category and that
 * sub-category. It refills the shared list, swaps in matching cart instances, then applies any
 * deep-linked product id. Adapter callbacks for add, increase and decrease change a product's
 * quantity, mirror it into the Cart singleton, tell the host through onProductTransaction and
 * redraw the list. The host Callback supplies the category id and activity and receives loader and
 * empty-state updates.
 */
package dorlelor.app.com.yesmadamservices.module.product.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;
import dorlelor.app.com.yesmadamservices.module.product.Repository;
import dorlelor.app.com.yesmadamservices.module.product.SubCategoryApi;

class ProductsManager extends RecyclerView.OnScrollListener implements ProductsAdapter.Callback {

    /**
     * Host side: gives the category id and activity, and shows or hides the loader, the no-data
     * view and cart changes.
     */
    private final Callback callback;
    private final View container;
    private RecyclerView vProducts;
    private ProductsAdapter productsAdapter;
    /**
     * Created lazily by getProducts, which is also what the adapter callback returns; fetches
     * clear and refill it in place instead of assigning a new list.
     */
    private List<ProductsApi.Product> products;

    private ProductsManager(View container, Callback callback) {

        this.container = container;
        this.callback = callback;
        vProducts = findViewById(R.id.vProducts);
        productsAdapter = new ProductsAdapter(this);
        vProducts.setAdapter(productsAdapter);
    }

    private void fetchProducts(SubCategoryApi.SubCategory subCategory) {

        // A null sub-category fetches nothing and leaves the loader untouched.
        if (subCategory == null) return;


        // Both onError and onFetchProducts hide this loader again, so every started request ends
        // with it off.
        callback.onLoader(true);

        new Repository(new Repository.Callback() {
            @Override
            public void onError(String message) {

                super.onError(message);

                callback.onLoader(false);

                callback.showNoDataFound(true);
            }

            @Override
            public void onFetchProducts(List<ProductsApi.Product> products) {

                super.onFetchProducts(products);

                // Refilled in place so the list object handed out by getProducts stays the same.
                ProductsManager.this.products.clear();

                ProductsManager.this.products.addAll(products);

                if (products.isEmpty()) {

                    callback.showNoDataFound(true);

                } else {

                    callback.showNoDataFound(false);

                    // Runs before processDeepLink so that a deep-linked product already in the
                    // cart is found as the cart's own instance, and onAddProduct then resets that
                    // instance.
                    syncWithCart();

                    processDeepLink();
                }

                callback.onLoader(false);
            }
        }).getProducts(callback.getCategoryId(), subCategory.getId());
    }

    private <T extends View> T findViewById(int id) {
        return container.findViewById(id);
    }

    private Context getContext() {
        return container.getContext();
    }

    public static ProductsManager init(View container, Callback callback) {
        return new ProductsManager(container, callback);
    }

    private void processDeepLink() {

        if (getProducts().isEmpty()) return;

        Activity activity = callback.getActivity();

        Intent intent = activity.getIntent();

        // 0 is the default when the extra is absent, so a product with id 0 can never be
        // deep-linked.
        final int productId = intent.getIntExtra("productId", 0);

        if (productId == 0) return;

        for (int i = 0; i < getProducts().size(); i++) {

            ProductsApi.Product product = getProducts().get(i);

            if (product.getId() == productId) {
                vProducts.smoothScrollToPosition(i);
                onAddProduct(product);
                // Only the first product with a matching id is scrolled to and added, and only
                // once: a later fetch keeps the quantity the user has set since.
                intent.removeExtra("productId");
                break;
            }
        }
    }

    @Override
    public List<ProductsApi.Product> getProducts() {

        if (null == products) products = new ArrayList<>();

        return products;
    }

    @Override
    public void onAddProduct(ProductsApi.Product product) {

        Analytics.trackEvent("Products", "TAP", "Add to Cart");

        // Adding always restarts from the minimum order: with a minimum of 2, any earlier quantity
        // becomes 0 and then 2 after the loop below.
        product.clearQuantity();

        Appflyers.getInstance().trackProductAddToCart(product);

        // A minimum of 0 or less runs no iterations and the product enters the cart with quantity
        // 0.
        for (int i = 0; i < product.getMinOrderProductLimit(); i++) product.increaseQuantity();

        Cart.getInstance().add(product);

        callback.onProductTransaction();

        productsAdapter.notifyDataSetChanged();
    }

    void onClickSubCategory(SubCategoryApi.SubCategory subCategory) {

        fetchProducts(subCategory);
    }

    @Override
    public void onClickVideoTutorial(ProductsApi.Product product) {

        Intent intent = new Intent(getContext(), YoutubePlayerActivity.class);

        intent.putExtra("VIDEO_ID", product.getVideoId());

        getContext().startActivity(intent);

        Appflyers.getInstance().trackProductListingOpenVideo();
    }

    @Override
    public void onDecreaseProductQuantity(ProductsApi.Product product) {

        // Falling below the minimum drops the product from the cart: with a minimum of 2, quantity
        // 2 becomes 1 and is removed and reset to 0, while quantity 3 becomes 2 and is only
        // updated.
        product.decreaseQuantity();

        if (product.getQuantity() < product.getMinOrderProductLimit()) {

            Analytics.trackEvent("Products", "TAP", "Removed from cart");

            Appflyers.getInstance().trackRemoveProductFromCart();

            Cart.getInstance().remove(product);

            product.clearQuantity();

        } else {

            Cart.getInstance().update(product);
        }

        callback.onProductTransaction();

        productsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onIncreaseProductQuantity(ProductsApi.Product product) {

        // At the limit nothing changes: with a maximum of 5 and quantity 5 only the toast shows,
        // with no cart update, redraw or tracking.
        if (product.getQuantity() >= product.getMaxOrderProductLimit()) {

            Dialogs.showToast(getContext(), "Max order limit reached!");

            return;
        }

        product.increaseQuantity();

        Cart.getInstance().update(product);

        callback.onProductTransaction();

        productsAdapter.notifyDataSetChanged();

        Appflyers.getInstance().trackProductListingAddToCart();
    }

    @Override
    public void onScrollStateChanged(RecyclerView listView, int scrollState) {
        // Only defers to the superclass; no scroll handling is added here.
        super.onScrollStateChanged(listView, scrollState);
    }

    // Swap listed products for their cart instances so the list shows cart quantities.
    void syncWithCart() {

        List<ProductsApi.Product> cartProducts = Cart.getInstance().getProductsAsList();

        // For each cart product only the first listed product with the same id is replaced, at the
        // same index, so list order holds; cart products missing from the list are ignored.
        for (ProductsApi.Product cartProduct : cartProducts) {
            for (int i = 0; i < getProducts().size(); i++) {
                ProductsApi.Product product = getProducts().get(i);
                if (product.getId() == cartProduct.getId()) {
                    getProducts().remove(i);
                    getProducts().add(i, cartProduct);
                    break;
                }
            }
        }
        productsAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that hosts the list; fetchProducts reads getCategoryId,
     * processDeepLink reads getActivity.
     */
    public interface Callback {

        int getCategoryId();

        List<SubCategoryApi.SubCategory> getSubCategories();

        Activity getActivity();

        void onProductTransaction();

        void showNoDataFound(boolean show);

        void onLoader(boolean show);
    }
}
