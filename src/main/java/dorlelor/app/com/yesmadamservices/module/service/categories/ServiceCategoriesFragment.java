/*
 * Shows a service-category screen: onStart loads the categories for the hub and main category, and
 * the first category is auto-selected. Selecting a category starts a fixed chain of requests:
 * fetchSubCategories, then fetchBanners, then fetchFooterBanners. Each step continues to the next
 * even on error, and the last one hides the loader and decides whether to show the no-data state.
 * The lazily created lists are the same instances the adapters read through their callbacks. So
 * every refresh clears and refills them in place and then notifies the adapter. The view fields
 * and findViewById only work after onViewCreated has stored the root view.
 */
package dorlelor.app.com.yesmadamservices.module.service.categories;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.analytics.TrackerDorleLor;
import dorlelor.app.com.yesmadamservices.core.deeplinking.DeepLink;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.categories.Category;
import dorlelor.app.com.yesmadamservices.module.home.footerbanners.FooterBannersApi;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.services.ServicesActivity;
import dorlelor.app.com.yesmadamservices.module.service.services.SubCategory;

public class ServiceCategoriesFragment extends BaseFragment {

    /**
     * Static, so every instance shares it. onViewCreated sets it to true so that the first onStart
     * after creation loads data, and onStart clears it once used; other code can call
     * setRefresh(true) to force a reload on the next start.
     */
    private static boolean isRefresh = false;
    private RecyclerView vBanners, vCategories,vFooterBanners;
    private NestedScrollView vNestedScrollView;
    private List<CategoriesTopBannersApi.Banner> mBanners;
    private List<FooterBannersApi.ObjectBean> mFooterBanners;
    private BannersAdapter mBannersAdapter;
    private FooterBannersAdapter mFooterBannersAdapter;
    private List<Category> mCategories;
    private CategoriesAdapter mCategoriesAdapter;
    private List<SubCategory> mSubCategories;
    private SubCategoriesAdapter mSubCategoriesAdapter;
    private View vSubcategoriesContainer, mView;


