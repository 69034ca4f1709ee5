/*
 * Offers home-care products for a service category before the summary screen. onCreate reads
 * CATID, builds the banner, product and checkout views hidden, then calls fetchBanners. Both
 * banner outcomes chain into fetchProducts, so the loader shown for banners is hidden only by the
 * product callbacks. Product quantities live in the HomeCareProductsCart singleton; syncWithCart
 * swaps cart instances into the fetched list so the rows show them. A product error or an empty
 * product list opens SummaryActivity and closes this screen, while checkout opens it and keeps
 * this screen on the back stack.
 */
package dorlelor.app.com.yesmadamservices.module.service.homecare;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.deeplinking.DeepLink;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.HomeCareProductsCart;
import dorlelor.app.com.yesmadamservices.module.service.categories.CirclePagerIndicatorDecoration;
import dorlelor.app.com.yesmadamservices.module.service.services.ServicesActivity;
import dorlelor.app.com.yesmadamservices.module.service.summary.SummaryActivity;
import dorlelor.app.com.yesmadamservices.service.model.Service;

public class HomeCareProductsActivity extends BaseActivity implements View.OnClickListener {
    private View backIcon;
    private ProductsAdapter mProductsAdapter;
    private BannersAdapter mBannersAdapter;
    /**
     * Created lazily by getProducts. The same list object is handed to ProductsAdapter through its
     * callback, so changes made here show after a notify.
     */
    private List<HomeCareApi.Product> mProducts;
    private List<HomeCareBannersApi.Banner> mBanners;
    private RecyclerView vBanners, vProducts;
    private View vAppBar, vCheckoutContainer, vCheckout;
    private String mCategoryId;
    private View vProductsContainer;

    /**
     * A banner failure only hides the strip and moves on to products, so banners never block the
     * screen. showLoader(false) is left to fetchProducts' callbacks.
     */
    private void fetchBanners() {
        showLoader(true);
        new Repository(new Repository.Callback() {
            @Override
            public String getCategoryId() {
                return mCategoryId;
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                vBanners.setVisibility(View.GONE);
                fetchProducts();
            }

            @Override
            public void onFetchBanners(List<HomeCareBannersApi.Banner> responses) {
                super.onFetchBanners(responses);
                // An empty response hides the strip but does not clear any banners already held.
                if (responses.isEmpty()) {
                    vBanners.setVisibility(View.GONE);
                } else {
                    getBanners().clear();
                    getBanners().addAll(responses);
                    mBannersAdapter.notifyDataSetChanged();
                    vBanners.setVisibility(View.VISIBLE);
                }
                fetchProducts();
            }

        }).fetchHomeCareBanners();
    }

    private void fetchProducts() {
        new Repository(new Repository.Callback() {
            @Override
            public String getCategoryId() {
                return mCategoryId;
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                showLoader(false);
                // Products are an optional step, so on an error the flow skips straight to the
                // summary and closes this screen.
                goToSummary(true);
            }

            @Override
            public void onFetchProducts(List<HomeCareApi.Product> responses) {
                super.onFetchProducts(responses);
                // Each getProducts call also runs the category check, which can clear the cart. It
                // compares against the old list here and against the new list once syncWithCart
                // reads it.
                getProducts().clear();
                getProducts().addAll(responses);
                // Replaces fetched entries with the cart's own objects so quantities already
                // chosen appear, then the checkout bar is re-evaluated.
                syncWithCart();
                showLoader(false);
                manageCheckoutVisibility();
                if (!responses.isEmpty()) {
                    vAppBar.setVisibility(View.VISIBLE);
                    vProductsContainer.setVisibility(View.VISIBLE);
                } else {
                    // With nothing to offer, the cart is emptied so the summary does not show
                    // products left from before.
                    HomeCareProductsCart.getInstance().clear();
                    goToSummary(true);
                }
            }

        }).fetchHomeCareProducts();
    }

    private String getCategoryId() {
        return mCategoryId;
    }

