/*
 * Shows the services of one category as tabs, one page per subcategory, keeps a checkout bar in
 * step with the shared Cart, and drives checkout. On create it reads the category from the intent
 * and fetches categories to set Cart.MINIMUM_SERVICE_MINUTES. It then requests subcategories and
 * filter options, and onApiResult turns each reply into tabs, filter entries or the next screen.
 * Fragments call the public add and remove methods, which change the Cart and recompute amount and
 * minutes before manageCheckout redraws the bar. A right-hand drawer holds filter choices, and
 * applying them swaps the pager for a single filtered list. Back closes the drawer first, then the
 * filtered list, and only then leaves.
 */
package dorlelor.app.com.yesmadamservices.module.service.services;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.analytics.TrackerDorleLor;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Constants;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.ShareUtility;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.module.home.Repository;
import dorlelor.app.com.yesmadamservices.module.home.TabModel;
import dorlelor.app.com.yesmadamservices.module.home.categories.Category;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareProductsActivity;
import dorlelor.app.com.yesmadamservices.service.model.FilterCategory;
import dorlelor.app.com.yesmadamservices.service.model.FilterModel;
import dorlelor.app.com.yesmadamservices.service.model.PackageService;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroActivity;
import dorlelor.app.com.yesmadamservices.views.adapter.FilterCategoriesAdapter;
import dorlelor.app.com.yesmadamservices.views.dialog.LoginDialog;
import dorlelor.app.com.yesmadamservices.views.fragment.PackageFragment;

/**
 * Implements Api.Callback so every request sent through callApiByGet or callApiByPost is answered
 * in onApiResult. It also implements View.OnClickListener for the cart strip, the checkout button
 * and vCashKaro.
 */
public class ServicesActivity extends BaseActivity implements Api.Callback, View.OnClickListener {

    private final float[] hsv = new float[3];
    public boolean isDeepLinked, goHome, deepLinkScrolled, deepLinkedServiceDialogShown;
    public String deepLinkedSubCategoryId;
    public String deepLinkedSubHeading;
    public String deepLinkedServiceId;
    /**
     * Rebuilt from scratch by each total recomputation (addPackage, removePackage, removeRecord,
     * updateCheckoutButton). It holds the ids of this category's cart services in iteration order.
     */
    public ArrayList<String> arrayList;
    int themeColor;
    /**
     * Read from the MAIN_CATEGORY_ID extra, with -1 when the extra is absent; passed with the hub
     * id when fetching categories.
     */
    private int mainCategoryId;
    /**
     * Key for every Cart lookup in this screen. It starts empty, and processIntent replaces it,
     * with null when the extra is missing.
     */
    public String categoryId = "";
    /**
     * Keyed by package id; in this class it is only created in onCreate and trimmed in
     * removePackage.
     */
    LinkedHashMap<String, String> mselectedFinalPackage;
    /**
     * Maps a package-service id to the Service option chosen for it. convertPackageToService reads
     * it to build a lookup key, and getPackageTotalPrice reads it to sum a price.
     */
    LinkedHashMap<String, Service> selectedPackageServices;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    /**
     * The same list instance is cleared and refilled on each subcategory reply and is also handed
     * to setAdapter, whose page listener reads it by position.
     */
    private List<SubCategory> subCategories;
    private ServicesPagerAdapter pagerAdapter;
    private TextView vCartItemCount;
    private String mHubId, categoryName;
    private FrameLayout containerFilteredData;
    /**
     * True while the filtered-results container replaces the pager and tabs; onBack restores them
     * before it will leave the screen.
     */
    private boolean hidePager;
    private DrawerLayout drawer;
    private View vConsultationContainer;
    private TextView vReset, vDone;
    private RecyclerView vRecyclerSubCategoriesFilter;
    private FilterCategoriesAdapter filterCategoriesAdapter;
    private View vCartContainer;
    /**
     * Played on the cart badge each time setCart refreshes the count.
     */
    private Animation mCartItemAnim;
    private AppCompatImageView vCashKaro;
    private TextView vTotalAmount, vTotalItem, vTotalTime, vCheckoutCondition;
    private View vCheckout;
    public View vCheckoutContainer;
    private LinearLayout vContainerReset;

