/*
 * Runs the app's main screen: a side navigation drawer, a bottom navigation manager that owns the
 * hosted fragments, and, outside production builds, a shake gesture that opens a dialog for
 * choosing the server base URL. onCreate builds the drawer first, then handles any refer deep
 * link, sets up the bottom bar and fires two GET requests. Their responses come back through
 * onApiResult, which stores enable flags on the App singleton and shows or hides drawer items and
 * the bottom bar's products tab. Drawer taps close the drawer and open the chosen screen after a
 * short posted delay. onResume clears stored selection preferences, refreshes the sign-in or
 * sign-out item and the header name, and runs the safety dialog check.
 */
package dorlelor.app.com.yesmadamservices.module.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.WebAPIConstants;
import dorlelor.app.com.yesmadamservices.core.api.WebActivity;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.LocationHelper;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.cart.CartsActivity;
import dorlelor.app.com.yesmadamservices.module.home.products.ProductsStatusApi;
import dorlelor.app.com.yesmadamservices.module.product.categories.ProductCategoriesActivity;
import dorlelor.app.com.yesmadamservices.module.product.categories.ProductMainCategoriesFragment;
import dorlelor.app.com.yesmadamservices.module.product.history.ProductsHistoryActivity;
import dorlelor.app.com.yesmadamservices.module.profile.ProfileActivity;
import dorlelor.app.com.yesmadamservices.module.service.appointment.AppointmentsActivity;
import dorlelor.app.com.yesmadamservices.module.service.categories.ServiceCategoriesFragment;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.activity.BeautyCoinsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroActivity;
import dorlelor.app.com.yesmadamservices.views.activity.FaqActivity;
import dorlelor.app.com.yesmadamservices.views.activity.FranchiseActivity;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;
import dorlelor.app.com.yesmadamservices.views.activity.RewardsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.TieUpFormActivity;
import dorlelor.app.com.yesmadamservices.views.activity.VouchersActivity;
import dorlelor.app.com.yesmadamservices.views.activity.WalletActivity;
import dorlelor.app.com.yesmadamservices.views.activity.WellnessLanguageActivity;
import dorlelor.app.com.yesmadamservices.views.custom.ShakeListener;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.BaseUrlsDialog;
import dorlelor.app.com.yesmadamservices.views.fragment.ReferAndRewardsFragment;

