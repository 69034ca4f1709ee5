/*
 * Shows a product landing screen with a swipeable banner carousel above a three-column category
 * grid. onViewCreated sets up the optional back toolbar and both adapters, then fetches banners.
 * The banner reply, whether success or error, starts the category fetch, and that fetch hides the
 * loader, so one loader spans both requests. Both adapters read their lists through callbacks, so
 * refilling or replacing a field and then notifying is how new data appears. Tapping a banner
 * hands it to DeepLink, and tapping a category opens ProductsActivity for its id.
 */
package dorlelor.app.com.yesmadamservices.module.product.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.deeplinking.DeepLink;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.module.product.CategoriesApi;
import dorlelor.app.com.yesmadamservices.module.product.Repository;
import dorlelor.app.com.yesmadamservices.module.product.products.ProductsActivity;
import dorlelor.app.com.yesmadamservices.module.service.categories.CirclePagerIndicatorDecoration;

public class ProductMainCategoriesFragment extends BaseFragment {
    private View mView;
    private RecyclerView vCategories;
    private CategoriesAdapter mCategoriesAdapter;
    private List<CategoriesApi.Category> mCategories;
    private View vCategoriesContainer;
    private RecyclerView vBanners;
    private BannersAdapter mBannersAdapter;
    private List<CategoriesBannersApi.Banner> mBanners;

    /**
     * Shows the loader that fetchCategories later hides. An empty reply hides the carousel and
     * leaves the old list as it was. A non-empty reply refills the list in place, because the
     * adapter reads it through getBanners().
     */
    private void fetchBanners() {
        showLoader(true);
        new Repository(new Repository.Callback() {
            @Override
            public void onFetchCategoriesBanners(List<CategoriesBannersApi.Banner> banners) {
                super.onFetchCategoriesBanners(banners);
                if (banners.isEmpty()) {
                    vBanners.setVisibility(View.GONE);
                } else {
                    getBanners().clear();
                    getBanners().addAll(banners);
                    vBanners.setVisibility(View.VISIBLE);
                    mBannersAdapter.notifyDataSetChanged();
                }
                fetchCategories();
            }

            @Override
            public void onError (String message) {
                super.onError(message);
                // Categories still load when banners fail, so the loader is still cleared on this
                // path.
                fetchCategories();
                vBanners.setVisibility(View.GONE);
            }
        }).getCategoriesBanners();
    }

    private void fetchCategories() {
        new Repository(new Repository.Callback() {
            @Override
            public void onFetchCategories(List<CategoriesApi.Category> categories) {
                super.onFetchCategories(categories);
                // The field is replaced by the reply rather than filled. This works because the
                // adapter reads it through getCategories() on each access.
                mCategories = categories;
                mCategoriesAdapter.notifyDataSetChanged();
                if (categories.isEmpty()) {
                    vCategoriesContainer.setVisibility(View.GONE);
                } else {
                    vCategoriesContainer.setVisibility(View.VISIBLE);
                }
                showLoader(false);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                showAppDialog(message);
                vCategoriesContainer.setVisibility(View.GONE);
                showLoader(false);
            }
        }).getCategories();
    }

    /**
     * Lazily creates an empty list so the adapter has something to count before the first reply.
     */
    private List<CategoriesApi.Category> getCategories() {
        if (mCategories == null) {
            mCategories = new ArrayList<>();
        }
        return mCategories;
    }

    private void initBanners() {
        vBanners = findViewById(R.id.banners);
        mBannersAdapter = new BannersAdapter(new BannersAdapter.Callback() {
            @Override
            public List<CategoriesBannersApi.Banner> getBanners() {
                return ProductMainCategoriesFragment.this.getBanners();
            }

            @Override
            public void onClickBanner(CategoriesBannersApi.Banner banner) {
                if (getActivity() != null) {
                    Analytics.trackEvent("PRODUCT_CATEGORIES", "On Click Banner", banner.getHttppath());
                    Appflyers.getInstance().trackProductCategoriesBannerTap(banner);
                    new DeepLink(getActivity()).process(banner);
                }
            }
        });
        vBanners.setAdapter(mBannersAdapter);
        CirclePagerIndicatorDecoration decoration = new CirclePagerIndicatorDecoration();
        decoration.setInfinite(true, new CirclePagerIndicatorDecoration.Callback() {
            @Override
            public int getItemCount() {
                // The indicator reads the count from getBanners() every time, so it follows the
                // list as it is refilled.
                return getBanners().size();
            }
        });
        vBanners.addItemDecoration(decoration);
        // Snaps the list to one banner per swipe.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(vBanners);
    }

    private void initCategories() {
        vCategoriesContainer = findViewById(R.id.vCategoriesContainer);
        // Stays hidden until a non-empty category reply arrives.
        vCategoriesContainer.setVisibility(View.GONE);
        vCategories = findViewById(R.id.categories);
        // Takes the layout manager already set on the view, which must be a GridLayoutManager for
        // this cast, and forces it to three columns.
        GridLayoutManager layoutManager = (GridLayoutManager) vCategories.getLayoutManager();
        layoutManager.setSpanCount(3);
        mCategoriesAdapter = new CategoriesAdapter(new CategoriesAdapter.Callback() {
            @Override
            public List<CategoriesApi.Category> getCategories() {
                return ProductMainCategoriesFragment.this.getCategories();
            }

            @Override
            public void onClickCategory(CategoriesApi.Category category) {
                Analytics.trackEvent("PRODUCT_CATEGORIES", "On Click Category", category.getName());
                Appflyers.getInstance().trackProductCategoriesScreenCategoryTap(category);
                Intent intent = new Intent(getContext(), ProductsActivity.class);
                // Passes a flag plus the category id under the productCategoryId key.
                intent.putExtra("KEY_IS_DEEP_LINKED", true);
                intent.putExtra("productCategoryId", category.getId());
                startActivity(intent);
            }
        });
        vCategories.setAdapter(mCategoriesAdapter);
    }

    /**
     * The toolbar stays hidden unless the host activity returns true from showBack. The cast
     * assumes the host activity implements Callback; a null activity simply leaves the toolbar
     * hidden.
     */
    private void initToolbar() {
        View vToolbar = findViewById(R.id.toolbar);
        vToolbar.setVisibility(View.GONE);
        Callback callback = (Callback) getActivity();
        if (callback == null || !callback.showBack()) {
            return;
        }
        vToolbar.setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    public static ProductMainCategoriesFragment newInstance() {
        return new ProductMainCategoriesFragment();
    }

    /**
     * Searches inside the view stored by onViewCreated, which must have run first.
     */
    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    public List<CategoriesBannersApi.Banner> getBanners() {
        if (mBanners == null) {
            mBanners = new ArrayList<>();
        }
        return mBanners;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_product_main_categories;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen("PRODUCT_CATEGORIES");
        Appflyers.getInstance().trackProductCategoriesScreenOpen();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        initToolbar();
        initBanners();
        initCategories();
        fetchBanners();
    }

    /**
     * Implemented by the host activity to decide whether the back toolbar is shown.
     */
    public interface Callback {
        boolean showBack();
    }
}