    /**
     * Runs for taps on the cart strip and the checkout button. It checks the cart, then the login
     * state, and hands off to validateServices, whose server reply decides whether the next screen
     * opens.
     */
    private void checkout() {
        // An empty cart for this category only gets a dialog, and no request is sent.
        if (Cart.getServices(categoryId).isEmpty()) {
            Utility.getAppDialog(this, "Cart is empty. Add services in cart to proceed").show();
        } else {
            if (Cart.getInstance().isValidCheckout(categoryId)) {
                // Proceeds only once manageCheckout has made the button visible. Before that, a
                // tap on the cart strip passes the cart checks but does nothing further.
                if (vCheckout.getVisibility() == View.VISIBLE) {
                    Analytics.trackEvent(categoryName + "SERVICE_CART_SCREEN", "TAP", "Tap on service cart screen");
                    Analytics.trackEvent("DYNAMIC_TAB_SCREEN", "TAP", "selected items");
                    Appflyers.getInstance().trackDynamicTabScreenCheckout();

                    if (Cart.getInstance().isValidCheckout(categoryId)) {

                        // Check if logged in.
                        if (!User.getInstance().isLoggedIn()) {
                            new LoginDialog(getContext(), new LoginDialog.Callback() {
                                @Override
                                public void onOtpVerified() {
                                    validateServices();
                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onClose() {

                                }
                            }).show();
                        } else {
                            validateServices();
                        }
                    }
                }
            } else {
                // isValidCheckout failed, and only a shortfall in minutes is explained. For
                // example, 45 minutes against a minimum of 60 shows a dialog quoting both numbers,
                // while any other cause shows nothing.
                int serviceMinutes = Cart.getInstance().getServiceMinutes(categoryId);
                if (serviceMinutes < Cart.MINIMUM_SERVICE_MINUTES) {
                    Utility.getAppDialog(this, "Total service minutes in your cart is " + serviceMinutes + ", which is less than the required " + Cart.MINIMUM_SERVICE_MINUTES + " minutes. Please add more services to proceed.").show();
                }
            }
        }
    }

    /**
     * Fetches the hub's categories for mainCategoryId to learn the current category's minimum
     * checkout minutes. It then chains the subcategory and filter requests whether or not that
     * fetch succeeds.
     */
    private void getCategories() {
        showLoader(true);
        new Repository(new Repository.Callback() {
            @Override
            public void onError(String errorMessage) {
                // Even on failure the subcategories and filters are still requested, which leaves
                // Cart.MINIMUM_SERVICE_MINUTES at whatever value it held before.
                super.onError(errorMessage);
                getSubCategories(categoryId);
                getFilterCategories();
            }

            @Override
            public void onFetchCategories(List<Category> categories) {
                super.onFetchCategories(categories);

                // Pick selected Category and put constants in Cart Class.
                for (Category category : categories) {
                    if (categoryId.equals(category.getId())) {
                        Cart.MINIMUM_SERVICE_MINUTES = category.getMinCheckoutMin();
                        break;
                    }
                }

                getSubCategories(categoryId);
                getFilterCategories();
                // Redrawn now so the bar's grey or green state and the condition text use the new
                // minimum.
                updateCheckoutButton(null, null);
            }
        }).getCategories(Integer.valueOf(mHubId), mainCategoryId);
    }

    private void getFilterCategories() {
        // GET on /services/filter/<categoryId>. The reply reaches onApiResult's filter branch,
        // which decides whether the filter entry is shown.
        callApiByGet("/services/filter", "/" + categoryId, false);
    }

    /**
     * Every total, count and validation in this screen reads the cart through this method, so all
     * of them are scoped to the current categoryId.
     */
    private LinkedHashMap<String, Service> getStock() {
        return Cart.getServices(categoryId);
    }

    private void goToServiceCategories() {
        // Check if this activity called from the HomeActivity.
        if (!PreferenceHandler.readBoolean(this, "IS_FROM_HOME", false)) {
            Intent servicesCategoriesIntent = new Intent(this, HomeActivity.class);
            servicesCategoriesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            servicesCategoriesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            servicesCategoriesIntent.putExtra("CATID", categoryId);
            startActivity(servicesCategoriesIntent);
        }
        finish();
    }

    private void initCashKaro() {
        vCashKaro = findViewById(R.id.cash_karo);
        // Hidden until setCashKaroVisibility finds the feature enabled and the cart non-empty.
        vCashKaro.setVisibility(View.GONE);
        vCashKaro.setOnClickListener(this);
        com.bumptech.glide.Glide.with(this)
                .load(R.drawable.img_cash_karo_strip)
                .into(vCashKaro);
    }

    private void initCheckout() {
        vCheckoutContainer = findViewById(R.id.vCheckoutContainer);
        vTotalAmount = findViewById(R.id.vTotalAmount);
        vTotalAmount.setText(getString(R.string.Rs_symbol) + "0");
        vTotalItem = findViewById(R.id.vTotalItem);
        vTotalTime = findViewById(R.id.vTotalTime);
        vCheckoutCondition = findViewById(R.id.vCheckoutCondition);
        vCheckout = findViewById(R.id.vCheckout);
        // Stays hidden until the first manageCheckout call, and checkout() tests that visibility
        // before proceeding.
        vCheckout.setVisibility(View.GONE);
        vCheckout.setOnClickListener(this);
    }

    private void initConsultation() {
        vConsultationContainer = findViewById(R.id.vConsultationContainer);
        // Only the two category ids tested below show the consultation strip, each with its own
        // text. Any other id, an empty one or a null one hides it.
        if (TextUtils.isEmpty(categoryId)) {
            vConsultationContainer.setVisibility(View.GONE);
        } else {
            if (categoryId.equals("49") || categoryId.equals("53")) {
                findViewById(R.id.vCloseConsultation).setOnClickListener(view -> {
                    vConsultationContainer.setVisibility(View.GONE);
                });
                TextView vConsultationText = findViewById(R.id.vConsultationText);
                if (categoryId.equals("49")) {
                    vConsultationText.setText("Get pre consultation from our trained professional");
                } else if (categoryId.equals("53")) {
                    vConsultationText.setText("Get pre consultation from our executive");
                }
                // A tap passes a prefilled message to ShareUtility.shareTextToMobile, and the two
                // categories get different wording.
                vConsultationContainer.setOnClickListener(view -> {
                    String message = null;
                    if (categoryId.equals("53")) {
                        message = "Hi,\n Kindly connect me to an expert. I have queries regarding online consultation.";
                    } else {
                        message = "Hi,\n Kindly connect me to an expert. I want to consult regarding the suitable online sessions.";
                    }
                    ShareUtility.shareTextToMobile(getContext(), message, "+910000000000");
                });
            } else {
                vConsultationContainer.setVisibility(View.GONE);
            }
        }
    }

    private void initFilter() {
        findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the drawer
                drawer.openDrawer(Gravity.RIGHT);
                // Locked open so a swipe cannot dismiss it. Each close path in this class first
                // sets the lock mode back to UNDEFINED, so swipes work again once the drawer is
                // shut.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            }
        });
    }

    /**
     * Sends content-view analytics for the tab at adapterPosition. An empty list sends nothing,
     * and any failure, such as a position out of range, is only logged.
     */
    private void logEventContentViewed(int adapterPosition) {
        if (!subCategories.isEmpty()) {
            try {
                Bundle parameters = Analytics.getFBParams();
                parameters.putString("category", categoryName);
                parameters.putString("sub_category", subCategories.get(adapterPosition).getSubCat());
                parameters.putString("fb_currency", "INR");
                parameters.putString("fb_content_type", categoryName);
                parameters.putString("fb_content_id", categoryId);
                Analytics.getFBLogger().logEvent("fb_mobile_content_view", parameters);
                Appflyers.getInstance().trackSubcategoryOpen(subCategories.get(adapterPosition).getSubCat());
            } catch (Exception e) {
                Utility.logError(ServicesActivity.class, e.getMessage());
            }
        }
    }

    /**
     * Redraws the checkout bar from totals the caller has already summed. Example: with a minimum
     * of 60, a non-empty cart at 45 minutes gets a grey, disabled button with the condition text
     * shown, while 60 or more gets a green, enabled one.
     */
    private void manageCheckout(int totalAmount, int totalMinutes) {
        vTotalAmount.setText(getString(R.string.Rs_symbol) + totalAmount);
        vTotalItem.setText(String.valueOf(getStock().size()));
        vTotalTime.setText(totalMinutes + " min");
        vCheckout.setVisibility(View.VISIBLE);
        // Disabled first, and each branch below then sets the final state. The cart strip stays
        // clickable regardless, so checkout() repeats these checks on its own.
        vCheckout.setEnabled(false);
        vCheckoutCondition.setText(String.format(getString(R.string.min_checkout_minutes), Cart.MINIMUM_SERVICE_MINUTES));
        if (getStock().isEmpty()) {
            vCheckoutCondition.setVisibility(View.VISIBLE);
            vCheckout.setEnabled(false);
            vCheckout.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_solid_grey_round_4dp));
        } else if (totalMinutes < Cart.MINIMUM_SERVICE_MINUTES) {
            vCheckoutCondition.setVisibility(View.VISIBLE);
            vCheckout.setEnabled(false);
            vCheckout.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_solid_grey_round_4dp));
        } else {
            vCheckoutCondition.setVisibility(View.GONE);
            vCheckout.setEnabled(true);
            vCheckout.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_solid_green_round_4dp));
        }
        // The badge count and vCashKaro visibility follow every recomputation.
        setCart();
    }

    /**
     * Shared by system back and the toolbar home button. It undoes one layer per press: the open
     * drawer, then the filtered list, and only then the screen itself.
     */
    private void onBack() {
        try {
            if (filterCategoriesAdapter != null) {
                // Filter selections are cleared on every back press, whichever case below applies,
                // so the drawer reopens with nothing selected.
                filterCategoriesAdapter.reset();
            }
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                drawer.closeDrawer(Gravity.RIGHT);
            } else if (hidePager) {
                hidePager = false;
                containerFilteredData.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);

                // After filtered browsing, each attached fragment is asked to resync with the
                // cart. A fragment of neither type fails both casts, and those failures are only
                // logged.
                List<Fragment> fragments = getSupportFragmentManager()
                        .getFragments();

                for (int i = 0; i < fragments.size(); i++) {
                    try {
                        ServicesFragment servicesFragment = (ServicesFragment) fragments.get(i);
                        servicesFragment.validateAlreadySelectedProducts();
                    } catch (ClassCastException classCastException) {
                        Log.exception(classCastException);
                        try {
                            PackageFragment servicesFragment = (PackageFragment) fragments.get(i);
                            servicesFragment.syncWithCart();
                        } catch (ClassCastException classCastExceptionTwo) {
                            Log.exception(classCastExceptionTwo);
                        }

                    }
                }

                pagerAdapter.notifyDataSetChanged();
            } else {
                goToServiceCategories();
            }
        } catch (Exception e) {
            Log.exception(e);
            super.onBackPressed();
        }
    }

    /**
     * This function will read intent data.
     */
    private void processIntent(Intent intent) {
        try {
            mainCategoryId = intent.getIntExtra("MAIN_CATEGORY_ID", -1);
            isDeepLinked = intent.getBooleanExtra("KEY_IS_DEEP_LINKED", false);
            if (isDeepLinked) {
                // Deep links carry catId, subCatId, subHeading and serviceId. A missing key leaves
                // its field null, and setAdapter later uses subCatId to pick the opening tab.
                categoryId = intent.getStringExtra("catId");
                deepLinkedSubCategoryId = intent.getStringExtra("subCatId");
                deepLinkedSubHeading = intent.getStringExtra("subHeading");
                deepLinkedServiceId = intent.getStringExtra("serviceId");
            } else {
                Bundle bundle = intent.getExtras();
                // A null extras bundle throws here and is caught by the outer handler, which
                // leaves categoryId as it was.
                categoryId = bundle.getString("CATID");
                try {
                    // Color.parseColor throws NullPointerException for a missing COLOR, and the
                    // inner catch keeps themeColor at the primary colour set in onCreate. An
                    // unparsable string throws IllegalArgumentException, which reaches the outer
                    // catch with the same effect.
                    themeColor = Color.parseColor(bundle.getString("COLOR"));
                } catch (NullPointerException e) {
                    Log.exception(e);
                }
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    private void setCashKaroVisibility() {
        // The button shows only when the feature flag is on and this category's cart holds at
        // least one service.
        if (App.getInstance().isCashKaroEnabled()) {
            int visibility;
            if (Cart.getServices(categoryId).isEmpty()) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            vCashKaro.setVisibility(visibility);
        } else {
            vCashKaro.setVisibility(View.GONE);
        }
    }

    private void showFilter(boolean status) {
        if (status)
            findViewById(R.id.filter).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.filter).setVisibility(View.GONE);
    }

    private void submitFilter() {
        // With nothing selected this only closes the drawer if it is still open. Done has already
        // closed it before calling here, so from that path nothing changes.
        if (filterCategoriesAdapter.getSelectedCategories().length < 1) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                drawer.closeDrawer(Gravity.RIGHT);
            }
        } else {
            // The filtered list gets a ServicesFragment with no subcategory, carrying the selected
            // filter names and the category id instead. replace() discards any earlier filtered
            // fragment in the container.
            ServicesFragment fragment = ServicesFragment.newInstance(null, getResources().getColor(R.color.colorPrimary), themeColor);
            fragment.setFilterData(filterCategoriesAdapter.getSelectedCategories(), this.categoryId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_fragment, fragment);
            transaction.commit();
            containerFilteredData.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            // Tells onBack that the next press must restore the pager and tabs instead of leaving.
            hidePager = true;
        }
    }

    private void validateServices() {
        try {
            // Sends one entry per cart service. Example: a service with id 7 and quantity 2
            // becomes {"service_count":"2","serviceId":7}, and the quantity is always sent as a
            // string.
            if (getStock() != null) {
                showLoader(true);
                JSONArray productsJsonArray = new JSONArray();
                for (Map.Entry<String, Service> stringServiceEntry : getStock().entrySet()) {
                    Service service = stringServiceEntry.getValue();
                    JSONObject products = new JSONObject();
                    products.put("service_count", String.valueOf(service.getQuantity()));
                    products.put("serviceId", service.getId());
                    productsJsonArray.put(products);
                }
                HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
                params.put("serviceAndProductCountRequests", productsJsonArray);
                params.put("cid", categoryId);
                params.put("user_id", PreferenceHandler.readString(getContext(), "sellerId", ""));
                // The reply lands in onApiResult's validate branch, which hides the loader and
                // opens the products screen on success.
                callApiByPost("/service-validate/v2/only-services", params);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "Checkout clicked");
                jsonObject.put("data", productsJsonArray);
                jsonObject.put("screen", "services");
                TrackerDorleLor.getInstance(this).logEvent("Clicked", jsonObject);
            }
        } catch (Exception e) {
            // A JSON or request failure hides the loader that the reply branch would otherwise
            // hide, and shows a toast.
            Log.exception(e);
            showLoader(false);
            Dialogs.showToast(getContext(), getString(R.string.something_went_wrong1));
        }
    }

    /**
     * Adds the service to the cart when both arguments are non-null, then re-sums the whole
     * category cart. Passing nulls only recomputes.
     */
    public void addPackage(String packageId, Service service) {
        try {
            int totalPrice = 0, totalTime = 0, timeInInt;
            arrayList = new ArrayList<>();
            // Add the given service to the cart.
            if (packageId != null && service != null)
                Cart.getInstance().addService(this, service);
            // Price here is only the sum of getExtraCharges, whereas updateCheckoutButton and
            // removeRecord add products amount plus per-minute charge × time × quantity. Example:
            // extra charges 100 and 50, times 30 and 20, quantities 1 and 2 give 150 and 70
            // minutes.
            for (Service cartService : getStock().values()) {
                totalPrice = totalPrice + Integer.parseInt(cartService.getExtraCharges());
                String perMin = cartService.getPerMinCharge();
                String time = cartService.getApproxTime();
                // A non-numeric charge or time throws here and ends the loop, so manageCheckout is
                // skipped and the bar keeps the old totals. The service added above stays in the
                // cart.
                int perMinInt = Integer.parseInt(perMin);
                timeInInt = Integer.parseInt(time);

                try {
                    totalTime = totalTime + (timeInInt * cartService.getQuantity());
                    cartService.setQuantity((cartService.getQuantity()));
                } catch (Exception e) {
                    Log.exception(e);
                }

                arrayList.add(cartService.getId());
            }

            manageCheckout(totalPrice, totalTime);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * A later call with the same id replaces the earlier choice.
     */
    public void addPackageService(String id, Service service) {
        try {
            selectedPackageServices.put(id, service);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Finds the priced Service for a package and its chosen options by looking up a composite key
     * in Constants.packageServices. It returns null when nothing matches or parsing fails.
     */
    public Service convertPackageToService(Service packageData) {
        Service service = null;
        try {
            List<PackageService> packageServiceList = packageData.getPackageServices();

            String key = "";

            String packageserviceOptionIDs = "";
            // Option ids are joined in package-list order, with a comma after every entry except
            // the list's last. Example: package 10 with services A, B, C and choices A→3, C→5
            // gives key 10_3,5; choices A→3, B→4 with C unchosen give 10_3,4, with a trailing
            // comma.
            for (int i = 0; i < packageServiceList.size(); i++) {
                //check that PS  object of package service is selected by user or not
                String uniqueID = packageServiceList.get(i).getId();
                if (selectedPackageServices.containsKey(uniqueID)) {
                    Service selectedService = selectedPackageServices.get(uniqueID);
                    if (selectedService != null) {
                        String serviceOptionID = selectedService.getPackageserviceOptionID();

                        if (i == packageServiceList.size() - 1) {
                            packageserviceOptionIDs = packageserviceOptionIDs + serviceOptionID;
                        } else {
                            packageserviceOptionIDs = packageserviceOptionIDs + serviceOptionID + ",";
                        }
                    }
                }
            }

            key = packageData.getId() + "_" + packageserviceOptionIDs;

            // The first object with a non-null value for the key wins and is parsed by Gson into a
            // Service.
            JSONArray array = Constants.packageServices;
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    if (!jsonObject.isNull(key)) {
                        String serviceJson = jsonObject.optString(key);

                        Gson gson = new Gson();

                        service = gson.fromJson(serviceJson, Service.class);

                        return service;

                    }
                }

            } catch (Exception e) {
                Log.exception(e);
            }

        } catch (Exception e) {
            Log.exception(e);
        }

        return service;
    }

    /**
     * Clears the manipulated per-minute charge on each service in the map from getStock, then
     * returns that same map.
     */
    public LinkedHashMap<String, Service> getAlreadySelectedProducts() {
        LinkedHashMap<String, Service> alreadySelectedProducts = getStock();

        for (Map.Entry<String, Service> stringServiceEntry : alreadySelectedProducts.entrySet()) {
            Service service = stringServiceEntry.getValue();
            service.setManipulatedPerMinuteCharge(null);
        }
        return alreadySelectedProducts;
    }

    /**
     * Sums getTotalPackagesPrice over the package's services that have a recorded choice, treating
     * null or empty prices as 0, then adds the package's getFinalTotalCost. Example: choices
     * priced 300 and 200 with a final cost of 1000 give 1500.
     */
    public int getPackageTotalPrice(Service packageData) {

        int total = 0;
        int totalOfServices = 0;

        try {
            List<PackageService> packageServiceList = packageData.getPackageServices();
            for (int i = 0; i < packageServiceList.size(); i++) {//of selected object of package service

                String uniqueID = packageServiceList.get(i).getId();//of selected object of package service

                if (selectedPackageServices.containsKey(uniqueID)) {
                    Service service = selectedPackageServices.get(uniqueID);

                    if (service != null) {
                        String price = service.getTotalPackagesPrice();
                        int serviceAmount = price != null && price.length() > 0 ? Integer.parseInt(price) : 0;
                        totalOfServices = totalOfServices + serviceAmount;
                    }
                }
            }

            //Previously added services total + package service total
            String previousServicePrice = packageData.getFinalTotalCost();
            int servicesTotalCost = previousServicePrice != null && previousServicePrice.length() > 0 ? Integer.parseInt(previousServicePrice) : 0;

            total = totalOfServices + servicesTotalCost;
        } catch (Exception e) {
            Log.exception(e);
            // Fall back to the part summed before the failure.
            total = totalOfServices;
        }

        return total;
    }

    /**
     * Posts the category id with the basic params; the reply rebuilds the tabs in onApiResult's
     * subcategories branch.
     */
    public void getSubCategories(String categoryId) {
        try {
            showLoader(true);

            HashMap<String, Object> params = ApiHelper.getBasicParams(this);
            params.put("categoryId", categoryId);
            callApiByPost("/userapi/subcategories", params, false);
        } catch (Exception e) {
            Log.exception(e);
            showLoader(false);
        }

    }

    /**
     * Returns true only when the cart has an entry for the id and that entry has a non-empty id.
     */
    public boolean isPackageExists(String packageId) {
        Service service = getStock().get(packageId);
        boolean exists = false;
        if (service != null && service.getId() != null && service.getId().length() > 0) {

            exists = true;
        }
        return exists;
    }

    @Override
    public void onApiResult(String api, String result, String errorMsg, Object tag) {
        super.onApiResult(api, result, errorMsg, tag);
        // On success the colour from object.color becomes themeColor before subcategories and
        // filters are requested. A non-success status shows the server's message instead.
        if (api.equalsIgnoreCase("userapi/find-firstchild-color")) {
            try {
                showLoader(false);
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.optString("message");
                String status = jsonObject.optString("status");

                if (status.equalsIgnoreCase("success")) {
                    JSONObject object = jsonObject.optJSONObject("object");
                    String color = object.optString("color");
                    themeColor = Color.parseColor(color);
                    getSubCategories(categoryId);
                    changeColorTheme(themeColor);
                    getFilterCategories();
                    Bundle parameters = Analytics.getFBParams();
                    parameters.putString("fb_currency", "INR");
                    parameters.putString("fb_content_type", categoryName);
                    parameters.putString("fb_content_id", categoryId);
                    Analytics.getFBLogger().logEvent("fb_mobile_content_view", parameters);
                } else {
                    Utility.getAppDialog(this, message).show();
                }

            } catch (Exception e) {

                Log.exception(e);
            }
        } else if (api.equalsIgnoreCase("/services/filter")) {
            try {
                // When the server marks filtering on, each returned name becomes a FilterCategory
                // in the drawer's adapter; otherwise the filter entry is hidden.
                FilterModel filterModel = new Gson().fromJson(result, FilterModel.class);
                if (filterModel.getObject().isIsFilter()) {
                    showFilter(true);
                    ArrayList<FilterCategory> filterCategories = new ArrayList<>();
                    for (String filterCategory : filterModel.getObject().getData()) {
                        filterCategories.add(new FilterCategory(filterCategory));
                    }
                    filterCategoriesAdapter.update(filterCategories);
                } else {
                    showFilter(false);
                }
            } catch (Exception e) {
                Log.exception(e);
            }
            // Runs after either outcome, and after a parse failure, so the options menu is
            // rebuilt.
            invalidateOptionsMenu();
        } else if (api.equalsIgnoreCase("/userapi/subcategories")) {
            try {
                TabModel tabModel = new Gson().fromJson(result, TabModel.class);
                if (tabModel.getStatus().equalsIgnoreCase("success")) {
                    List<SubCategory> categoriesList = tabModel.getSubCategories();

                    // Contents are replaced in place, so the listener that setAdapter attached
                    // earlier keeps reading the same list instance.
                    if (subCategories == null) {
                        subCategories = new ArrayList<>();
                    } else {
                        subCategories.clear();
                    }

                    if (categoriesList != null) {
                        for (int i = 0; i < categoriesList.size(); i++) {
                            subCategories.add(categoriesList.get(i));
                        }
                    }

                    // At least one subcategory builds the tabs. None hides the filter entry and
                    // shows the empty state.
                    if (subCategories != null && subCategories.size() > 0) {
                        showLoader(false);
                        setAdapter(subCategories.size(), subCategories);
                        noDataFound(false);
                    } else {
                        showLoader(false);
                        showFilter(false);
                        if (subCategories != null) {
                            subCategories.clear();
                        }
                        noDataFound(true);
                    }
                } else {
                    showLoader(false);
                    if (tabModel != null) {
                        Utility.getAppDialog(getContext(), tabModel.getMessage()).show();
                    }
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (api.equalsIgnoreCase("/service-validate/only-services") || api.equalsIgnoreCase("/service-validate/v2/only-services")) {
            showLoader(false);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equalsIgnoreCase("success")) {
                        try {
                            // Moves on only if this category's cart still has items when the reply
                            // arrives.
                            if (getStock().size() > 0) {
                                Intent intent = new Intent(this, HomeCareProductsActivity.class);
                                intent.putExtra("CATEGORY_NAME", categoryName);
                                intent.putExtra("CATID", categoryId);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.exception(e);
                        }
                    } else {
                        Utility.getAppDialog(getContext(), message).show();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View v) {
        // Applied before dispatch so a quick second tap cannot start checkout twice.
        Utility.disableDoubleClick(v);
        if (v == vCartContainer || v == vCheckout) {
            checkout();
        } else if (v == vCashKaro) {
            Analytics.trackEvent(categoryName + "DYNAMIC_TAB_SCREEN", "TAP", "Take service free of cost");
            Appflyers.getInstance().trackDynamicTabScreenCashKro();
            startActivity(new Intent(this, CashKaroActivity.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_tabs_drawer);
        setUpActionBar();
        mHubId = PreferenceHandler.readString(getContext(), "hub_id", "");
        themeColor = getResources().getColor(R.color.colorPrimary);
        categoryName = PreferenceHandler.readString(this, "selectedtab", "");
        // Must run before initConsultation and getCategories, because both read categoryId.
        processIntent(getIntent());

        drawer = findViewById(R.id.drawer_layout);
        // A touch whose coordinates fall inside the rectangle built from the layout's screen
        // position and size unlocks and closes the right drawer and consumes the event. Other
        // touches pass on.
        drawer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int coords[] = new int[2];
                drawer.getLocationOnScreen(coords);
                Rect rect = new Rect(coords[0], coords[1], coords[0] + drawer.getWidth(), coords[1] + drawer.getHeight());
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                    drawer.closeDrawer(Gravity.RIGHT);
                    return true;
                }
                return false;
            }
        });
        vRecyclerSubCategoriesFilter = findViewById(R.id.vRecyclerSubCategoriesFilter);
        vDone = findViewById(R.id.done);
        vReset = findViewById(R.id.reset);
        vReset.setVisibility(View.GONE);
        vContainerReset = findViewById(R.id.container_reset);
        vCartContainer = findViewById(R.id.container_cart);
        vCartItemCount = findViewById(R.id.cart_item_count);
        // The Reset control is shown only while the adapter reports at least one selection.
        filterCategoriesAdapter = new FilterCategoriesAdapter(new FilterCategoriesAdapter.Callback() {
            @Override
            public void onSelection(boolean selection) {
                if (selection) {
                    vReset.setVisibility(View.VISIBLE);
                } else {
                    vReset.setVisibility(View.GONE);
                }
            }
        });
        vRecyclerSubCategoriesFilter.setAdapter(filterCategoriesAdapter);
        mCartItemAnim = AnimationUtils.loadAnimation(this, R.anim.cart_item);
        vCartContainer.setOnClickListener(this);

        // Done closes the drawer first, then applies the selection.
        vDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                drawer.closeDrawer(Gravity.RIGHT);
                submitFilter();
            }
        });

        vReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterCategoriesAdapter.reset();
            }
        });

        subCategories = new ArrayList<>();

        // Package-selection maps used by addPackageService, convertPackageToService,
        // getPackageTotalPrice and removePackage.
        selectedPackageServices = new LinkedHashMap<>();
        mselectedFinalPackage = new LinkedHashMap<>();

        initConsultation();
        initCashKaro();
        initCheckout();

        mViewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tab_layout);
        containerFilteredData = findViewById(R.id.container_fragment);
        // Falls back to "Services" when no tab name is stored.
        String webTitle = PreferenceHandler.readString(this, "selectedtab", "");

        if (TextUtils.isEmpty(webTitle)) {
            webTitle = "Services";
        }
        setToolbarTitle(webTitle);
        ((TextView) findViewById(R.id.toolbar_title)).setText(webTitle);
        initFilter();
        showFilter(false);
        // Normalised only after the title is set, so the toolbar keeps the stored text while
        // analytics event names use BEAUTY.
        if (categoryName.equalsIgnoreCase("Beauty")) {
            categoryName = "BEAUTY";
        }
        Analytics.trackEvent(categoryName + "DYNAMIC_TAB_SCREEN", "SCREEN_VIEWED_WITH_CATEGORY", categoryName);
        getCategories();

        Appflyers.getInstance().trackDynamicTabScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onFetchServices() {
        setCashKaroVisibility();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intent fields are re-read before super. Only deep links trigger a fresh fetch; other
        // intents update categoryId and the colour without reloading.
        processIntent(intent);
        super.onNewIntent(intent);
        if (isDeepLinked) {
            getCategories();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Returns false after onBack so the home item is not also passed to the base class.
            onBack();
            return false;
        } else if (id == R.id.filter) {
            // Open the drawer
            drawer.openDrawer(Gravity.RIGHT);
            // Same locking as the filter button in initFilter, so the drawer closes only through
            // this class's close paths.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sums the cart on every return to this screen, so the bar reflects the Cart's current
        // contents.
        updateCheckoutButton(null, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackScreen("DYNAMIC_TAB_SCREEN");
    }

    /**
     * Removes the package from the cart and re-sums the remaining services from extra charges, as
     * addPackage does.
     */
    public void removePackage(Service packageData) {

        try {
            // Totals are recomputed only when the package was in this category's cart, but the id
            // is dropped from mselectedFinalPackage either way.
            if (getStock().containsKey(packageData.getId())) {

                Cart.getInstance().removeService(packageData);
                int totalPrice = 0, totalTime = 0;

                arrayList = new ArrayList<>();
                for (Map.Entry<String, Service> entry : getStock().entrySet()) {

                    Service service = entry.getValue();
                    totalPrice = totalPrice + Integer.parseInt(service.getExtraCharges());

                    String perMin = service.getPerMinCharge();
                    String time = service.getApproxTime();

                    int perMinInt = Integer.parseInt(perMin);
                    int timeInInt = Integer.parseInt(time);

                    try {
                        totalTime = totalTime + (timeInInt *
                                service.getQuantity());
                        service.setQuantity((service.getQuantity()));

                    } catch (Exception e) {
                        Log.exception(e);
                    }
                    arrayList.add(service.getId());
                }
                manageCheckout(totalPrice, totalTime);
            }

            mselectedFinalPackage.remove(packageData.getId());

        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public void removeRecord(Service service) {
        try {
            // Nothing changes when the service is not in this category's cart.
            if (getStock().containsKey(service.getId())) {
                Cart.getInstance().removeService(service);
                int totalPrice = 0, totalTime = 0;

                arrayList = new ArrayList<>();
                for (Map.Entry<String, Service> entry : getStock().entrySet()) {
                    Service cartService = entry.getValue();
                    // Here each entry adds productsAmount + perMinCharge × approxTime × quantity,
                    // as updateCheckoutButton does. Example: 200, 5, 30, quantity 2 gives 500 and
                    // 60 minutes.
                    totalPrice = totalPrice + Integer.parseInt(cartService.getProductsAmount());

                    String perMin = cartService.getPerMinCharge();
                    String time = cartService.getApproxTime();

                    int perMinInt = Integer.parseInt(perMin);
                    int timeInInt = Integer.parseInt(time);
                    totalPrice = totalPrice + perMinInt * timeInInt * cartService.getQuantity();
                    totalTime = totalTime + (timeInInt * cartService.getQuantity());

                    arrayList.add(cartService.getId());
                }

                manageCheckout(totalPrice, totalTime);
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Builds a new pager adapter each time it is called, colours the screen from the first
     * subcategory and logs that tab as viewed. For deep links it then jumps to the linked
     * subcategory.
     */
    public void setAdapter(int size, List<SubCategory> subCategoryList) {
        try {
            pagerAdapter = new ServicesPagerAdapter(getSupportFragmentManager(), subCategoryList);
            // An unparsable colour in the first entry throws before the adapter is attached, and
            // the outer catch then only hides the loader.
            changeColorTheme(Color.parseColor(subCategoryList.get(0).getColor()));
            logEventContentViewed(0);

            mViewPager.setAdapter(pagerAdapter);
            // Each selected page recolours the screen from its own subcategory and logs its own
            // view event.
            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    changeColorTheme(Color.parseColor(subCategoryList.get(position).getColor()));
                    logEventContentViewed(position);
                }
            });
            tabLayout.setupWithViewPager(mViewPager);

            // Selects the first tab whose id equals the deep-linked subcategory id; with no match
            // the pager stays on the first tab.
            if (isDeepLinked) {
                try {
                    for (int i = 0; i < subCategoryList.size(); i++) {
                        if (subCategoryList.get(i).getId().equals(deepLinkedSubCategoryId)) {
                            mViewPager.setCurrentItem(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
            }
        } catch (Exception e) {
            Log.exception(e);
            showLoader(false);
        }

    }

    /**
     * Called after every recomputation through manageCheckout, so the badge count and vCashKaro
     * visibility track the cart.
     */
    public void setCart() {
        setCashKaroVisibility();
        vCartItemCount.setText(String.valueOf(Cart.getServices(categoryId).size()));
        vCartItemCount.startAnimation(mCartItemAnim);
    }

    /**
     * Lets fragments tint the drawer's Done button and reset bar with their colour.
     */
    public void setFilterBackground(int color) {
        vDone.setBackgroundColor(color);
        vContainerReset.setBackgroundColor(color);
    }

    /**
     * Optionally adds a service, then sums amount and minutes over this category's cart and
     * redraws the bar. Example: products amount 200, per-minute charge 5, time 30 and quantity 2
     * give 200 + 5 × 30 × 2 = 500 and 60 minutes.
     */
    public LinkedHashMap<String, Service> updateCheckoutButton(String packageId, Service service) {
        try {
            int totalAmount = 0, totalTime = 0, serviceTime;
            arrayList = new ArrayList<>();
            // Add the given service to the cart.
            if (packageId != null && service != null)
                Cart.getInstance().addService(this, service);
            for (Service cartService : Cart.getServices(categoryId).values()) {
                int quantity = cartService.getQuantity();
                // A stored quantity of 0 counts as 1, so a service with quantity 0 and time 30
                // still adds 30 minutes and one unit of per-minute charge.
                if (quantity == 0) {
                    quantity = 1;
                }
                totalAmount = totalAmount + Integer.parseInt(cartService.getProductsAmount());
                serviceTime = Integer.parseInt(cartService.getApproxTime());
                totalTime = totalTime + (serviceTime * quantity);
                totalAmount = totalAmount + Integer.parseInt(cartService.getPerMinCharge()) * serviceTime * quantity;
                arrayList.add(cartService.getId());
            }

            manageCheckout(totalAmount, totalTime);
        } catch (Exception e) {
            Log.exception(e);
        }
        // Returns the cart map even when summing failed, so callers always receive the current
        // selection.
        return getStock();
    }

    private void changeColorTheme(int themeColor) {
    }

    public void onScroll(boolean showElevation) {
    }

    /**
     * Supplies one fragment per subcategory. Pages named Package or Packages, in any case, get a
     * PackageFragment, and all others get a ServicesFragment.
     */
    public class ServicesPagerAdapter extends FragmentStatePagerAdapter {
        private final List<SubCategory> subCategories;

        public ServicesPagerAdapter(FragmentManager fm, List<SubCategory> subCategoryList) {
            super(fm);
            // Copies the list, so the activity's in-place clear and refill does not change this
            // adapter's count; the new contents reach the pager only when setAdapter builds a new
            // adapter.
            this.subCategories = new ArrayList<>();
            subCategories.clear();
            subCategories.addAll(subCategoryList);
        }

        @Override
        public int getCount() {
            return subCategories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The same theme colour goes to both fragment types, while ServicesFragment also
            // receives the primary colour.
            return (subCategories.get(position).getSubCat().equalsIgnoreCase("Packages") ||
                    subCategories.get(position).getSubCat().equalsIgnoreCase("Package")) ?
                    PackageFragment.newInstance(subCategories.get(position), themeColor) :
                    ServicesFragment.newInstance(subCategories.get(position), getResources().getColor(R.color.colorPrimary), themeColor);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subCategories.get(position).getSubCat();
        }
    }
}