/**
 * Implements the callback interfaces of the hosted fragments and of Api, so the activity itself is
 * passed as the listener for requests, drawer item taps and fragment events.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener,
        HomeFragment.Callback,
        ServiceCategoriesFragment.Callback,
        Api.Callback,
        ProductMainCategoriesFragment.Callback,
        ReferAndRewardsFragment.Callback {

    /**
     * Hamburger view from the layout; onClick compares the clicked view to it by identity.
     */
    private View vDrawerIcon;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private View headerView;
    /**
     * True only during the 2000 ms after a first Back press; a second press inside that window
     * exits.
     */
    private Boolean doubleBackToExitPressedOnce = false;
    /**
     * Null until initBottomNavigation runs, which is why getMainCategoryId and onApiResult check
     * for null before using it.
     */
    private BottomNavigationManager bottomNavigationManager;

    /**
     * Created only when Core.isProduction() is false, so it stays null in production and onPause
     * and onResume guard every use.
     */
    private ShakeListener mShakeListener;
    private BaseUrlsDialog baseUrlsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The base URL picker and its shake trigger exist only outside production; production
        // builds skip this whole block.
        if (!Core.isProduction()) {
            baseUrlsDialog=new BaseUrlsDialog(getContext(),new BaseUrlsDialog.Callback(){
                @Override
                public void onSelect(String url) {
                    // Choosing a new URL logs the user out with IS_UPDATE_APP false, clearing the
                    // task and starting the login screen again.
                    logOut(false);
                }
            });
            mShakeListener = new ShakeListener(getContext(), new ShakeListener.Callback()
            {
                @Override
                public void onShake()
                {
                    // Repeated shakes while the dialog is already open are ignored, so it is never
                    // shown twice.
                    if(!baseUrlsDialog.isShowing()){
                        baseUrlsDialog.show();
                    }
                }
            });
        }
        // initDrawer must run before handleReferIfCan, because the refer path reads navigationView
        // and triggers a drawer menu action.
        initDrawer();
        // Only the intent that launched this activity is checked for a refer link here.
        handleReferIfCan(getIntent());
        initBottomNavigation();
        checkIfCashKaroEnabled();
        checkIfProductsEnabled();
        setCampaign();
    }

    private void call() {
        try {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to press
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+910000000000"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // If no app can handle the dial intent, the exception is only logged and the user sees
            // nothing.
            Log.exception(e);
        }
    }

    private void checkIfCashKaroEnabled() {
        // The response comes back in onApiResult, where it is matched by this exact path string,
        // so the two must stay identical.
        new Api().get("/cashkro/is-cashkroenabled", "", this);
    }

    private void checkIfProductsEnabled() {
        // Same path-keyed routing as above; this response also carries the products banner URL.
        new Api().get("/product-image/all", "", this);
    }

    /**
     * Shared by the hamburger click, the toolbar navigation click and the fragment callback
     * onClickDrawerMenu, so all three toggle the same START drawer.
     */
    private void handleDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    private void handleReferIfCan(Intent intent) {
        if (intent == null) return;
        Uri uri = intent.getData();
        // Matches any data URI whose path contains "refer" anywhere; for example a path
        // "/app/refer/XYZ" qualifies, while a URI with no data is skipped.
        if (uri != null && (uri.getPath().contains("refer"))) {
            navigationView.setCheckedItem(R.id.nav_share);
            // performIdentifierAction fires the selection listener as if the item were tapped, so
            // the flow runs through onNavigationItemSelected and opens RewardsActivity after 200
            // ms.
            navigationView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        }
    }

    private void initBottomNavigation() {
        // The callback lets the manager reach this activity's support fragment manager for the
        // fragments it swaps.
        bottomNavigationManager = BottomNavigationManager.init(this, new BottomNavigationManager.Callback() {
            @Override
            public FragmentManager getSupportFragmentManager() {
                return HomeActivity.this.getSupportFragmentManager();
            }
        });
    }

    /**
     * Both callers shown here pass false; the flag is only forwarded to the login screen as the
     * IS_UPDATE_APP extra.
     */
    private void logOut(boolean isUpdateApp) {
        Core.logout();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("screen", "logout");
        intent.putExtra("IS_UPDATE_APP", isUpdateApp);
        // Clearing the task empties the back stack, so Back on the login screen cannot return to
        // this home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Both items are hidden first and then exactly one is shown: sign-out when "isMobileDone" is
     * true, sign-in otherwise, including when the preference was never written.
     */
    private void manageMenuLoginLogoutVisibility() {

        Menu m = navigationView.getMenu();

        m.findItem(R.id.signoutMenu).setVisible(false);
        m.findItem(R.id.signinMenu).setVisible(false);

        if (PreferenceHandler.readBoolean(getContext(), "isMobileDone", false)) {
            m.findItem(R.id.signoutMenu).setVisible(true);
        } else {
            m.findItem(R.id.signinMenu).setVisible(true);
        }

    }

    private void setCampaign() {
        try {
            // "referrerFlag" defaults to true, so a stored referrer is tracked once and the flag
            // is then set false; an empty referrer leaves the flag true, so the check repeats on
            // later launches.
            if (PreferenceHandler.readBoolean(getContext(), "referrerFlag", true)) {

                String refferCode = PreferenceHandler.readString(getContext(), "referrer", "");

                if (!refferCode.equalsIgnoreCase("")) {
                    Analytics.trackCampaign(refferCode);
                    Analytics.trackEvent("HOME_SCREEN", "CAMPAIGN", refferCode);
                    PreferenceHandler.writeBoolean(getContext(), "referrerFlag", false);
                }
            }

            // These fixed campaign parameters are sent on every onCreate, whatever the referrer
            // state; keys keep the leading "&" that the analytics call receives.
            HashMap<String, String> campaignParams = new HashMap<>();
            campaignParams.put("&cs", "facebook");
            campaignParams.put("&cm", "facebook marketing");
            campaignParams.put("&cn", "promotion");
            campaignParams.put("&cc", "facebook_promotion_1");

            Analytics.setCampaign(campaignParams);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Lets hosted fragments reach the shared bottom navigation manager.
     */
    @Override
    public BottomNavigationManager getBottomNavigationManager() {
        return bottomNavigationManager;
    }

    @Override
    public int getMainCategoryId() {
        // Returns 0 while the manager is still null, for example if a fragment asks before
        // initBottomNavigation has run.
        return (getBottomNavigationManager() != null)
                ? getBottomNavigationManager().getMainCategoryId() : 0;
    }

    /**
     * Every step sits in one try block, so an exception part way leaves the later fields, such as
     * navigationView and headerView, unset and is only logged.
     */
    public void initDrawer() {

        try {
            vDrawerIcon = findViewById(R.id.home_menu_hamburger);

            vDrawerIcon.setOnClickListener(this);
            drawer = findViewById(R.id.drawer_layout);
            // toolbar is not declared in this class, so it is the field inherited from
            // BaseActivity.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            // With the drawer indicator disabled, the toggle no longer opens the drawer on toolbar
            // navigation clicks, which is why the explicit listener below calls handleDrawer.
            toggle.setDrawerIndicatorEnabled(false);
            toggle.setHomeAsUpIndicator(R.drawable.menu_icon);

            drawer.setDrawerListener(toggle);
            // syncState aligns the toggle with the drawer's current open or closed state after the
            // listener is attached.
            toggle.syncState();
            toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDrawer();
                }
            });

            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            headerView = navigationView.getHeaderView(0);
            TextView navUsername = headerView.findViewById(R.id.userName);


            // Shows the "sellerName" preference, or an empty string when none is stored; onResume
            // repeats this so later changes appear.
            navUsername.setText(PreferenceHandler.readString(getContext(), "sellerName", ""));

            navigationView.setCheckedItem(R.id.nav_share);

            // Initial visibility comes from flags already cached on App; the API responses in
            // onApiResult update these items once they arrive.
            navigationView.getMenu().findItem(R.id.nav_cash_karo).setVisible(App.getInstance().isCashKaroEnabled());
            navigationView.getMenu().findItem(R.id.nav_our_products).setVisible(App.getInstance().isProductsEnabled());
            // The cart item starts hidden and becomes visible only when the products response
            // reports products enabled.
            navigationView.getMenu().findItem(R.id.nav_cart).setVisible(false);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void onApiResult(String api, String response, String errorCode, Object object) {
        // The base class handles the result first; a null or empty response then returns early
        // without touching any menu item.
        super.onApiResult(api, response, errorCode, object);
        if (TextUtils.isEmpty(response)) {
            Log.info(response);
            return;
        }

        try {
            switch (api) {
                case "/cashkro/is-cashkroenabled":
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "success" status, compared case-insensitively, changes the flag;
                    // getBoolean throws if "object" is missing or not a boolean, which is caught
                    // below and leaves the old flag in place.
                    if ("success".equalsIgnoreCase(jsonObject.optString("status"))) {
                        App.getInstance().setCashKaroEnabled(jsonObject.getBoolean("object"));
                        navigationView.getMenu().findItem(R.id.nav_cash_karo).setVisible(App.getInstance().isCashKaroEnabled());
                    }
                    break;
                case "/product-image/all":
                    // Gson maps the JSON into ProductsStatusApi; malformed JSON throws and lands
                    // in the catch block below.
                    ProductsStatusApi productsStatus = new Gson().fromJson(response, ProductsStatusApi.class);
                    // Unlike the other branch, this status comparison is case-sensitive, so only
                    // the exact string "success" passes.
                    if (productsStatus != null && productsStatus.getStatus().equals("success")) {
                        boolean isEnabled = productsStatus.getObject().isStatus();
                        App.getInstance().setProductsEnabled(isEnabled);
                        String banner = productsStatus.getObject().getHttppath();
                        App.getInstance().setProductsBannerUrl(banner);
                        navigationView.getMenu().findItem(R.id.nav_our_products).setVisible(App.getInstance().isProductsEnabled());
                        // The cart item and the products item follow the same products flag.
                        navigationView.getMenu().findItem(R.id.nav_cart).setVisible(App.getInstance().isProductsEnabled());
                        // The null check covers a response that arrives before the bottom
                        // navigation manager exists.
                        if (bottomNavigationManager != null)
                            bottomNavigationManager.enableProducts(App.getInstance().isProductsEnabled());
                    }
                    break;
            }

        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void onBackPressed() {
        // This local drawer is looked up again by id and shadows the field of the same name.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            try {
                // Two-press exit: a press at 0 s sets the flag and shows a toast, a second press
                // at 1.5 s exits, while a second press at 2.5 s finds the flag reset and shows the
                // toast again.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                Dialogs.showToast(getContext(), "Press again to exit");
                // The no-argument Handler binds to the current thread's looper, here the main
                // thread, so the reset runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Utility.disableDoubleClick(v);
        // Only the hamburger view is handled; any other view passed to this listener does nothing.
        if (v == vDrawerIcon) {
            handleDrawer();
        }
    }

    @Override
    public void onClickDrawerMenu() {
        handleDrawer();
    }

    @Override
    public boolean showBack() {
        return false;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer starts closing right away, and each branch below posts its screen change on
        // navigationView with a delay of 100 to 300 ms; only nav_faq_new starts its screen
        // immediately.
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_manage) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), WalletActivity.class);
                    startActivity(intent);
                }
            }, 200);

        } else if (id == R.id.nav_wellness) {

            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), WellnessLanguageActivity.class);
                    startActivity(intent);
                }
            }, 200);

        } else if (id == R.id.nav_gallery) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Items that need an account send a logged-out user straight to LoginActivity
                    // with no extras instead of the requested screen.
                    if (User.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(getContext(), AppointmentsActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }, 200);
        } else if (id == R.id.nav_slideshow) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (User.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(getContext(), ProfileActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }, 300);
        } else if (id == R.id.nav_cart) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For the cart, a logged-out user first sees a dialog, and LoginActivity opens
                    // only after OK is pressed.
                    if (!User.getInstance().isLoggedIn()) {
                        AppDialog appDialog = Utility.getAppDialog(getContext(), "You must log in to continue");
                        appDialog.setCallback(new AppDialog.Callback() {
                            @Override
                            public void onClickOk() {
                                super.onClickOk();
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }).show();
                    } else {
                        Intent intent = new Intent(getContext(), CartsActivity.class);
                        startActivity(intent);
                    }
                }
            }, 200);
        } else if (id == R.id.nav_cash_karo) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), CashKaroActivity.class);
                    startActivity(intent);
                }
            }, 200);
        } else if (id == R.id.nav_beauty_coins) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), BeautyCoinsActivity.class);
                    startActivity(intent);
                }
            }, 200);
        } else if (id == R.id.nav_our_products) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), ProductCategoriesActivity.class);
                    startActivity(intent);
                    // The products screen open is tracked after the activity start is requested.
                    Appflyers.getInstance().trackProductMainCategoriesScreenOpenFromHome();
                }
            }, 200);
        } else if (id == R.id.nav_product_history) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (User.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(getContext(), ProductsHistoryActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }, 200);
        } else if (id == R.id.nav_gift_vouchers) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), VouchersActivity.class);
                    startActivity(intent);
                }
            }, 200);
        } else if (id == R.id.nav_tie_up) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), TieUpFormActivity.class);
                    startActivity(intent);
                }
            }, 200);
        } else if (id == R.id.nav_franchise) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), FranchiseActivity.class);
                    startActivity(intent);
                }
            }, 200);
        } else if (id == R.id.nav_share) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), RewardsActivity.class);
                    startActivity(intent);
                }
            }, 200);
        } else if (id == R.id.nav_rate_us) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Appflyers.getInstance().trackRateUsTap();
                    // setPackage limits the view intent to the platform store app, and
                    // resolveActivity checks that it is installed; if not, only an error toast is
                    // shown.
                    String url = "https://play.google.com/store/apps/details?id=yesmadamservices.app.com.yesmadamservices&hl=en";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.android.vending");
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivity(intent);
                        // The hint toast is posted 700 ms after the store screen is started.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Dialogs.showToast(getContext(), "Scroll down to rate app");
                            }
                        }, 700);
                    } else {
                        Dialogs.showToast(getContext(), "Something went wrong. Please try again later.");
                    }
                }
            }, 200);
        } else if (id == R.id.nav_call) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    call();
                }
            }, 200);
        } else if (id == R.id.nav_send) {
            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Type 0 selects the privacy policy branch of startWebViewActivity.
                    startWebViewActivity(0);
                }
            }, 200);

        } else if (id == R.id.nav_faq_new) {
            // Unlike the other items, this one starts its screen with no posted delay.
            Intent intent = new Intent(getContext(), FaqActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_login) {

            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("screen", "home");
                    startActivity(intent);
                    // finish removes this home screen, so the login screen opened with "screen"
                    // set to "home" is not stacked over it.
                    finish();
                }
            }, 100);
        } else if (id == R.id.nav_logout) {

            // Built before posting and declared final so the anonymous Runnable can capture it.
            final String msg = "Logout_" + getString(R.string.logout_msg);

            navigationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppDialog appDialog = Utility.getAppDialog(getContext(), msg);
                    // Only onClickPositive is overridden below, so pressing NO never reaches
                    // logOut.
                    appDialog.setNoOfBtn(2).setTextBtnPositive("YES").setTextBtnNegative("NO");
                    appDialog.setCallback(new AppDialog.Callback() {
                        @Override
                        public void onClickPositive() {
                            super.onClickPositive();
                            logOut(false);
                        }
                    });
                    appDialog.show();
                }
            }, 200);
        }

        // Returning true marks the tapped item as the selected drawer item.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LocationHelper asks to turn location on from this activity for HomeFragment.
        if (requestCode == LocationHelper.REQUEST_CHECK_SETTINGS) {
            // Every fragment currently in the manager receives the result, not only the one that
            // asked; results with other request codes are not forwarded.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume keeps the shake listener active only
        // while this screen is in the foreground.
        if(mShakeListener!=null)
            mShakeListener.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both stored selections are cleared each time the home screen becomes visible again.
        PreferenceHandler.writeString(getContext(), "SELECTED_MAIN_CATEGORY", "");
        PreferenceHandler.writeString(getContext(), "selectedtab", "");
        if(mShakeListener!=null)
            mShakeListener.register();
        if (navigationView != null) {
            manageMenuLoginLogoutVisibility();
            // Marks nav_camera as checked on every resume, replacing the nav_share check set in
            // initDrawer.
            navigationView.setCheckedItem(R.id.nav_camera);
        }
        TextView navUsername = headerView.findViewById(R.id.userName);

        // Re-reading the name on each resume shows a value saved by another screen when the user
        // returns here.
        navUsername.setText(PreferenceHandler.readString(getContext(), "sellerName", ""));

        // A new SafetyDialog is created and processed on every resume.
        SafetyDialog safetyDialog = new SafetyDialog(getContext());
        safetyDialog.process();
    }

    /**
     * documentType 0 opens the privacy policy and any other value opens the FAQ; for a base URL B,
     * the download URL is B + "/userapi/download/faq" and the page URL is the URL_GOOGLE_DOCS
     * string followed by that download URL. Only the privacy branch records a tracking event.
     */
    public void startWebViewActivity(int documentType) {
        try {
            String url = "";
            String downloadUrl = "";
            Intent intent;
            if (documentType == 0) {
                downloadUrl = WebAPIConstants.getBaseUrl() + "/userapi/download/privacy-and-policy";
                url = getResources().getString(R.string.URL_GOOGLE_DOCS) + downloadUrl;
                intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("KEY_TITLE", "Privacy Policy");
                intent.putExtra("KEY_URL", url);
                intent.putExtra("KEY_DOWNLOAD_URL", downloadUrl);
                startActivity(intent);
                Appflyers.getInstance().trackPrivacyPolicyTap();
            } else {
                downloadUrl = WebAPIConstants.getBaseUrl() + "/userapi/download/faq";
                url = getResources().getString(R.string.URL_GOOGLE_DOCS) + downloadUrl;
                intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("KEY_TITLE", "FAQ");
                intent.putExtra("KEY_URL", url);
                intent.putExtra("KEY_DOWNLOAD_URL", downloadUrl);
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }
}
