/*
 * Shows one swipeable details page per service from the SERVICES extra, opening on the clicked
 * SERVICE, with a cart badge for one category. Each page is a ServiceDetailsFragment that reports
 * add and remove taps back through its Callback. setSelected finds the service's position by id
 * and updates Cart. refreshAtPosition then refreshes the badge and that page. The cart button
 * checks for an empty cart, Cart's checkout rule and login, in that order, before opening
 * HomeCareProductsActivity. A LoginDialog comes first when the user is not logged in.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareProductsActivity;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.custom.ServiceDetailsPageTransformer;
import dorlelor.app.com.yesmadamservices.views.dialog.LoginDialog;
import dorlelor.app.com.yesmadamservices.views.fragment.ServiceDetailsFragment;

public class ServiceDetailsActivity extends BaseActivity implements ServiceDetailsFragment.Callback, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys read in onCreate: SERVICE is the clicked service, SERVICES the pager list,
     * CATEGORY_ID the cart category and SOURCE a fallback title.
     */
    public static final String SERVICE = "SERVICE";
    public static final String SOURCE = "SOURCE";
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String SERVICES = "SERVICES";
    private ViewPager mViewPager;
    private ArrayList<Service> mServices;
    private String mCategoryId;
    /**
     * Holds the SOURCE extra; setTitle falls back to it when a page's head value is empty.
     */
    private String title;
    private Service mClickedService;
    private ServiceDetailsAdapter servicesAdapter;
    private View vClose;
    private View vContainerCart;
    private TextView vCartItemCount;
    private TextView vTitle;
    private Animation mCartItemAnim;

    /**
     * Prefers the CATEGORY_ID extra and otherwise uses the clicked service's category. At least
     * one of CATEGORY_ID or SERVICE must be passed, since mClickedService is dereferenced when
     * mCategoryId is null.
     */
    private String getCategoryId() {
        if (mCategoryId != null) {
            return mCategoryId;
        } else {
            return mClickedService.getCatId();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }

        mClickedService = (Service) getIntent().getSerializableExtra(SERVICE);
        mCategoryId = getIntent().getStringExtra(CATEGORY_ID);
        mServices = (ArrayList<Service>) getIntent().getSerializableExtra(SERVICES);
        title = getIntent().getStringExtra(SOURCE);

        // With no services there is nothing to page through. The screen closes before any view is
        // bound, and the return stops the rest of onCreate.
        if (mServices == null || mServices.isEmpty()) {
            finish();
            return;
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        vClose = findViewById(R.id.close);
        vContainerCart = findViewById(R.id.container_cart);
        vCartItemCount = (TextView) findViewById(R.id.cart_item_count);
        vTitle = (TextView) findViewById(R.id.title);
        mCartItemAnim = AnimationUtils.loadAnimation(this, R.anim.cart_item);

        servicesAdapter = new ServiceDetailsAdapter(getSupportFragmentManager());

        vClose.setOnClickListener(this);
        vContainerCart.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(this);

        vTitle.setText("");

        vCartItemCount.setTextColor(getResources().getColor(R.color.black));
        vCartItemCount.setBackground(getResources().getDrawable(R.drawable.bg_round_solid_white));
        mViewPager.setAdapter(servicesAdapter);
        mViewPager.setPageTransformer(false, new ServiceDetailsPageTransformer(mViewPager));

        // setCurrentItem needs the adapter set first, so this comes after setAdapter. The badge is
        // filled once for the opening state.
        moveToClickedPosition();
        setCart(getCategoryId());
    }

    @Override
    public void onClick(View view) {
        if (view == vClose) {
            finish();
        } else if (view == vContainerCart) {
            // The badge and this check read the same per-category list, so a badge showing 0 means
            // this empty-cart dialog.
            if (Cart.getServices(getCategoryId()).isEmpty()) {
                Utility.getAppDialog(this, "Cart is empty. Add services in cart to proceed").show();
            } else {
                // When checkout is invalid, a message appears only if the cart's total minutes
                // fall below Cart.MINIMUM_SERVICE_MINUTES, quoting both numbers. Any other reason
                // isValidCheckout fails shows nothing.
                if (Cart.getInstance().isValidCheckout(getCategoryId())) {

                    if (User.getInstance().isLoggedIn()) {
                        goToHomeCareProducts();
                    } else {
                        // Only a verified OTP continues to the products screen; closing the dialog
                        // leaves the user on this page.
                        LoginDialog loginDialog = new LoginDialog(getContext(), new LoginDialog.Callback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onOtpVerified() {
                                goToHomeCareProducts();
                            }

                            @Override
                            public void onClose() {

                            }
                        });

                        loginDialog.show();
                    }

                } else {
                    int serviceMinutes = Cart.getInstance().getServiceMinutes(getCategoryId());
                    if (serviceMinutes < Cart.MINIMUM_SERVICE_MINUTES) {
                        String msg = "Total service minutes in your cart is " + serviceMinutes + ", which is less than the required " + Cart.MINIMUM_SERVICE_MINUTES + " minutes. Please add more services to proceed.";
                        Utility.getAppDialog(this, msg).show();
                    }
                }
            }
        }
    }

    /**
     * Services are matched by id, and the first match wins. Without a match the pager stays on its
     * first page and the title stays at the empty text set in onCreate.
     */
    private void moveToClickedPosition() {
        if (mClickedService == null || mServices == null) {
            return;
        }
        for (int i = 0; i < mServices.size(); i++) {
            if (mServices.get(i).getId().equals(mClickedService.getId())) {
                mViewPager.setCurrentItem(i);
                setTitle(mServices.get(i).getHeadValue());
                return;
            }
        }
    }

    /**
     * Resets the service to a single fresh selection before storing it: quantity 1 and the
     * selected product list emptied, then addDuplicateServiceProduct is called. Any failure is
     * only logged.
     */
    private void addToCart(final Service service, final int position) {

        try {
            service.setSelected(true);
            service.setQuantity(1);
            service.removeAllSelectedProductList();
            service.addDuplicateServiceProduct();
            Cart.getInstance().addService(this, service);
            refreshAtPosition(position, service);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * The badge is updated before the page, so both show the cart as it is after the change.
     */
    private void refreshAtPosition(int position, Service service) {
        setCart(getCategoryId());
        // instantiateItem returns the page the pager shows at that position, also one restored
        // after the screen was recreated.
        ServiceDetailsFragment fragment = (ServiceDetailsFragment) servicesAdapter.instantiateItem(mViewPager, position);
        fragment.processSelection(service);
    }

    /**
     * Looks up the list position by id. Adding stores the fragment's own service object. Removing
     * clears the flag on the list's object, while the cart removal uses the given one. An id not
     * in mServices changes nothing.
     */
    private void setSelected(Service service, boolean selected) {

        for (int i = 0; i < mServices.size(); i++) {
            Service clickedService = mServices.get(i);

            if (clickedService.getId().equals(service.getId())) {

                if (selected) {
                    addToCart(service, i);

                } else {
                    clickedService.setSelected(false);
                    Cart.getInstance().removeService(service);
                    refreshAtPosition(i, clickedService);
                }

                break;
            }
        }
    }

    @Override
    public void onClickAddToCart(Service service) {
        setSelected(service, true);
    }

    @Override
    public void onClickRemoveFromCart(Service service) {
        setSelected(service, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each newly selected page sets the title and reports the service to Appflyers.
        setTitle(mServices.get(position).getHeadValue());
        Appflyers.getInstance().trackServiceView(mServices.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows how many services of this category are in the cart and replays the badge animation on
     * every update, including the first load.
     */
    public void setCart(String categoryId) {
        vCartItemCount.setText(String.valueOf(Cart.getServices(categoryId).size()));
        vCartItemCount.startAnimation(mCartItemAnim);
    }

    /**
     * Fallback order: the page's head value, then the SOURCE extra, then empty text.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(this.title)) {
                vTitle.setText(this.title);
            } else {
                vTitle.setText("");
            }
        } else {
            vTitle.setText(title);
        }
    }

    /**
     * Builds every fragment up front, one per service in list order, and getItem hands back these
     * prebuilt instances. The fragment list is sized at construction, so mServices must not change
     * length afterwards.
     */
    private class ServiceDetailsAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<ServiceDetailsFragment> detailsFragments;

        ServiceDetailsAdapter(FragmentManager fm) {
            super(fm);
            detailsFragments = new ArrayList<>(mServices.size());
            for (int i = 0; i < mServices.size(); i++) {
                detailsFragments.add(ServiceDetailsFragment.newInstance(mServices.get(i)));
            }
        }

        @Override
        public int getCount() {
            return mServices.size();
        }

        @Override
        public Fragment getItem(int position) {
            return detailsFragments.get(position);
        }

    }

    private void goToHomeCareProducts() {
        Intent intent = new Intent(this, HomeCareProductsActivity.class);
        // Passes the category and a CART_HOME flag. finish() keeps Back on the next screen from
        // returning here.
        intent.putExtra("CATID", getCategoryId());
        intent.putExtra("CART_HOME", true);
        startActivity(intent);
        finish();
    }


}