    /**
     * Every access can clear the cart. Only the first fetched product's category is compared with
     * the first cart product's category.
     */
    private List<HomeCareApi.Product> getProducts() {
        if (mProducts == null) {
            mProducts = new ArrayList<>();
        }

        // The cart holds products of one category only; drop it when the category changes.
        if (!mProducts.isEmpty()) {
            if (!HomeCareProductsCart.getInstance().getProductsAsList().isEmpty()) {
                if (mProducts.get(0).getCategoryid() != HomeCareProductsCart.getInstance().getProductsAsList().get(0).getCategoryid()) {
                    HomeCareProductsCart.getInstance().clear();
                }
            }
        }
        return mProducts;
    }

    /**
     * Pass true when this screen has nothing to offer; finishing means back from the summary does
     * not return here.
     */
    private void goToSummary(boolean finish) {
        Intent intent = new Intent(getContext(), SummaryActivity.class);
        intent.putExtra("CATID", mCategoryId);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /**
     * The strip stays hidden until banners arrive. The indicator decoration gets the real banner
     * count through a supplier instead of the adapter's endless count, and LinearSnapHelper
     * settles scrolling on a single banner.
     */
    private void initBanners() {
        vBanners = findViewById(R.id.banners);
        vBanners.setVisibility(View.GONE);

        mBannersAdapter = new BannersAdapter(new BannersAdapter.Callback() {
            @Override
            public List<HomeCareBannersApi.Banner> getBanners() {
                return HomeCareProductsActivity.this.getBanners();
            }

            @Override
            public void onClickBanner(HomeCareBannersApi.Banner banner) {
                Analytics.trackEvent("HOME_CARE_PRODUCTS", "On Click Banner", banner.getHttppath());
                Appflyers.getInstance().trackHomeCareProductsBannerTap(banner);
                new DeepLink(getActivityContext()).process(banner);
            }
        });
        vBanners.setAdapter(mBannersAdapter);

        CirclePagerIndicatorDecoration decoration = new CirclePagerIndicatorDecoration();
        decoration.setInfinite(true, () -> getBanners().size());
        vBanners.addItemDecoration(decoration);
        LinearSnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(vBanners);
    }

    /**
     * Hidden until manageCheckoutVisibility finds both services and products.
     */
    private void initCheckout() {
        vCheckoutContainer = findViewById(R.id.vCheckoutContainer);
        vCheckoutContainer.setVisibility(View.GONE);
        vCheckout = findViewById(R.id.vCheckout);
        vCheckout.setOnClickListener(this);
    }

    private void initProducts() {
        vProductsContainer = findViewById(R.id.vProductsContainer);
        // INVISIBLE rather than GONE, so the container keeps its layout space while loading.
        vProductsContainer.setVisibility(View.INVISIBLE);
        vProducts = findViewById(R.id.products);
        mProductsAdapter = new ProductsAdapter(new ProductsAdapter.Callback() {
            @Override
            public List<HomeCareApi.Product> getProducts() {
                return HomeCareProductsActivity.this.getProducts();
            }

            @Override
            public void onAddProduct(HomeCareApi.Product product, int position) {
                Analytics.trackEvent("HOME_CARE_PRODUCTS", "TAP", "Add to Cart");
                Appflyers.getInstance().trackHomeCareProductsAddToCart(product);
                // Clears the quantity before increasing it, so an add starts from a cleared count
                // and not from one left on the object.
                product.clearQuantity();
                product.increaseQuantity();
                HomeCareProductsCart.getInstance().add(product);
                mProductsAdapter.notifyItemChanged(position);
            }

            @Override
            public void onDecreaseProductQuantity(HomeCareApi.Product product, int position) {
                product.decreaseQuantity();

                // When the count drops below 1, the product leaves the cart and its quantity is
                // cleared. Otherwise the cart entry is updated in place.
                if (product.getQuantity() < 1) {
                    Analytics.trackEvent("HOME_CARE_PRODUCTS", "TAP", "Removed from cart");
                    Appflyers.getInstance().trackHomeCareProductsRemoveFromCart(product);

                    HomeCareProductsCart.getInstance().remove(product);
                    product.clearQuantity();
                } else {
                    HomeCareProductsCart.getInstance().update(product);
                }

                mProductsAdapter.notifyItemChanged(position);
            }

            @Override
            public void onIncreaseProductQuantity(HomeCareApi.Product product, int position) {

                // Caps each product at 10. At 9 a tap raises the count; at 10 it only shows the
                // toast.
                if (product.getQuantity() >= 10) {
                    Dialogs.showToast(getContext(), "Maximum limit reached for this product!");
                } else {

                    product.increaseQuantity();
                    HomeCareProductsCart.getInstance().update(product);

                    mProductsAdapter.notifyItemChanged(position);
                }
            }
        });
        vProducts.setAdapter(mProductsAdapter);
    }

    /**
     * Runs after products load and on every resume. A missing category, or no services in Cart for
     * this category, closes the screen, because there would be nothing to check out. Otherwise the
     * bar shows only when products exist.
     */
    private void manageCheckoutVisibility() {

        if (mCategoryId == null) {
            finish();
            return;
        }

        final LinkedHashMap<String, Service> services = Cart.getServices(mCategoryId);
        if (services == null || services.isEmpty()) {
            vCheckoutContainer.setVisibility(View.GONE);
            Dialogs.showToast(getContext(), "Please add services to checkout");
            finish();
            return;
        }

        if (getProducts().isEmpty()) {
            vCheckoutContainer.setVisibility(View.GONE);
        } else {
            vCheckoutContainer.setVisibility(View.VISIBLE);
        }
    }

    private void onBack() {
        Intent intent = new Intent(getContext(), ServicesActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing ServicesActivity instead of stacking a
        // new one, and passes CATID along.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("CATID", getCategoryId());
        startActivity(intent);
        finish();
    }

    public List<HomeCareBannersApi.Banner> getBanners() {
        if (mBanners == null) {
            mBanners = new ArrayList<>();
        }
        return mBanners;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    @Override
    public void onClick(View v) {
        Utility.disableDoubleClick(v);
        if (v == vCheckout) {
            Analytics.trackEvent("HOME_CARE_PRODUCTS", "TAP", "Checkout");
            Appflyers.getInstance().trackHomeCareProductsCheckout();
            goToSummary(false);
        } else if (v == backIcon) {
            // The on-screen back icon only finishes; it does not go through onBack's navigation to
            // ServicesActivity.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_care_products);
        setFullScreen(true);

        if(getIntent()!=null){
            mCategoryId=getIntent().getStringExtra("CATID");
        }
        // CATID defaults to an empty string, so later code never sees null from a missing extra.
        if(mCategoryId == null){
            mCategoryId = "";
        }

        Analytics.trackScreen("HOME_CARE_PRODUCTS");
        final String SELECTED_TAB = PreferenceHandler.readString(getContext(), "selectedtab", "");
        // The stored tab "Beauty", in any letter case, is reported as "BEAUTY"; any other value is
        // reported as stored.
        Analytics.trackEvent("HOME_CARE_PRODUCTS", "SCREEN_VIEWED_WITH_CATEGORY", SELECTED_TAB.equalsIgnoreCase("Beauty") ? "BEAUTY" : SELECTED_TAB);
        Appflyers.getInstance().trackHomeCareProductsScreenOpen();

        backIcon = findViewById(R.id.back);
        backIcon.setOnClickListener(this);
        vAppBar = findViewById(R.id.app_bar);
        vAppBar.setVisibility(View.GONE);
        initBanners();
        initProducts();
        initCheckout();
        fetchBanners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Also runs right after onCreate, before products arrive. At that point syncWithCart walks an
     * empty list, and manageCheckoutVisibility may already close the screen. On later resumes it
     * picks up cart changes made on the summary screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        syncWithCart();
        manageCheckoutVisibility();
    }

    /**
     * For each cart product, finds the fetched entry with the same id and swaps the cart object in
     * at the same index, keeping the order. For example, a cart product with id 5 replaces the
     * fetched id-5 product at index 2. Fetched products not in the cart keep their own objects.
     */
    void syncWithCart() {
        for (HomeCareApi.Product product : HomeCareProductsCart.getInstance().getProductsAsList()) {
            for (int i = 0; i < getProducts().size(); i++) {
                if (getProducts().get(i).getId() == product.getId()) {
                    getProducts().remove(i);
                    getProducts().add(i, product);
                    break;
                }
            }
        }
        mProductsAdapter.notifyDataSetChanged();
    }

}
