/*
 * Drives the home screen's bottom navigation bar by swapping fragments in vFragmentContainer. Each
 * tab creates its fragment on first selection, under a constant tag. Every later selection hides
 * all fragments created so far and shows the chosen one in a single transaction, so hidden
 * fragments keep their state. The main-category tab stays hidden until setMainCategory supplies a
 * positive id, and the product tab stays hidden until enableProducts(true). The appointments and
 * refer tabs open LoginActivity and refuse the selection while the user is logged out.
 */
package dorlelor.app.com.yesmadamservices.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.categories.ProductMainCategoriesFragment;
import dorlelor.app.com.yesmadamservices.module.service.appointment.AppointmentsFragment;
import dorlelor.app.com.yesmadamservices.module.service.categories.ServiceCategoriesFragment;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;
import dorlelor.app.com.yesmadamservices.views.fragment.ReferAndRewardsFragment;

public class BottomNavigationManager implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {

    /**
     * These strings serve as fragment tags and most also serve as analytics labels;
     * SERVICE_CATEGORIES is used only as a tag.
     */
    private static final String HOME = "HOME";
    private static final String SERVICE_CATEGORIES = "SERVICE_CATEGORIES";
    private static final String APPOINTMENTS = "APPOINTMENTS";
    private static final String PRODUCTS = "PRODUCTS";
    private static final String REFER = "REFER";

    private final BottomNavigationView vBottomNavigation;

    private final Activity activity;

    private final Callback callback;

    private HomeFragment homeFragment;
    private ServiceCategoriesFragment serviceCategoriesFragment;
    private AppointmentsFragment appointmentsFragment;
    private ProductMainCategoriesFragment productsFragment;
    private ReferAndRewardsFragment referFragment;

    /**
     * Stays 0 until setMainCategory is called; only a positive value makes the tab visible.
     */
    private int mainCategoryId;
    private String mainCategoryName;

    /**
     * Set on each main-category tap and cleared right after the fetch, so every tap of that tab
     * refetches categories.
     */
    private boolean refreshMainCategory;

    private BottomNavigationManager(@NonNull Activity activity, @NonNull Callback callback) {

        // Both fields are assigned before setSelectedItemId below fires onNavigationItemSelected,
        // which needs the callback's FragmentManager and the activity as context.
        this.activity = activity;
        this.callback = callback;

        vBottomNavigation = findViewById(R.id.vBottomNavigation);
        vBottomNavigation.setOnNavigationItemSelectedListener(this);
        // Home is already the checked item, so with the reselected listener set this selection
        // would only count as a reselection and the home tab would never be added.
        vBottomNavigation.setSelectedItemId(R.id.home);
        vBottomNavigation.setOnNavigationItemReselectedListener(this);
        // Hidden at start because mainCategoryId is still 0 here.
        vBottomNavigation.getMenu().findItem(R.id.mainCategory).setVisible(false);

        vBottomNavigation.getMenu().findItem(R.id.product).setVisible(false);

    }

    private Context getContext() {
        return getActivity();
    }

    @NonNull
    public static BottomNavigationManager init(@NonNull Activity activity, @NonNull Callback callback) {
        return new BottomNavigationManager(activity, callback);
    }

