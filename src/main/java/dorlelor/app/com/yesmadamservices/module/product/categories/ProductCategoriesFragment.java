/*
 * Shows product categories as tabs over a pager, with a cart badge, a total bar and a checkout
 * button kept in step with the shared Cart singleton. onViewCreated stores the root view, wires
 * the click targets, then fetches categories. When they arrive, each category becomes a
 * ProductsFragment page, and a category id from the arguments, if present, picks the starting tab.
 * setCart re-reads Cart on resume and whenever a child page reports a transaction through the
 * Callback. Checkout and history ask a logged-out user to log in before going on.
 */
package dorlelor.app.com.yesmadamservices.module.product.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.ShareUtility;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.module.product.CategoriesApi;
import dorlelor.app.com.yesmadamservices.module.product.Repository;
import dorlelor.app.com.yesmadamservices.module.product.history.ProductsHistoryActivity;
import dorlelor.app.com.yesmadamservices.module.product.products.ProductsFragment;
import dorlelor.app.com.yesmadamservices.module.product.summary.ProductSummaryActivity;
import dorlelor.app.com.yesmadamservices.service.model.PagerFragment;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.adapter.CustomPagerAdapter;
import dorlelor.app.com.yesmadamservices.views.dialog.LoginDialog;

public class ProductCategoriesFragment extends BaseFragment
        implements View.OnClickListener,
        ProductsFragment.Callback {

    /**
     * Sentinel meaning no category should be preselected. newInstance compares against it, and
     * processDeepLink uses it as the default when the arguments lack the key.
     */
    public static final int NO_DEEP_LINK = -1;
    private View mView;
    private TextView vTotalAmount;
    private TextView vTotalItem;
    private View vCheckout;
    /**
     * Hidden while a login dialog opened from onClick is showing, and shown again when that dialog
     * closes.
     */
    public View vCheckoutContainer;
    private View vConsultationContainer;
    private View vHistory, vCloseConsultation;
    private View vCheckoutCondition;
    private View vCartContainer;
    private TabLayout vTabLayout;
    private ViewPager vViewPager;
    private TextView vCartItemCount;
    private Animation mCartItemAnim;
    /**
     * Loaded categories in pager order. processDeepLink maps a category id to a page index through
     * this list, so its order must match the adapter's pages.
     */
    private List<CategoriesApi.Category> mCategories;

    /**
     * Goes to the summary only when the cart total is positive and the checkout button is visible.
     * The visibility test returns without a message, so once setCart hides the button, a call does
     * nothing. A logged-out user is shown the login dialog and is taken on after OTP verification.
     */
    private void checkout() {
        if (Cart.getInstance().getTotalPrice() <= 0) {
            Dialogs.showToast(getContext(), "Amount must be greater than 0");
            return;
        }
        if (vCheckout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!User.getInstance().isLoggedIn()) {
            LoginDialog dialog = new LoginDialog(getContext(), new LoginDialog.Callback() {
                @Override
                public void onOtpVerified() {
                    goToSummary();
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onClose() {

                }
            });
            dialog.show();
        } else {
            goToSummary();
        }
    }

    /**
     * Returns the same list object at once, and only when it is empty starts a fetch that fills it
     * in place. Callers see an empty list until the reply arrives. After a failed fetch the list
     * stays empty, so the next call fetches again.
     */
    private List<CategoriesApi.Category> getCategories() {
        if (mCategories == null) {
            mCategories = new ArrayList<>();
        }
        if (mCategories.isEmpty()) {
            showLoader(true);
            new Repository(new Repository.Callback() {
                @Override
                public void onFetchCategories(List<CategoriesApi.Category> categories) {
                    super.onFetchCategories(categories);
                    // A screen left before the reply has nothing to fill.
                    if (!isAdded()) return;
                    // Cleared before adding so the list holds exactly the reply, in order, which
                    // keeps indexes aligned with the pages.
                    mCategories.clear();
                    mCategories.addAll(categories);
                    // The adapter is set before processDeepLink, because setCurrentItem needs the
                    // pages to exist.
                    vViewPager.setAdapter(new CustomPagerAdapter(getChildFragmentManager(), getFragments(categories)));
                    processDeepLink();
                    showLoader(false);
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (!isAdded()) return;
                    showLoader(false);
                    showAppDialog(message);
                }
            }).getCategories();
        }
        return mCategories;
    }

    /**
     * Builds one page per category, in the same order. Each page is titled with the category name
     * and gets a ProductsFragment for the category id.
     */
    private ArrayList<PagerFragment> getFragments(List<CategoriesApi.Category> categories) {
        ArrayList<PagerFragment> list = new ArrayList<>();
        for (CategoriesApi.Category category : categories) {
            list.add(new PagerFragment(ProductsFragment.newInstance(category.getId()), category.getName()));
        }
        return list;
    }

    private void goToHistory() {
        Intent intent = new Intent(getContext(), ProductsHistoryActivity.class);
        startActivity(intent);
    }

    private void goToSummary() {
        Analytics.trackEvent("Products", "TAP", "Checkout");
        Intent intent = new Intent(getContext(), ProductSummaryActivity.class);
        startActivity(intent);
    }

    private void initCart() {
        vCartContainer = findViewById(R.id.container_cart);
        vCartItemCount = findViewById(R.id.cart_item_count);
        mCartItemAnim = AnimationUtils.loadAnimation(getContext(), R.anim.cart_item);
        vCartContainer.setOnClickListener(this);
    }

    private void initCategories() {
        vTabLayout = findViewById(R.id.tab_layout);
        vViewPager = findViewById(R.id.viewPager);
        // Ties the tabs to the pager now, so the tabs follow the adapter that is only set once the
        // categories load.
        vTabLayout.setupWithViewPager(vViewPager);
    }

    private void initCheckout() {
        vCheckoutContainer = findViewById(R.id.vCheckoutContainer);
        vTotalAmount = findViewById(R.id.vTotalAmount);
        vTotalItem = findViewById(R.id.vTotalItem);
        vCheckoutCondition = findViewById(R.id.vCheckoutCondition);
        // Both this and the checkout button start hidden. setCart shows checkout only for a
        // positive total, and checkout() refuses while it is hidden.
        vCheckoutCondition.setVisibility(View.GONE);
        vCheckout = findViewById(R.id.vCheckout);
        vCheckout.setVisibility(View.GONE);
        vCheckout.setOnClickListener(this);
    }

    /**
     * Builds a ProductMainCategoriesFragment and stores the id under productCategoryId only when
     * it differs from NO_DEEP_LINK. Passing -1 leaves the fragment with no arguments at all.
     */
    public static Fragment newInstance(int productCategoryId) {
        Fragment fragment = ProductMainCategoriesFragment.newInstance();
        if (productCategoryId != NO_DEEP_LINK) {
            Bundle bundle = new Bundle();
            bundle.putInt("productCategoryId", productCategoryId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Selects the tab whose category id matches the argument. A missing key reads as NO_DEEP_LINK,
     * and no match leaves the current page. This runs after the load and reads the loaded list
     * itself, so an empty one starts no new fetch.
     */
    private void processDeepLink() {
        if (getArguments() != null) {
            int productCategoryId = getArguments().getInt("productCategoryId", NO_DEEP_LINK);
            if (productCategoryId == NO_DEEP_LINK) {
                return;
            }
            for (int i = 0; i < mCategories.size(); i++) {
                CategoriesApi.Category category = mCategories.get(i);
                if (category.getId() == productCategoryId) {
                    vViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Searches inside the view stored by onViewCreated, so it must not run before that point,
     * while mView is still null.
     */
    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_product_categories;
    }

    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);

        if (view == vCloseConsultation) {
            vConsultationContainer.setVisibility(View.GONE);
        } else if (view == vConsultationContainer) {
            String message = "Hi,\n Kindly connect me to an expert. I want to consult regarding the suitable product for my skin and hair.";
            // Sends a fixed consultation request text to the number given to
            // ShareUtility.shareTextToMobile.
            ShareUtility.shareTextToMobile(getContext(), message, "+910000000000");
        } else if (view == vCartContainer || view == vCheckout) {
            // An empty cart stops here with a dialog. Otherwise a logged-in user goes straight to
            // checkout(), which repeats its own price and visibility checks.
            if (Cart.getInstance().isEmpty()) {
                Utility.getAppDialog(getContext(), "Cart is empty. Add products in cart to proceed").show();
            } else {
                if (User.getInstance().isLoggedIn()) {
                    checkout();
                } else {
                    LoginDialog dialog = new LoginDialog(getContext(), new LoginDialog.Callback() {
                        @Override
                        public void onOtpVerified() {
                            checkout();
                        }

                        @Override
                        public void onShow() {
                            // The total bar is hidden while the dialog shows and restored on
                            // close. onClose posts the restore through runOnUiThread and skips it
                            // when the fragment has no activity.
                            vCheckoutContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onClose() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> vCheckoutContainer.setVisibility(View.VISIBLE));
                            }
                        }
                    });
                    dialog.show();
                }
            }
        } else if (view == vHistory) {
            if (User.getInstance().isLoggedIn()) {
                goToHistory();
            } else {
                LoginDialog dialog = new LoginDialog(getContext(), new LoginDialog.Callback() {
                    @Override
                    public void onOtpVerified() {
                        goToHistory();
                    }

                    @Override
                    public void onShow() {
                        vCheckoutContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onClose() {
                        // Restores the bar by setting it directly, without the activity check used
                        // in the checkout branch.
                        vCheckoutContainer.setVisibility(View.VISIBLE);
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from Cart on every resume, so changes made while this screen was in the
        // background appear on return.
        setCart();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen("Products");
    }

    /**
     * Called when a child ProductsFragment reports a transaction, so the totals update without
     * leaving the screen.
     */
    @Override
    public void onTransaction() {
        setCart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        vHistory = findViewById(R.id.vHistory);
        vHistory.setOnClickListener(this);
        vConsultationContainer = findViewById(R.id.vConsultationContainer);
        vConsultationContainer.setOnClickListener(this);
        vCloseConsultation = findViewById(R.id.vCloseConsultation);
        vCloseConsultation.setOnClickListener(this);
        // All views are looked up before getCategories, because its reply sets the adapter on
        // vViewPager, and setCart later writes to the cart views.
        initCheckout();
        initCart();
        initCategories();
        getCategories();
    }

    /**
     * Writes the item count and total from Cart, replays the badge animation on every call, and
     * shows the cart button and checkout only while the total is above zero. Example: a cart of 2
     * items totalling 350 gives a badge of 2, a total of the Rs_symbol string followed by 350, and
     * both buttons visible. A total of 0 hides both buttons.
     */
    public void setCart() {
        final int size = Cart.getInstance().getSize();
        vCartItemCount.setText(String.valueOf(size));
        vCartItemCount.startAnimation(mCartItemAnim);
        int price = Cart.getInstance().getTotalPrice();
        vTotalAmount.setText(getString(R.string.Rs_symbol) + price);
        vTotalItem.setText(String.valueOf(size));
        if (price > 0) {
            vCartContainer.setVisibility(View.VISIBLE);
            vCheckout.setVisibility(View.VISIBLE);
        } else {
            vCartContainer.setVisibility(View.GONE);
            vCheckout.setVisibility(View.GONE);
        }
    }
}