    /**
     * Id of the currently selected category; it is sent with the banner and footer-banner requests
     * and passed as the "catId" extra when a subcategory is opened.
     */
    private String mCategoryId;
    private Handler mHandler;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_service_categories;
    }

    public static ServiceCategoriesFragment newInstance() {
        return new ServiceCategoriesFragment();
    }

    public static void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * Must be implemented by the host activity to supply the back-button choice and the main
     * category id that all requests depend on.
     */
    public interface Callback {
        boolean showBack();

        int getMainCategoryId();
    }

    /**
     * Returns null instead of throwing when the host activity does not implement Callback, so
     * callers must check for null before every use.
     */
    private Callback getCallback() {
        try {
            return (Callback) getActivity();
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen("SERVICE_CATEGORIES");
        // Reads the tab name stored by onClickCategory, so this event reports the category chosen
        // during an earlier visit, or an empty string before any choice.
        String selected_tag_category = PreferenceHandler.readString(getContext(), "selectedtab", "");
        Analytics.trackEvent("SERVICE_CATEGORIES", "SCREEN_VIEWED_WITH_CATEGORY", selected_tag_category.equalsIgnoreCase("Beauty") ? "BEAUTY": selected_tag_category);

        Appflyers.getInstance().trackServiceCategoriesScreenOpen();

        // Runs after onViewCreated has built the views, which fetchCategories and its callbacks
        // rely on.
        if (isRefresh) {
            fetchCategories();
            isRefresh = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mView = view;
        // Forces the upcoming onStart to load categories for this new view.
        setRefresh(true);
        initToolbar();

        initBanners();
        initCategories();
        initSubcategories();
        initFooterBanners();
        initScroll();
    }

    private void initToolbar() {
        Callback callback = (Callback) getActivity();
        View vBack = findViewById(R.id.vBack);

        vBack.setVisibility(View.GONE);
        // The back button stays hidden unless the host asks for it; tapping it finishes the host
        // activity.
        if (callback != null && callback.showBack()) {
            vBack.setVisibility(View.VISIBLE);
            vBack.setOnClickListener(v -> {
                Utility.disableDoubleClick(v);
                if (getActivity() != null) getActivity().finish();
            });
        }
    }

    private void initBanners() {
        vBanners = findViewById(R.id.banners);
        vBanners.setVisibility(View.GONE);

        mBannersAdapter = new BannersAdapter(new BannersAdapter.Callback() {
            @Override
            public List<CategoriesTopBannersApi.Banner> getBanners() {
                return ServiceCategoriesFragment.this.getBanners();
            }

            @Override
            public void onClickBanner(CategoriesTopBannersApi.Banner banner) {
                if (getActivity() != null) {
                    Analytics.trackEvent("SERVICE_CATEGORIES", "On Click Banner", "BANNER_ID_" + banner.getId());
                    Appflyers.getInstance().trackServiceCategoriesBannerTap(banner);
                    new DeepLink(getActivity()).process(banner);
                }
            }
        });
        vBanners.setAdapter(mBannersAdapter);

        CirclePagerIndicatorDecoration decoration = new CirclePagerIndicatorDecoration();
        // The indicator gets the banner count from a supplier, so it reads the current list size
        // each time instead of a snapshot.
        decoration.setInfinite(true, () -> getBanners().size());

        vBanners.addItemDecoration(decoration);
        (new LinearSnapHelper()).attachToRecyclerView(vBanners);
    }
    /**
     * Only prepares the list and keeps it hidden; its adapter is created later in
     * setFooterBannersAdapter once footer banners arrive.
     */
    private void initFooterBanners() {
        vFooterBanners = findViewById(R.id.vFooterBanners);
        vFooterBanners.setHasFixedSize(true);
        vFooterBanners.setNestedScrollingEnabled(false);
        vFooterBanners.setVisibility(View.GONE);

    }

    private void initCategories() {
        vCategories = findViewById(R.id.categories);

        // The adapter reads this fragment's category list on demand, so replacing the list
        // contents and notifying is enough to refresh it.
        mCategoriesAdapter = new CategoriesAdapter(new CategoriesAdapter.Callback() {
            @Override
            public List<Category> getCategories() {
                return ServiceCategoriesFragment.this.getCategories();
            }

            @Override
            public void onClickCategory(Category category) {
                ServiceCategoriesFragment.this.onClickCategory(category);
            }
        });
        vCategories.setAdapter(mCategoriesAdapter);
        vCategories.setVisibility(View.GONE);
    }

    private void initSubcategories() {
        vSubcategoriesContainer = findViewById(R.id.vSubcategoriesContainer);
        vSubcategoriesContainer.setVisibility(View.GONE);

        RecyclerView vSubcategories = findViewById(R.id.subcategories);
        GridLayoutManager layoutManager = (GridLayoutManager) vSubcategories.getLayoutManager();
        // Shows subcategories three per row, provided the layout declares a GridLayoutManager.
        if (layoutManager != null) layoutManager.setSpanCount(3);

        mSubCategoriesAdapter = new SubCategoriesAdapter(new SubCategoriesAdapter.Callback() {
            @Override
            public List<SubCategory> getSubCategories() {
                return ServiceCategoriesFragment.this.getSubCategories();
            }

            @Override
            public void onClickSubCategory(SubCategory subCategory) {

                Analytics.trackEvent("SERVICE_CATEGORIES", "On Click SubCategory", subCategory.getSubCat());
                Appflyers.getInstance().trackServiceSubCategoryTap(subCategory);

                Intent intent = new Intent(getContext(), ServicesActivity.class);
                // The main category id is added only when the host implements Callback; "catId" is
                // an empty string if no category has been selected.
                if (getCallback() != null)
                    intent.putExtra("MAIN_CATEGORY_ID", getCallback().getMainCategoryId());
                intent.putExtra("catId", getCategoryId());
                intent.putExtra("subCatId", subCategory.getId());
                intent.putExtra("KEY_IS_DEEP_LINKED", true);
                startActivity(intent);
            }
        });
        vSubcategories.setAdapter(mSubCategoriesAdapter);

    }

    private void initScroll() {

        Animation topToBottom = AnimationUtils.loadAnimation(getContext(), R.anim.top_to_bottom);
        Animation bottomToTop = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_to_top);

        View vArrow = findViewById(R.id.vArrowCategories);
        vArrow.setVisibility(View.GONE);

        vNestedScrollView = findViewById(R.id.vNestedScrollView);
        vNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Shows the jump arrow once the page has scrolled more than 222 pixels, for example at
            // scrollY 300, and hides it at or below that, for example at 100. The visibility
            // checks make the animation play only when the state changes, not on every scroll
            // event.
            if (scrollY > 222) {
                if (vArrow.getVisibility() != View.VISIBLE) {
                    vArrow.startAnimation(topToBottom);
                    vArrow.setVisibility(View.VISIBLE);
                }
            } else {
                if (vArrow.getVisibility() != View.GONE) {
                    vArrow.startAnimation(bottomToTop);
                    vArrow.setVisibility(View.GONE);
                }
            }
        });

        // Scrolls back up to where the category strip starts.
        vArrow.setOnClickListener(v -> vNestedScrollView.smoothScrollTo(0, vCategories.getTop()));
    }


    public void fetchCategories() {
        showLoader(true);
        Callback callback = getCallback();
        String hubId = getHubId();
        // Without a host callback, a main category id of 0 or an empty stored hub id, there is
        // nothing to request, so the loader is hidden and no call is made.
        if (callback == null || callback.getMainCategoryId() == 0 || TextUtils.isEmpty(hubId)) {
            showLoader(false);
            return;
        }

        // Integer.parseInt throws NumberFormatException if the stored hub id is not a whole
        // number.
        new dorlelor.app.com.yesmadamservices.module.home.Repository(new dorlelor.app.com.yesmadamservices.module.home.Repository.Callback() {
            @Override
            public void onError(String message) {
                super.onError(message);
                showLoader(false);
                manageDataVisibility();

            }

            @Override
            public void onFetchCategories(List<Category> categories) {
                super.onFetchCategories(categories);
                // Clears and refills in place because the categories adapter holds this same list
                // through its callback.
                getCategories().clear();
                getCategories().addAll(categories);
                mCategoriesAdapter.notifyDataSetChanged();

                if (categories.isEmpty()) {
                    showLoader(false);
                    manageDataVisibility();
                    vCategories.setVisibility(View.GONE);
                    return;
                }
                // The strip is shown only for two or more categories; with exactly one it keeps
                // its earlier visibility, which is hidden after initCategories, yet that category
                // is still selected below.
                if (categories.size() > 1) vCategories.setVisibility(View.VISIBLE);

                Category category = categories.get(0);
                category.setSelected(true);


                // Auto-selecting the first category starts the subcategory, banner and
                // footer-banner chain.
                onClickCategory(category);
            }
        }).getCategories(Integer.parseInt(hubId), callback.getMainCategoryId());
    }

    private void onClickCategory(Category category) {
        // Saved so that the next onStart can report the chosen tab.
        if (getContext()!=null)
            PreferenceHandler.writeString(getContext(), "selectedtab", category.getCategory());

        Analytics.trackEvent("SERVICE_CATEGORIES", "On Click Category", category.getCategory());
        Appflyers.getInstance().trackServiceCategoryTap(category);

        mCategoryId = category.getId();
        // Writes a static field on Cart, so the minimum service minutes of the last selected
        // category apply app-wide.
        Cart.MINIMUM_SERVICE_MINUTES = category.getMinCheckoutMin();


        // Marks only the category whose id matches as selected and unmarks all others, so exactly
        // one tab is highlighted.
        for (Category listedCategory : getCategories()) {
            listedCategory.setSelected(false);
            if (listedCategory.getId().equals(category.getId())) listedCategory.setSelected(true);
        }
        mCategoriesAdapter.notifyDataSetChanged();

        // Tracking failures are only logged, so they never stop the category from loading.
        try {
            JSONObject data = new JSONObject();
            data.put("action", "Category");
            if (getCallback() != null)
                data.put("mainCategoryId", getCallback().getMainCategoryId());
            data.put("categoryName", category.getCategory());
            TrackerDorleLor.getInstance(getContext()).logEvent("Clicked", data);
        } catch (Exception e) {
            Log.exception(e);
        }

        showLoader(true);
        if(mHandler == null)mHandler = new Handler();
        vNestedScrollView.smoothScrollTo(0, vCategories.getBottom());
        // The loader turned on here stays visible until fetchBanners or fetchFooterBanners turns
        // it off.
        fetchSubCategories(category.getId());
    }

    private void fetchSubCategories(String categoryId) {
        showLoader(true);
        // Uses the Repository of this package, not the home one used in fetchCategories.
        new Repository(new Repository.Callback() {
            @Override
            public void onError(String message) {
                showLoader(false);
                // On failure the old subcategories stay in place and the chain still moves on to
                // banners.
                fetchBanners();
            }

            @Override
            public void onFetchSubCategories(List<SubCategory> subCategories) {
                super.onFetchSubCategories(subCategories);
                // Marks the first subcategory as selected and hides the whole section when the
                // list is empty.
                if (subCategories.isEmpty()) {
                    vSubcategoriesContainer.setVisibility(View.GONE);
                } else {
                    vSubcategoriesContainer.setVisibility(View.VISIBLE);
                    subCategories.get(0).setSelected(true);
                }

                getSubCategories().clear();
                getSubCategories().addAll(subCategories);
                mSubCategoriesAdapter.notifyDataSetChanged();

                fetchBanners();
            }
        }).fetchSubCategories(categoryId);
    }

    private void fetchBanners() {
        new Repository(new Repository.Callback() {
            @Override
            public void onError(String message) {
                // On failure the banner row is hidden and the chain still moves on to footer
                // banners.
                vBanners.setVisibility(View.GONE);
                fetchFooterBanners();
                showLoader(false);
            }

            @Override
            public void onFetchBanners(List<CategoriesTopBannersApi.Banner> banners) {
                super.onFetchBanners(banners);

                getBanners().clear();
                getBanners().addAll(banners);
                mBannersAdapter.notifyDataSetChanged();
                // The banner list is replaced even when empty, so banners from a previous category
                // never linger.
                if (banners.isEmpty()) {
                    vBanners.setVisibility(View.GONE);
                } else {
                    vBanners.setVisibility(View.VISIBLE);
                }
                fetchFooterBanners();
            }
        }).fetchBanners(getCategoryId());
    }

    private void fetchFooterBanners() {
        new Repository(new Repository.Callback() {
            @Override
            public void onError(String message) {
                vFooterBanners.setVisibility(View.GONE);
                manageDataVisibility();
                showLoader(false);
            }

            @Override
            public void onFetchFooterBanners(List<FooterBannersApi.ObjectBean> banners) {
                super.onFetchFooterBanners(banners);

                // An empty response keeps the old list contents and only hides the row, so
                // manageDataVisibility may still count the earlier footer banners.
                if (banners.isEmpty()) {
                    vFooterBanners.setVisibility(View.GONE);
                } else {
                    getFooterBanners().clear();
                    getFooterBanners().addAll(banners);
                    setFooterBannersAdapter();
                    vFooterBanners.setVisibility(View.VISIBLE);
                }
                manageDataVisibility();
                showLoader(false);
            }
        }).fetchFooterBanners(mCategoryId);
    }

    /**
     * The no-data state appears only when banners, categories and footer banners are all empty;
     * subcategories are not part of this check.
     */
    private void manageDataVisibility() {
        noDataFound(getBanners().isEmpty() &&
                getCategories().isEmpty() &&
                getFooterBanners().isEmpty());
    }

    /**
     * Creates the list on first use, so callers and adapters never get null and always share one
     * instance.
     */
    private List<Category> getCategories() {
        if (mCategories == null) mCategories = new ArrayList<>();
        return mCategories;
    }

    public List<FooterBannersApi.ObjectBean> getFooterBanners() {
        if (mFooterBanners == null) mFooterBanners = new ArrayList<>();
        return mFooterBanners;
    }

    private List<SubCategory> getSubCategories() {
        if (mSubCategories == null) mSubCategories = new ArrayList<>();
        return mSubCategories;
    }

    public List<CategoriesTopBannersApi.Banner> getBanners() {
        if (mBanners == null) mBanners = new ArrayList<>();
        return mBanners;
    }

    private String getHubId() {
        return PreferenceHandler.readString(getContext(), "hub_id", "");
    }

    /**
     * Normalizes a missing id to an empty string, so request and intent code never receive null.
     */
    public String getCategoryId() {
        if (mCategoryId == null) mCategoryId = "";
        return mCategoryId;
    }

    public void setCategoryId(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }


    /**
     * Looks up views in the root view stored by onViewCreated; calling this earlier fails because
     * mView is still null.
     */
    public <T extends View> T findViewById(int viewId) {
        return mView.findViewById(viewId);
    }

    /**
     * Builds a new adapter each time footer banners arrive; it reads the fragment's list through
     * its callback and opens a tapped banner as a deep link.
     */
    private void setFooterBannersAdapter(){
        mFooterBannersAdapter = null;

        mFooterBannersAdapter = new FooterBannersAdapter(new FooterBannersAdapter.Callback() {
            @Override
            public List<FooterBannersApi.ObjectBean> getFooterBanners() {
                return ServiceCategoriesFragment.this.getFooterBanners();
            }

            @Override
            public void onClickFooterBanner(FooterBannersApi.ObjectBean banner) {
                if (getActivity() != null) {
                    Analytics.trackEvent("SERVICE_CATEGORIES", "On Click Footer Banner", "BANNER_ID_" + banner.getId());
                    Appflyers.getInstance().trackServiceCategoriesFooterBannerTap(banner);
                    new DeepLink(getActivity()).process(banner);
                }
            }
        });
        vFooterBanners.setAdapter(mFooterBannersAdapter);
    }
}