    private void login() {

        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * The title may be an empty string, because getMainCategoryName turns null into "".
     */
    private void manageMainCategoryVisibility() {

        if (mainCategoryId > 0) {

            MenuItem item = vBottomNavigation.getMenu().findItem(R.id.mainCategory);

            item.setTitle(getMainCategoryName());
            item.setVisible(true);
        } else {
            vBottomNavigation.getMenu().findItem(R.id.mainCategory).setVisible(false);
        }

    }

    public void enableProducts(boolean enabled) {
        vBottomNavigation.getMenu().findItem(R.id.product).setVisible(enabled);

    }

    /**
     * The return type is inferred from the caller's assignment, so a mismatched target type fails
     * with a ClassCastException at the call site.
     */
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public <T extends View> T findViewById(@IdRes int id) {
        return getActivity().findViewById(id);
    }

    public Activity getActivity() {
        return activity;
    }

    public int getMainCategoryId() {
        return mainCategoryId;
    }

    /**
     * Replaces null with "" on first read, so callers can use isEmpty and toUpperCase without null
     * checks.
     */
    public String getMainCategoryName() {
        if (mainCategoryName == null) {
            mainCategoryName = "";
        }
        return mainCategoryName;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Both preferences are cleared on every selection, even one later refused for login; only
        // the main-category tab writes a name back.
        PreferenceHandler.writeString(getContext(), "SELECTED_MAIN_CATEGORY", "");
        PreferenceHandler.writeString(getContext(), "selectedtab", "");

        // Every fragment created so far is hidden before the chosen one is shown.
        FragmentTransaction fragmentTransaction = callback.getSupportFragmentManager().beginTransaction();

        if (appointmentsFragment != null)
            fragmentTransaction.hide(appointmentsFragment);

        if (serviceCategoriesFragment != null)
            fragmentTransaction.hide(serviceCategoriesFragment);

        if (homeFragment != null)
            fragmentTransaction.hide(homeFragment);

        if (productsFragment != null)
            fragmentTransaction.hide(productsFragment);

        if (referFragment != null)
            fragmentTransaction.hide(referFragment);


        switch (item.getItemId()) {

            case R.id.home:
                break;

            case R.id.mainCategory: {

                // An unavailable category falls back to the home screen
                if (TextUtils.isEmpty(getMainCategoryName()) || getMainCategoryId() == -1) {
                    Dialogs.showToast(getContext(), "This category is not available at this location");
                    break;
                }

                refreshMainCategory = true;

                Appflyers.getInstance().trackHomeScreenBottomMenuItemTap(getMainCategoryName().toUpperCase());

                Analytics.trackEvent("HOME_SCREEN_BOTTOM_MENU",
                        "TAP",
                        getMainCategoryName().toUpperCase());

                PreferenceHandler.writeString(getContext(), "SELECTED_MAIN_CATEGORY", getMainCategoryName());

                if (serviceCategoriesFragment == null) {
                    // The fragment is created and stored in the field inside the add call, so
                    // later taps reuse it.
                    fragmentTransaction.add(R.id.vFragmentContainer, serviceCategoriesFragment = ServiceCategoriesFragment.newInstance(), SERVICE_CATEGORIES);
                }

                fragmentTransaction.show(serviceCategoriesFragment);
                fragmentTransaction.commit();

                if (refreshMainCategory) {

                    refreshMainCategory = false;

                    // The flag was set to true just above, so this fetch runs on every tap of the
                    // tab, including the first.
                    serviceCategoriesFragment.fetchCategories();

                }

                return true;
            }

            case R.id.product:

                Appflyers.getInstance().trackHomeScreenBottomMenuItemTap(PRODUCTS);

                Analytics.trackEvent("HOME_SCREEN_BOTTOM_MENU",
                        "TAP",
                        PRODUCTS);

                if (productsFragment == null) {
                    fragmentTransaction.add(R.id.vFragmentContainer, productsFragment = ProductMainCategoriesFragment.newInstance(), PRODUCTS);
                }

                fragmentTransaction.show(productsFragment);
                fragmentTransaction.commit();
                return true;

            case R.id.appointments:

                Appflyers.getInstance().trackHomeScreenBottomMenuItemTap(APPOINTMENTS);

                Analytics.trackEvent("HOME_SCREEN_BOTTOM_MENU",
                        "TAP",
                        APPOINTMENTS);

                // The tap is tracked even when logged out. Returning false leaves the previous tab
                // selected, and commit() is never called on this transaction.
                if (!User.getInstance().isLoggedIn()) {
                    login();
                    return false;
                }


                if (appointmentsFragment == null) {
                    fragmentTransaction.add(R.id.vFragmentContainer, appointmentsFragment = AppointmentsFragment.newInstance(), APPOINTMENTS);
                }

                fragmentTransaction.show(appointmentsFragment);
                fragmentTransaction.commit();
                return true;


            case R.id.refer:

                Appflyers.getInstance().trackHomeScreenBottomMenuItemTap(REFER);

                Analytics.trackEvent("HOME_SCREEN_BOTTOM_MENU",
                        "TAP",
                        REFER);

                // Same login gate as appointments: the tap is tracked first and the transaction is
                // never committed.
                if (!User.getInstance().isLoggedIn()) {
                    login();
                    return false;
                }
                if (referFragment == null) {
                    fragmentTransaction.add(R.id.vFragmentContainer, referFragment = ReferAndRewardsFragment.newInstance(), REFER);
                }

                fragmentTransaction.show(referFragment);
                fragmentTransaction.commit();
                return true;

            default:
                // Unknown items are not selected, and the transaction is dropped without commit().
                return false;
        }

        // Reached only from the home case and from the unavailable main-category fallback.
        Appflyers.getInstance().trackHomeScreenBottomMenuItemTap(HOME);

        Analytics.trackEvent("HOME_SCREEN_BOTTOM_MENU",
                "TAP",
                HOME);

        if (homeFragment == null) {
            fragmentTransaction.add(R.id.vFragmentContainer, homeFragment = HomeFragment.newInstance(), HOME);
        }

        fragmentTransaction.show(homeFragment);
        fragmentTransaction.commit();
        return true;

    }

    /**
     * Tapping the current tab does nothing: no tracking and no fragment change.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
    }

    /**
     * Camel-cases a non-empty name, then flags ServiceCategoriesFragment for refresh when the id
     * changes or the current id is 0. For example, 0 to 5 refreshes, 5 to 5 does not, and 5 to 7
     * does. It then shows or hides the tab for the new id.
     */
    public void setMainCategory(int mainCategoryId, String mainCategoryName) {

        if (!TextUtils.isEmpty(mainCategoryName)) {
            mainCategoryName = Utility.toCamelCase(mainCategoryName);
        }

        if (getMainCategoryId() != mainCategoryId || getMainCategoryId() == 0) {
            ServiceCategoriesFragment.setRefresh(true);
        }

        this.mainCategoryId = mainCategoryId;
        this.mainCategoryName = mainCategoryName;

        manageMainCategoryVisibility();
    }

    /**
     * Supplies the FragmentManager, which is fetched again for each selection's transaction.
     */
    public interface Callback {
        FragmentManager getSupportFragmentManager();
    }

}
