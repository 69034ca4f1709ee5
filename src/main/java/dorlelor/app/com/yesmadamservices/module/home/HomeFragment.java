/*
 * Drives the home screen: it settles on a location, asks the server whether that location is
 * served, and then loads the screen's sections for the hub that answers. onViewCreated binds views
 * and sets the static isRefresh flag. onStart consumes that flag and calls processAddress. A user
 * with no id goes through GPS and reverse geocoding in updateLocation; a user with an id goes
 * through their default address. Both paths end in setCurrentLocationAndCallEligibility, and from
 * there callEligibilityController starts a chain: banners, then main categories and the bottom
 * menu, then footer banners, and last reviews. Location, address and hub values are kept in
 * PreferenceHandler keys such as "lat", "lng", "location", "PLACE_ID" and "hub_id", so one step
 * can read what another wrote.
 */
package dorlelor.app.com.yesmadamservices.module.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.InAppReview;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.analytics.TrackerDorleLor;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.deeplinking.DeepLink;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.misc.AutoScroll;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.CheckNetworkConnection;
import dorlelor.app.com.yesmadamservices.core.utitlity.Constants;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.GeoCodeUtils;
import dorlelor.app.com.yesmadamservices.core.utitlity.LocationHelper;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.ShareUtility;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.address.Address;
import dorlelor.app.com.yesmadamservices.module.address.AddressRepository;
import dorlelor.app.com.yesmadamservices.module.home.banners.Banner;
import dorlelor.app.com.yesmadamservices.module.home.banners.BannersAdapter;
import dorlelor.app.com.yesmadamservices.module.home.footerbanners.FooterBannersAdapter;
import dorlelor.app.com.yesmadamservices.module.home.footerbanners.FooterBannersApi;
import dorlelor.app.com.yesmadamservices.module.home.review.Review;
import dorlelor.app.com.yesmadamservices.module.notification.NotificationRepository;
import dorlelor.app.com.yesmadamservices.module.product.categories.ProductCategoriesActivity;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.HomeCareProductsCart;
import dorlelor.app.com.yesmadamservices.module.service.categories.ServiceCategoriesActivity;
import dorlelor.app.com.yesmadamservices.service.model.BlogApiModel;
import dorlelor.app.com.yesmadamservices.service.model.GeoCodedAddress;
import dorlelor.app.com.yesmadamservices.service.model.MyAddress;
import dorlelor.app.com.yesmadamservices.service.model.OrderFeedbackApiModel;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;
import dorlelor.app.com.yesmadamservices.views.activity.AddNewAddressActivity;
import dorlelor.app.com.yesmadamservices.views.activity.BeautyCoinsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.BlogActivity;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;
import dorlelor.app.com.yesmadamservices.views.activity.MyAddressActivity;
import dorlelor.app.com.yesmadamservices.views.activity.NotificationsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.SearchServiceActivity;
import dorlelor.app.com.yesmadamservices.views.adapter.CategoriesAdapter;
import dorlelor.app.com.yesmadamservices.views.adapter.HomeBlogPostsAdapter;
import dorlelor.app.com.yesmadamservices.views.adapter.LocationAdapter;
import dorlelor.app.com.yesmadamservices.views.adapter.ReviewsAdapter;
import dorlelor.app.com.yesmadamservices.views.adapter.SpecialCategories;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.OrderFeedbackDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.ReferDialog;

/**
 * The hosting activity must implement the nested Callback interface, because getCallback casts
 * getActivity() to it. Results of callApiByGet and callApiByPost come back through the
 * Api.Callback method onApiResult. The notification, blog and footer banner adapters call back
 * into this fragment directly.
 */
public class HomeFragment
    extends BaseFragment
    implements Api.Callback, View.OnClickListener, NotificationRepository.Callback, HomeBlogPostsAdapter.Callback,
               FooterBannersAdapter.Callback {
  /**
   * Static, so it is shared by every instance and survives view recreation. onViewCreated, the
   * update dialog and a return from the address editor set it to true. onStart reads it once,
   * resets it and then reruns processAddress.
   */
  private static boolean isRefresh;
  /**
   * Passed to requestPermissions in checkLocationPermission and matched again in
   * onRequestPermissionsResult.
   */
  public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
  /**
   * The REQUEST_* codes tell onActivityResult which screen returned. The map picker, the saved
   * address list, the GPS resolution, login for referral and the address editor each have their
   * own code.
   */
  private static final int REQUEST_SELECT_ADDRESS = 3;
  private static final int REQUEST_SELECT_ADDRESS_FROM_MAP = 4;
  private static final int REQUEST_RESOLUTION_REQUIRED = 5;
  private static final int REQUEST_LOGIN_FOR_REFER = 20;
  private static final int REQUEST_UPDATE_ADDRESS = 11;
  /**
   * Public and static, and reset to true in onViewCreated. While it is false, updateLocation skips
   * saving the GPS result and skips the eligibility and address steps, but it still posts to the
   * location tracker.
   */
  public static boolean continueSavingLocation = true;
  /**
   * Read from the "sellerId" preference in onViewCreated and again in every onResume. When it is
   * empty, processAddress takes the GPS path instead of looking up a default address.
   */
  public String mUserId;
  private TextView vNotificationCount;
  private TextView vChangeLocation;
  private TextView vAddressLine2;
  private TextView vSearch;
  private RecyclerView locationList;
  private RecyclerView vRecyclerCategories;
  private RecyclerView vRecyclerSpecialCategories;
  private CategoriesAdapter categoriesAdapter;
  private SpecialCategories mSpecialCategoriesAdapter;
  /**
   * Created empty in onViewCreated, after initCategories has run. onFetchMainCategories clears it
   * and refills it from each response.
   */
  private List<MainCategoryApi.MainCategory> mainCategories;
  /**
   * Holds the id of the last main category tapped. Tapping a category with a different id clears
   * HomeCareProductsCart.
   */
  private int mainCategoryId;
  private String categoryName;
  /**
   * Created in onViewCreated, so it is bound to the main thread's looper. onNewNotification posts
   * its refetch here.
   */
  private Handler handler;
  public View vContainerCategories;
  private View provideLocationOnlyAtTextView;
  private View vDrawerIcon;
  private ReviewsAdapter reviewsAdapter;
  private View vContainerReviews;
  private BannersAdapter bannersAdapter;
  private FooterBannersAdapter footerBannersAdapter;
  private RecyclerView vBanners;
  private boolean isLoggedIn;
  private View vContainerBlog;
  private RecyclerView vRecentBlogPosts;
  private View vViewAllRecentBlogPost;
  private RecyclerView vMostViewedBlogPosts;
  private ImageView vNotification;
  private View vViewAllMostViewedBlogPost;
  private HomeBlogPostsAdapter mRecentBlogPostsAdapter;
  private HomeBlogPostsAdapter mMostViewedBlogPostsAdapter;
  private NestedScrollView vServiceUnavailable;
  private Location mLastLocation;
  private LocationHelper locationHelper;
  private View vBeautyCoinsContainer;
  private View vBuyProductsContainer;
  private AppCompatImageView vBuyProducts;
  private View currentLocationLayout;
  private RecyclerView vFooterBanners;
  private View vFooterBannersContainer;
  /**
   * Both fields are kept because the feedback dialog's callback is built only once. The callback
   * reads feedbackOrderId to send the current order. The POST result handler later compares
   * feedbackRating with 4.
   */
  private float feedbackRating;
  private int feedbackOrderId;
  /**
   * Text built from the Geocoder result, then replaced by the formatted address from GeoCodeUtils.
   * It is passed as the display text when a logged-out user's location is checked.
   */
  private String addressFromCurrentLocation = "";
  private View mView;
  /**
   * Created on first use and reused for later orders; showOrderFeedbackDialog updates its order id
   * and message each time.
   */
  private OrderFeedbackDialog mFeedbackDialog;
  /**
   * Created on first use and reused; its OK callback is replaced on every showCartClearAlert call.
   */
  private AppDialog addressChangeDialog;
  /**
   * Started in onStart and cancelled in onStop, so the banners only rotate while the fragment is
   * visible.
   */
  private AutoScroll bannerAutoScroll;
  /**
   * Hub id from the last successful eligibility check, or "" when there is none or the location is
   * not served. callEligibilityController compares it with the new hub to decide whether carts
   * must be cleared.
   */
  private String mHubId = "";

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  /**
   * Hides the categories and reviews, shows the loader and asks AddressRepository whether the
   * address is served. On "success" it stores the hub and starts getBanners with the response's
   * "hubid". On any other status it clears the stored hub, shows the service-unavailable view and
   * still calls getBanners(""). It then lists the locations that are served. After either branch
   * it replays any pending launch intent as a deep link, tagged with the hub.
   */
  private void callEligibilityController(final String mAddress, String id, String isDeleteSavedAddress, String landmark, String sellerId, String mLatitude, String mLongitude, String placeId) {
    try {
      // These sections are hidden first so that content from the previous location is not shown
      // while the check runs. getMainCategories and getReviews make them visible again once the
      // new data arrives.
      vContainerCategories.setVisibility(View.GONE);
      vContainerReviews.setVisibility(View.GONE);
      showLoader(true);
      AddressRepository.getInstance(new AddressRepository.Callback() {
        @Override
        public void onEligibility(String locationHubId, JSONObject eligibilityResponse) {
          super.onEligibility(locationHubId, eligibilityResponse);
          try {
            String message = eligibilityResponse.optString("message");
            final String status = eligibilityResponse.optString("status");

            if (status.equalsIgnoreCase("success")) {
              JSONObject objectJson = eligibilityResponse.optJSONObject("object");
              String hubId = objectJson.optString("hubid");
              // Carts are cleared only on a real hub change. On the first check mHubId is "", so
              // nothing is cleared. Example: mHubId "3" and a new hub "5" clears the home care
              // products cart, and shows the alert if the service cart holds items.
              if (!TextUtils.isEmpty(mHubId) && !mHubId.equals(locationHubId)) {
                HomeCareProductsCart.getInstance().clear();
                if (!Cart.getInstance().isEmpty()) {
                  showCartClearAlert();
                }
              }
              // The hub id kept in preferences and in mHubId is the callback's locationHubId,
              // while the banners below are fetched with the "hubid" field of the response object.
              PreferenceHandler.writeString(getContext(), "hub_id", locationHubId);
              mHubId = locationHubId;
              vServiceUnavailable.setVisibility(View.GONE);
              getBanners(hubId);
            }
            else {
              PreferenceHandler.writeString(getContext(), "hub_id", "");
              mHubId = "";
              vServiceUnavailable.setVisibility(View.VISIBLE);
              // With an empty hub, getBottomMenuMainCategory resets the bottom menu to (0, "")
              // without a network call. The banner and category requests are still made, for hub
              // "".
              getBanners("");
              // When the location is not served, "object" is expected to be an array of served
              // location names. If it is missing or not an array, the loop below throws, the inner
              // catch logs the error and the location list is left unchanged.
              JSONArray locationJsonArray = eligibilityResponse.optJSONArray("object");
              showLoader(false);

              try {
                ArrayList<String> locationList = new ArrayList<>();
                for (int i = 0; i < locationJsonArray.length(); i++) {
                  // An element that is not a String throws ClassCastException. The rest of the
                  // list is then dropped and the error is logged.
                  String location = (String) locationJsonArray.get(i);
                  locationList.add(location);
                }
                setLocationList(locationList);
              } catch (Exception e) {
                Log.exception(e);
              }

            }
          } catch (Exception e) {
            // An unexpected response shape ends here, and the loader is hidden so the screen does
            // not stay blocked.
            Log.exception(e);
            showLoader(false);
          }

          // This runs after every eligibility response, whether the location is served or not, so
          // a deep link handler can see which hub, if any, was resolved.
          if (Core.getAppLaunchIntent() != null && getActivity() != null) {
            Intent intent = Core.getAppLaunchIntent();
            intent.putExtra("hubId", locationHubId);
            new DeepLink(getActivity()).process(intent);
          }
        }

        @Override
        public void onError(String message) {
          // The error dialog is shown only while the category section is hidden, which means no
          // served location is currently on screen.
          showLoader(false);
          if (vContainerCategories.getVisibility() != View.VISIBLE) {
            showAppDialog(message);
          }
        }
      }).isEligible(mAddress, id, landmark, mLatitude, mLongitude, placeId, isDeleteSavedAddress);

    } catch (Exception e) {
      Log.exception(e);
    }
  }

  /**
   * Hides the loader and lets the user pick a location by hand. A user whose "isMobileDone" flag
   * is false gets the map picker, which returns REQUEST_SELECT_ADDRESS_FROM_MAP. Other users get
   * their saved address list, which returns REQUEST_SELECT_ADDRESS.
   */
  private void changeLocation() {
    locationProgress(false);
    showLoader(false);
    if (!PreferenceHandler.readBoolean(getContext(), "isMobileDone", false)) {
      Intent intent = new Intent(getActivity(), AddNewAddressActivity.class);
      intent.putExtra("IS_SEARCH_SERVICE_ON_ADDRESS", true);
      intent.setAction("ACTION_SELECT_ADDRESS_FROM_MAP");
      startActivityForResult(intent, REQUEST_SELECT_ADDRESS_FROM_MAP);
    }
    else {
      Intent intent = new Intent(getContext(), MyAddressActivity.class);
      intent.putExtra("from", "home");
      startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
    }
  }

  /**
   * First step of the section chain. Success and error both go on to main categories and the
   * bottom menu, so a failed banner request never stops the rest of the screen from loading. Only
   * the banner strip's visibility depends on the outcome.
   */
  private void getBanners(final String hubId) {
    new Repository(new Repository.Callback() {
      @Override
      public void onError(String message) {
        super.onError(message);
        getMainCategories(hubId);
        getBottomMenuMainCategory(hubId);
        vBanners.setVisibility(View.GONE);
      }

      @Override
      public void onFetchBanners(List<Banner> banners) {
        super.onFetchBanners(banners);
        getMainCategories(hubId);
        getBottomMenuMainCategory(hubId);
        bannersAdapter.update(banners);
        vBanners.setVisibility(View.VISIBLE);
      }
    }).getBanners(hubId);
  }

  /**
   * Throws ClassCastException if the host activity does not implement Callback, and returns null
   * when the fragment is detached. The drawer click checks for null; getBottomMenuMainCategory
   * does not.
   */
  private Callback getCallback() {
    return (Callback) getActivity();
  }

  /**
   * Third step of the chain, started by getMainCategories. Both outcomes go on to getReviews. The
   * container is shown only for a non-empty list.
   */
  private void getFooterBanners(String hubId) {
    new Repository(new Repository.Callback() {
      @Override
      public void onError(String message) {
        super.onError(message);
        getReviews();
        vFooterBanners.setVisibility(View.GONE);
      }

      @Override
      public void onFetchFooterBanners(List<FooterBannersApi.ObjectBean> banners) {
        super.onFetchFooterBanners(banners);
        getReviews();
        if (banners != null && !banners.isEmpty()) {
          // show Footer Banners
          if (footerBannersAdapter == null) {
            footerBannersAdapter = new FooterBannersAdapter(HomeFragment.this);
            vFooterBanners.setAdapter(footerBannersAdapter);
          }
          footerBannersAdapter.update(banners);

          vFooterBannersContainer.setVisibility(View.VISIBLE);
        }
        else {
          vFooterBannersContainer.setVisibility(View.GONE);
        }
      }
    }).getFooterBanners(hubId);
  }

  /**
   * Last step of the chain. The reviews section stays hidden on error or on an empty list.
   */
  private void getReviews() {
    new Repository(new Repository.Callback() {
      @Override
      public void onError(String message) {
        super.onError(message);
        vContainerReviews.setVisibility(View.GONE);
      }

      @Override
      public void onFetchReviews(List<Review.ObjectBean> reviews) {
        super.onFetchReviews(reviews);
        if (reviews.isEmpty()) {
          vContainerReviews.setVisibility(View.GONE);
        }
        else {
          vContainerReviews.setVisibility(View.VISIBLE);
          reviewsAdapter.update(reviews);
        }
      }
    }).getReviews();
  }

  /**
   * The response is handled in the "track-event/token" branch of onApiResult, which saves the
   * token in App. getLocationTrackerAPI later sends that token. onResume requests a new one every
   * time.
   */
  private void getTrackingToken() {
    Log.error("API:: Tracking Token: track-event/token");
    callApiByGet("track-event/token", "", false);
  }

  /**
   * Fallback when the current GPS address cannot be added or made the default. It opens the saved
   * address list with REQUEST_SELECT_ADDRESS and shows a toast asking the user to pick a default
   * address.
   */
  private void goToAddresses() {
    showLoader(false);
    Intent intent = new Intent(getContext(), MyAddressActivity.class);
    intent.putExtra("from", "home");
    startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
    Dialogs.showToast(getContext(), "Select default address for communication");
  }

  /**
   * Hidden until setBeautyCoinsVisibility runs after the main categories load.
   */
  private void initBeautyCoins() {
    vBeautyCoinsContainer = findViewById(R.id.beautyCoinsContainer);
    vBeautyCoinsContainer.setVisibility(View.GONE);
    vBeautyCoinsContainer.setOnClickListener(this);
  }

  private void initBlog() {
    vContainerBlog = findViewById(R.id.blogContainer);
    vContainerBlog.setVisibility(View.GONE);
    initRecentBlogPost();
    initBlogMostViewedBlogPost();
  }

  /**
   * The snap helper makes each fling settle on a single post. The layout manager comes from the
   * layout XML and must be a LinearLayoutManager for this cast to work.
   */
  private void initBlogMostViewedBlogPost() {
    vMostViewedBlogPosts = findViewById(R.id.home_blog_most_viewed_posts);
    PagerSnapHelper snapHelper = new PagerSnapHelper();
    LinearLayoutManager layoutManager = (LinearLayoutManager) vMostViewedBlogPosts.getLayoutManager();
    snapHelper.findSnapView(layoutManager);
    snapHelper.attachToRecyclerView(vMostViewedBlogPosts);
    mMostViewedBlogPostsAdapter = new HomeBlogPostsAdapter(HomeFragment.this);
    vMostViewedBlogPosts.setAdapter(mMostViewedBlogPostsAdapter);
    vViewAllMostViewedBlogPost = findViewById(R.id.viewAllMostViewedBlogPost);
    vViewAllMostViewedBlogPost.setOnClickListener(this);
  }

  /**
   * Hidden until setProductVisibility runs after the main categories load; vBuyProducts receives
   * the banner image.
   */
  private void initBuyProducts() {
    vBuyProductsContainer = findViewById(R.id.buyProductsContainer);
    vBuyProductsContainer.setVisibility(View.GONE);
    vBuyProductsContainer.setOnClickListener(this);

    vBuyProducts = findViewById(R.id.vBuyProducts);
  }

  /**
   * The section starts hidden. Taps on a category go through manageOnClickCategory.
   */
  private void initCategories() {
    vContainerCategories = findViewById(R.id.container_categories);
    vContainerCategories.setVisibility(View.GONE);

    vRecyclerCategories = findViewById(R.id.recyclerView);
    categoriesAdapter = new CategoriesAdapter(new CategoriesAdapter.Callback() {
      @Override
      public void onClickCategory(MainCategoryApi.MainCategory category) {
        manageOnClickCategory(category);
      }
    });
    vRecyclerCategories.setAdapter(categoriesAdapter);
    setupCategoriesLayoutManager(mainCategories);
  }

  /**
   * Opens the host's drawer only while the fragment is attached, because getCallback returns null
   * otherwise.
   */
  private void initDrawerMenu() {
    vDrawerIcon = findViewById(R.id.home_menu_hamburger);
    vDrawerIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Utility.disableDoubleClick(v);
        if (getCallback() != null) {
          getCallback().onClickDrawerMenu();
        }
      }
    });
  }

  private void initFooterBanners() {
    vFooterBannersContainer = findViewById(R.id.bottom_banners_container);
    vFooterBanners = findViewById(R.id.bottom_banners);
    footerBannersAdapter = new FooterBannersAdapter(this);
    vFooterBanners.setAdapter(footerBannersAdapter);
    vFooterBanners.setHasFixedSize(true);
    vFooterBannersContainer.setVisibility(View.GONE);
  }

  /**
   * Wires the GPS flow. begin() checks location settings; success or an accepted GPS dialog starts
   * updates; the first fix stops updates and goes to onLocationFound. A Google API client error or
   * a timeout shows a toast and falls back to picking a location by hand. If the GPS dialog fails
   * while GPS is still off, a dialog is shown whose OK button closes the activity.
   */
  private void initLocationHelper() {
    locationHelper = new LocationHelper(getActivity(), new LocationHelper.Callback() {
      @Override
      public void onGoogleApiClientError() {
        Dialogs.showToast(getContext(), "We could not find the locality where you are located currently. Please enter the locality manually.");
        changeLocation();
      }

      @Override
      public void onGpsDialogFailure() {
        if (locationHelper.isGpsEnabled()) {
          locationHelper.startLocationUpdate();
        }
        else {
          Utility.getAppDialog(getContext(), "Unable to locate you. Please make sure that GPS is enabled and then restart the app").setCallback(new AppDialog.Callback() {
            @Override
            public void onClickOk() {
              super.onClickOk();
              if (getActivity() != null) {
                getActivity().finish();
              }
            }
          }).show();
        }
      }

      @Override
      public void onGpsDialogSuccess() {
        locationHelper.startLocationUpdate();
      }

      @Override
      public void onGpsSettingsSuccess(LocationSettingsResponse response) {
        locationHelper.startLocationUpdate();
      }

      @Override
      public void onLocationTimeOut() {
        Dialogs.showToast(getContext(), "We could not find the locality where you are located currently. Please enter the locality manually.");
        changeLocation();
      }

      @Override
      public void onLocationUpdate(LocationResult locationResult) {
        // Updates stop on the first non-empty result, and only that result's first location is
        // used, so a single fix drives the address flow.
        if (locationResult != null && !locationResult.getLocations().isEmpty()) {
          locationHelper.stopLocationUpdate();
          onLocationFound(locationResult.getLocations().get(0));
        }
      }

      @Override
      public boolean resolveGpsDialog(boolean hasError) {
        if (hasError) {
          locationHelper.stopLocationUpdate();
          Dialogs.showToast(getContext(), "We could not find the locality where you are located currently. Please enter the locality manually.");
          Intent intent = new Intent(getContext(), AddNewAddressActivity.class);
          intent.putExtra("IS_SEARCH_SERVICE_ON_ADDRESS", true);
          intent.setAction("ACTION_SELECT_ADDRESS_FROM_MAP");
          startActivityForResult(intent, REQUEST_SELECT_ADDRESS_FROM_MAP);
          locationProgress(false);
          return false;
        }
        else {
          return true;
        }
      }

      @Override
      public void onException(Exception e) {
      }
    });
  }

  private void initRecentBlogPost() {
    vRecentBlogPosts = findViewById(R.id.home_blog_recent_posts);
    PagerSnapHelper snapHelper = new PagerSnapHelper();
    LinearLayoutManager layoutManager = (LinearLayoutManager) vRecentBlogPosts.getLayoutManager();
    snapHelper.findSnapView(layoutManager);
    snapHelper.attachToRecyclerView(vRecentBlogPosts);
    mRecentBlogPostsAdapter = new HomeBlogPostsAdapter(HomeFragment.this);
    vRecentBlogPosts.setAdapter(mRecentBlogPostsAdapter);
    vViewAllRecentBlogPost = findViewById(R.id.vViewAllRecentBlogPost);
    vViewAllRecentBlogPost.setOnClickListener(this);
  }

  /**
   * Reviews snap one card at a time; the section stays hidden until getReviews has data.
   */
  private void initReviews() {
    vContainerReviews = findViewById(R.id.container_reviews_home);
    vContainerReviews.setVisibility(View.GONE);

    RecyclerView recyclerReviews = findViewById(R.id.recycler_view_reviews);
    PagerSnapHelper snapHelper = new PagerSnapHelper();
    snapHelper.attachToRecyclerView(recyclerReviews);
    reviewsAdapter = new ReviewsAdapter();
    recyclerReviews.setAdapter(reviewsAdapter);
  }

  /**
   * The layout's default text is replaced only when products are disabled, so the message then
   * speaks only of home services. The call button opens the dialler and the chat button sends a
   * text through ShareUtility.
   */
  private void initServiceNotAvailable() {
    vServiceUnavailable = findViewById(R.id.serviceUnavailable);

    TextView textView = vServiceUnavailable.findViewById(R.id.textView);
    TextView textView2 = vServiceUnavailable.findViewById(R.id.textView11);

    if (!App.getInstance().isProductsEnabled()) {
      textView.setText("Home services are unavailable at this location.");
      textView2.setText("Kindly change the location to book home services.");
    }

    LinearLayout callUsContainer = findViewById(R.id.container_call_us);
    LinearLayout whatsAppContainer = findViewById(R.id.container_whats_app);

    callUsContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+910000000000", null));
        startActivity(callIntent);
      }
    });

    whatsAppContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareUtility.shareTextToMobile(getContext(), "Hi", "+910000000000");
      }
    });
  }

  private void initSpecialCategories() {
    vRecyclerSpecialCategories = findViewById(R.id.recyclerSpecialCategories);
    vRecyclerSpecialCategories.setVisibility(View.GONE);
    mSpecialCategoriesAdapter = new SpecialCategories();
    vRecyclerSpecialCategories.setAdapter(mSpecialCategoriesAdapter);
  }

  /**
   * Thin wrapper over showLoader, kept so that location steps can be told apart from other
   * loading.
   */
  private void locationProgress(boolean enabled) {
    showLoader(enabled);
  }

  /**
   * Only an address marked as default goes further. A null or non-default address just hides the
   * loader. If the address has no geo code, lat and lng stay "", and
   * setCurrentLocationAndCallEligibility then asks a logged-in user to update the address.
   */
  private void manageDefaultAddress(Address address) {
    locationProgress(false);
    if (address != null) {
      if (address.isIsDefault()) {
        saveDefaultAddressInPref(address);
        String lat = "";
        String lng = "";
        String placeId = "";
        if (address.getGeoCode() != null) {
          lat = address.getGeoCode().getLat();
          lng = address.getGeoCode().getLng();
          placeId = address.getGeoCode().getPlaceId();
        }

        String addressToDisplay = address.getAddressToDisplay();
        setCurrentLocationAndCallEligibility(addressToDisplay, address.getAddress(), address.getAddress1(), String.valueOf(address.getId()), address.getLandmark(), String.valueOf(address.getUser_id()), false, lat, lng, placeId);
      }
    }
  }

  /**
   * Example: last id 2, tap 7, the products cart is cleared; tap 7 again, it is kept. A product
   * category opens the product screen without an id. Any other category stores its name in
   * "SELECTED_MAIN_CATEGORY" and passes its id as "MAIN_CATEGORY_ID". A failure while building the
   * tracking JSON is caught, and the navigation is then skipped.
   */
  private void manageOnClickCategory(MainCategoryApi.MainCategory category) {
    try {
      if (mainCategoryId != category.getId()) {
        HomeCareProductsCart.getInstance().clear();
      }
      mainCategoryId = category.getId();
      categoryName = category.getCategory();
      Analytics.trackEvent("Home Screen", "TAP", categoryName);
      Appflyers.getInstance().trackCategoryNameTapped(categoryName);
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("action", "Main Category");
      jsonObject.put("categoryId", mainCategoryId);
      jsonObject.put("categoryName", categoryName);
      TrackerDorleLor.getInstance(getContext()).logEvent("Clicked", jsonObject);

      if (category.isProduct()) {
        startActivity(new Intent(getContext(), ProductCategoriesActivity.class));
      }
      else {
        PreferenceHandler.writeString(getContext(), "SELECTED_MAIN_CATEGORY", categoryName);
        Intent intent = new Intent(getContext(), ServiceCategoriesActivity.class);
        intent.putExtra("MAIN_CATEGORY_ID", mainCategoryId);
        startActivity(intent);
      }
    } catch (Exception e) {
      Log.exception(e);
    }
  }

  /**
   * Stores the fix, stops further updates and passes its coordinates to updateLocation.
   */
  private void onLocationFound(Location location) {
    mLastLocation = location;
    if (mLastLocation != null) {
      stopLocationUpdates();
    }
    LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

    updateLocation(latLng);
  }

  /**
   * Example: installed versionCode 40 and msg "42|<url>" makes 40 < 42, so forceUpdate blocks the
   * app. Codes 42 and 42, or 43 and 42, do nothing. A message without "|", or with a code that is
   * not a number, throws, and the catch only logs it.
   */
  private void processAppUpdate(String msg) {
    try {
      String latest_version_code = "";
      String hostingurl = "";

      // msg has the form "<version code>|<update url>"
      if (msg != null) {
        latest_version_code = msg.split("\\|")[0];
        hostingurl = msg.split("\\|")[1];
      }


      PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
      int installed_version_code = pInfo.versionCode;
      if (installed_version_code < Integer.parseInt(latest_version_code)) {
        forceUpdate(hostingurl);
      }
    } catch (Exception e) {
      Log.exception(e);
    }
  }

  /**
   * There are three outcomes. No address sends the user to GPS. A default address continues in
   * manageDefaultAddress. An error shows its message in a dialog and goes no further.
   */
  private void processDefaultAddress() {
    AddressRepository.getInstance(new AddressRepository.Callback() {
      @Override
      public void onAddressNotFound() {
        super.onAddressNotFound();
        locationProgress(false);
        updateLocationFromGps();
      }

      @Override
      public void onDefaultAddress(Address address) {
        super.onDefaultAddress(address);
        manageDefaultAddress(address);
      }

      @Override
      public void onError(String message) {
        locationProgress(false);
        Utility.getAppDialog(getActivity(), message).show();
      }
    }).getDefaultAddress();
  }

  /**
   * The user id is appended as a path segment. onApiResult shows the feedback dialog only when the
   * response says feedback is still due. onViewCreated calls this only for logged-in users.
   */
  private void processLastOrderFeedback() {
    callApiByGet("order/is-feedback-remaining", "/" + this.mUserId, false);
  }

  /**
   * A logged-in user shares the referral text stored under "REFERRAL_URL_WHATSAPP" through the
   * system chooser. Anyone else is sent to login with REQUEST_LOGIN_FOR_REFER, and a successful
   * login reopens the refer dialog.
   */
  private void refer(String category, String action, String label) {
    Analytics.trackEvent(category, action, label);
    if (PreferenceHandler.readBoolean(getContext(), "isMobileDone", false)) {
      //share
      String referral = PreferenceHandler.readString(getContext(), "REFERRAL_URL_WHATSAPP", "0");
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_SUBJECT, "salonapp");
      intent.putExtra(Intent.EXTRA_TEXT, referral);
      startActivity(Intent.createChooser(intent, "Share via"));
    }
    else {
      Intent intent = new Intent(getContext(), LoginActivity.class);
      intent.putExtra("screen", "appointment");
      startActivityForResult(intent, REQUEST_LOGIN_FOR_REFER);
    }
  }

  /**
   * Writes the same keys that the GPS flow and the map picker rely on. "lat", "lng", "PLACE_ID"
   * and "location" feed the later eligibility calls and the location tracker. "address",
   * "addressId" and "isSavedAddress" mirror what onActivityResult writes when a saved address is
   * picked.
   */
  private void saveDefaultAddressInPref(Address address) {
    String addressDisplay = address.getAddressToDisplay();
    String lat = "";
    String lng = "";
    String placeId = "";
    if (address.getGeoCode() != null) {
      lat = address.getGeoCode().getLat();
      lng = address.getGeoCode().getLng();
      placeId = address.getGeoCode().getPlaceId();
    }
    PreferenceHandler.writeString(getContext(), "lat", lat);
    PreferenceHandler.writeString(getContext(), "lng", lng);
    PreferenceHandler.writeString(getContext(), "PLACE_ID", placeId);
    PreferenceHandler.writeString(getContext(), "location", addressDisplay);
    PreferenceHandler.writeBoolean(getContext(), "isSavedAddress", true);
    PreferenceHandler.writeString(getContext(), "landmark", address.getLandmark());
    PreferenceHandler.writeString(getContext(), "address", addressDisplay);
    PreferenceHandler.writeString(getContext(), "addressId", String.valueOf(address.getId()));
  }

  /**
   * Used after a GPS address has been added to a logged-in account. Success continues through
   * manageDefaultAddress to the eligibility check. An error opens the address list.
   */
  private void setAddressAsDefault(String addressId) {
    AddressRepository.getInstance(new AddressRepository.Callback() {
      @Override
      public void onDefaultAddress(Address address) {
        super.onDefaultAddress(address);
        manageDefaultAddress(address);
      }

      @Override
      public void onError(String message) {
        showLoader(false);
        goToAddresses();
      }
    }).setDefault(addressId);
  }

  /**
   * When the feature is enabled, a logged-out user sees the container without the coin amount row.
   */
  private void setBeautyCoinsVisibility() {
    if (App.getInstance().isCashKaroEnabled()) {
      vBeautyCoinsContainer.setVisibility(View.VISIBLE);
      if (!User.getInstance().isLoggedIn()) {
        findViewById(R.id.vBeautyAmountContainer).setVisibility(View.GONE);
      }
    }
    else {
      vBeautyCoinsContainer.setVisibility(View.GONE);
    }
  }

  /**
   * The parameter shadows the field of the same name, so this.locationList is the RecyclerView and
   * the plain name is the data. The heading is shown only when at least one served location is
   * listed.
   */
  private void setLocationList(ArrayList<String> locationList) {
    this.locationList.setLayoutManager(new LinearLayoutManager(getContext()));
    provideLocationOnlyAtTextView.setVisibility((locationList.size() > 0) ? View.VISIBLE : View.GONE);
    this.locationList.setAdapter(new LocationAdapter(getContext(), locationList));
  }

  private void setProductVisibility() {
    if (App.getInstance().isProductsEnabled()) {
      Utility.setHomeProductBanner(App.getInstance().getProductsBannerUrl(), vBuyProducts);
      vBuyProductsContainer.setVisibility(View.VISIBLE);
    }
    else {
      vBuyProductsContainer.setVisibility(View.GONE);
    }
  }

  public static void setRefresh(boolean refresh) {
    isRefresh = refresh;
  }

  /**
   * Requires the layout XML to give vRecyclerCategories a GridLayoutManager; anything else throws
   * here.
   */
  private void setupCategoriesLayoutManager(List<MainCategoryApi.MainCategory> categories) {
    GridLayoutManager layoutManager = (GridLayoutManager) vRecyclerCategories.getLayoutManager();
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    vRecyclerCategories.setLayoutManager(layoutManager);
  }

  /**
   * The dialog cannot be cancelled, so the user must press OK, and that clears every cart through
   * Cart.clearAll. The isShowing check keeps a second hub change from stacking another dialog.
   */
  private void showCartClearAlert() {
    if (addressChangeDialog == null) {
      addressChangeDialog = Utility.getAppDialog(getContext(), "It may clear your cart depending on the services available at your location");
    }
    addressChangeDialog.setMessage("It may clear your cart depending on the services available at your location");
    addressChangeDialog.setCancelable(false);
    addressChangeDialog.setCallback(new AppDialog.Callback() {
      @Override
      public void onClickOk() {
        super.onClickOk();
        Cart.clearAll();
      }
    });
    if (!addressChangeDialog.isShowing()) {
      addressChangeDialog.show();
    }
  }

  /**
   * Passes InAppReview a callback that opens the refer dialog.
   */
  private void showInAppReview() {
    InAppReview inAppReview = new InAppReview(getActivity(), () -> showReferDialog(getContext()));
    inAppReview.show();
  }

  /**
   * The callback is created only with the first dialog, so a captured mOrderId would keep the
   * first order forever. Storing the id in feedbackOrderId on every call lets the single callback
   * send the current order.
   */
  private void showOrderFeedbackDialog(final int mOrderId, String message) {
    feedbackOrderId = mOrderId;
    if (mFeedbackDialog == null) {
      mFeedbackDialog = new OrderFeedbackDialog(getContext(), mOrderId, message, null, true);
      mFeedbackDialog.setCallback(new OrderFeedbackDialog.Callback() {
        @Override
        public void onSubmit(float rating, float hygieneRating, String comment, String suggestion) {
          super.onSubmit(rating, hygieneRating, comment, suggestion);
          feedbackRating = rating;
          HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
          params.put("user_id", mUserId);
          params.put("order_id", feedbackOrderId);
          params.put("rating", rating);
          params.put("hygiene_rating", hygieneRating);
          params.put("comment", comment);
          params.put("suggestion", suggestion);
          // The result comes back in the "/userapi/feedback" branch of onApiResult, which shows
          // the server message and uses feedbackRating.
          callApiByPost("/userapi/feedback", params, false);
        }
      });
    }
    mFeedbackDialog.setOrderId(mOrderId);
    mFeedbackDialog.setMessage(message);
    mFeedbackDialog.setPreFilledText(null);
    if (!mFeedbackDialog.isShowing()) {
      mFeedbackDialog.show();
    }
  }

  /**
   * Returns early when the context is null, for example when the fragment is no longer attached.
   */
  private void showReferDialog(final Context context) {
    if (context == null) {
      return;
    }
    ReferDialog referDialog = new ReferDialog(getContext(), new ReferDialog.Callback() {
      @Override
      public void onClickRefer() {
        refer("Refer Dialog", "TAP", "Refer button");
        Appflyers.getInstance().trackReferButtonTapped();
      }

      @Override
      public void onLoginRequired() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("screen", "appointment");
        startActivityForResult(intent, REQUEST_LOGIN_FOR_REFER);
      }

      @Override
      public void onShowReferDialog() {
        Analytics.trackEvent("Refer Dialog", "On Create", "");
        Appflyers.getInstance().trackShowReferDialog();
      }
    });
    referDialog.show();
  }

  /**
   * The helper is created lazily, so this call is valid before GPS has ever been used.
   */
  private void stopLocationUpdates() {
    if (locationHelper != null) {
      locationHelper.stopLocationUpdate();
    }
  }

  private void trackScreenView() {
    try {
      JSONObject eventJson = new JSONObject();
      eventJson.put("screen", "Home");
      TrackerDorleLor.getInstance(getContext()).logEvent("Screen View", eventJson);
    } catch (Exception e) {
      Log.exception(e);
    }
    Analytics.trackScreen(getString(R.string.title_activity_dashboard));
    Appflyers.getInstance().trackHomeScreenOpen();
  }

  /**
   * Reverse geocodes the fix with the platform Geocoder, taking one result. It builds the display
   * text from the sub-locality and the locality, for example "Indiranagar" and "Bengaluru" give
   * "Indiranagar, Bengaluru". It saves city, state and postal code. It then geocodes the saved
   * coordinates through GeoCodeUtils to get a formatted address and place id. The return value is
   * always "".
   */
  private String updateLocation(LatLng latLng) {

    if (latLng != null) {

      locationProgress(false);
      showLoader(true);
      Geocoder gcd = new Geocoder(getContext(), Locale.getDefault());
      List<android.location.Address> fullAddress = new ArrayList<>();
      try {
        fullAddress = gcd.getFromLocation(latLng.latitude, latLng.longitude, 1);
        addressFromCurrentLocation = "";

        // With no Geocoder result, only the loader is hidden. Nothing is saved and the tracker is
        // not posted.
        if (fullAddress != null && fullAddress.size() > 0) {

          android.location.Address address = fullAddress.get(0);

          String city = "";
          String state = "";
          String pinCode = "";
          String street = "";

          if (address != null) {

            if (address.getSubLocality() != null) {
              addressFromCurrentLocation = addressFromCurrentLocation + address.getSubLocality() + ", ";
            }

            if (address.getLocality() != null) {
              addressFromCurrentLocation = addressFromCurrentLocation + address.getLocality();
              city = address.getLocality();
            }

            if (address.getAdminArea() != null) {
              state = address.getAdminArea();

            }

            if (address.getPostalCode() != null) {
              pinCode = address.getPostalCode();

            }

            if (address.getFeatureName() != null) {

              street = address.getFeatureName() + "," + address.getSubLocality() + "," + state;
            }

          }

          if (continueSavingLocation) {
            PreferenceHandler.writeString(getContext(), "lat", String.valueOf(latLng.latitude));
            PreferenceHandler.writeString(getContext(), "lng", String.valueOf(latLng.longitude));
            PreferenceHandler.writeString(getContext(), "location", addressFromCurrentLocation);
            PreferenceHandler.writeString(getContext(), "loc_city", city);
            PreferenceHandler.writeString(getContext(), "loc_state", state);
            PreferenceHandler.writeString(getContext(), "postalcode", pinCode);
            PreferenceHandler.writeString(getContext(), "landmark", street);
            // The coordinates just written are read back as strings, so the GeoCodeUtils request
            // uses exactly what other screens will later read from preferences.
            final String latitude = PreferenceHandler.readString(getContext(), "lat", "");
            final String longitude = PreferenceHandler.readString(getContext(), "lng", "");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
              GeoCodeUtils.getInstance(getContext(), new GeoCodeUtils.Callback() {
                @Override
                public void onGeoCode(GeoCodedAddress address) {
                  try {
                    // An empty result list throws here. The catch below logs it and hides the
                    // loader, and the eligibility check is skipped.
                    GeoCodedAddress.ResultsBean result = address.getResults().get(0);
                    String latitude = "" + result.getGeometry().getLocation().getLat();
                    String longitude = "" + result.getGeometry().getLocation().getLng();
                    String fullAddress = "" + result.getFormatted_address();
                    String placeId = "" + result.getPlace_id();
                    addressFromCurrentLocation = fullAddress;

                    PreferenceHandler.writeString(getContext(), "lat", latitude);
                    PreferenceHandler.writeString(getContext(), "lng", longitude);
                    PreferenceHandler.writeString(getContext(), "location", fullAddress);
                    PreferenceHandler.writeString(getContext(), "landmark", fullAddress);
                    PreferenceHandler.writeString(getContext(), "PLACE_ID", placeId);
                    String city = "";
                    String state = "";
                    String pincode = "";
                    // Each component fills at most one field, checked in the order locality,
                    // state, postal code. A later component of the same type overwrites an earlier
                    // one. Example: a component with types ["postal_code"] and long name "560038"
                    // sets pincode to "560038".
                    for (GeoCodedAddress.ResultsBean.AddressComponentsBean component : result.getAddress_components()) {
                      List<String> types = component.getTypes();
                      if (types.contains("locality")) {
                        city = component.getLong_name();
                      }
                      else if (types.contains("administrative_area_level_1")) {
                        state = component.getLong_name();
                      }
                      else if (types.contains("postal_code")) {
                        pincode = component.getLong_name();
                      }
                    }
                    PreferenceHandler.writeString(getContext(), "loc_city", city);
                    PreferenceHandler.writeString(getContext(), "loc_state", state);
                    PreferenceHandler.writeString(getContext(), "postalcode", pincode);
                    // The same values go under two key sets. getLocationTrackerAPI reads the loc_*
                    // keys and "postalcode"; the map picker branch of onActivityResult reads
                    // "city", "state" and "pincode".
                    PreferenceHandler.writeString(getContext(), "city", city);
                    PreferenceHandler.writeString(getContext(), "state", state);
                    PreferenceHandler.writeString(getContext(), "pincode", pincode);
                    // A logged-out user's location is checked directly, with the formatted address
                    // as the landmark and no address id. A logged-in user's location is first
                    // saved as an account address, then made the default, and the eligibility
                    // check comes from that default.
                    if (!PreferenceHandler.readBoolean(getContext(), "isMobileDone", false)) {
                      setCurrentLocationAndCallEligibility(addressFromCurrentLocation, "", "", "", fullAddress, "", false, latitude, longitude, placeId);
                    }
                    else {
                      showLoader(true);
                      AddressRepository.getInstance(new AddressRepository.Callback() {
                        @Override
                        public void onAdd(JSONObject addResponse) {
                          super.onAdd(addResponse);
                          try {
                            // A response without "object" or "address_id" throws here and falls
                            // back to the address list, just as an API error does.
                            String addressId = addResponse.optJSONObject("object").optString("address_id");
                            setAddressAsDefault(addressId);
                          } catch (Exception e) {
                            showLoader(false);
                            goToAddresses();
                          }
                        }

                        @Override
                        public void onError(String message) {
                          showLoader(false);
                          goToAddresses();
                        }
                      }).add("", "", fullAddress);
                    }
                  } catch (Exception e) {
                    Log.exception(e);
                    showLoader(false);
                  }
                }
              }).geoCode(Double.valueOf(latitude), Double.valueOf(longitude));
            }
          }
          // Runs whether or not continueSavingLocation is set, and posts whatever location the
          // preferences hold at this moment.
          getLocationTrackerAPI();

        }
        else {
          showLoader(false);
        }


      } catch (IOException e) {
        Log.exception(e);
        showLoader(false);
      }

    }


    return "";
  }

  /**
   * Creates the helper on first use only; begin() starts the settings check described in
   * initLocationHelper.
   */
  private void updateLocationFromGps() {
    if (locationHelper == null) {
      initLocationHelper();
    }
    locationHelper.begin();
  }

  /**
   * Called only after main categories load successfully; processAppUpdate decides whether to block
   * the app.
   */
  private void validateAppUpdate(String hubId) {
    new Repository(new Repository.Callback() {
      @Override
      public void onFetchAppUpdate(String message) {
        super.onFetchAppUpdate(message);
        processAppUpdate(message);
      }
    }).validateAppUpdate(hubId);
  }

  /**
   * Returns true only when fine location is already granted. Otherwise it asks for it and returns
   * false, and the answer comes back later under MY_PERMISSIONS_REQUEST_LOCATION. An exception
   * shows a toast and also returns false.
   */
  public boolean checkLocationPermission() {
    try {
      int permissionLocation = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);

      if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
          ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }
        else {
          ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }
        return false;
      }
      else {
        return true;
      }
    } catch (Exception e) {
      Log.exception(e);
      Dialogs.showToast(getContext(), getString(R.string.something_went_wrong1));
    }
    return false;
  }

  @Override
  protected int getFragmentLayout() {
    return R.layout.fragment_home;
  }

  /**
   * Looks up views in mView, which onViewCreated assigns first. Any init method that runs before
   * that assignment would throw a NullPointerException.
   */
  public <T extends View> T findViewById(int id) {
    return mView.findViewById(id);
  }

  /**
   * The dialog cannot be dismissed by back or by an outside tap. Close ends the activity. Update
   * sets isRefresh and opens the store, so returning to the app reloads the address in onStart
   * while the dialog stays up.
   */
  public void forceUpdate(final String hostingurl) {
    try {
      showLoader(false);

      final Dialog dialog = new Dialog(getContext(), R.style.dialog);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.getWindow().setGravity(Gravity.CENTER);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_update);

      TextView closeButton = dialog.findViewById(R.id.closeButton);
      TextView updateButton = dialog.findViewById(R.id.updateButton);

      closeButton.setOnClickListener(view -> {
        if (dialog != null) {
          dialog.dismiss();
          if (getActivity() != null) getActivity().finish();
        }
      });

      updateButton.setOnClickListener(view -> {
        setRefresh(true);
        Utility.goToPlayStore(getContext());
      });

      dialog.show();
    } catch (Exception e) {
      Log.exception(e);
    }
  }

  /**
   * An empty hub only resets the bottom menu. Any other hub fetches its main category and passes
   * the id and text to the host's BottomNavigationManager. The host must implement Callback here,
   * since getCallback() is not checked for null.
   */
  public void getBottomMenuMainCategory(String hubId) {
    if (TextUtils.isEmpty(hubId)) {
      BottomNavigationManager bottomNavigationManager = getCallback().getBottomNavigationManager();
      if (bottomNavigationManager != null) {
        bottomNavigationManager.setMainCategory(0, "");
      }
      return;
    }
    new Repository(new Repository.Callback() {
      @Override
      public void onError(String message) {
        super.onError(message);
      }

      @Override
      public void onFetchBottomMenuMainCategory(int categoryId, String text) {
        super.onFetchBottomMenuMainCategory(categoryId, text);
        BottomNavigationManager bottomNavigationManager = getCallback().getBottomNavigationManager();
        if (bottomNavigationManager != null) {
          bottomNavigationManager.setMainCategory(categoryId, text);
        }
      }
    }).getBottomMenuMainCategory(hubId);
  }

  /**
   * Every field comes from preferences filled by the address flows. "landmark" is sent both as
   * address1 and as landmark; user_id falls back to "0" when no seller id is stored. onApiResult
   * has no branch for this URL, so its response only passes through the shared handling there.
   */
  public void getLocationTrackerAPI() {
    try {
      HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
      params.put("address", PreferenceHandler.readString(getContext(), "location", ""));
      params.put("address1", PreferenceHandler.readString(getContext(), "landmark", ""));
      params.put("city", PreferenceHandler.readString(getContext(), "loc_city", ""));
      params.put("state", PreferenceHandler.readString(getContext(), "loc_state", ""));
      params.put("country", "India");
      params.put("landmark", PreferenceHandler.readString(getContext(), "landmark", ""));
      params.put("latitude", PreferenceHandler.readString(getContext(), "lat", ""));
      params.put("longitude", PreferenceHandler.readString(getContext(), "lng", ""));
      params.put("pincode", PreferenceHandler.readString(getContext(), "postalcode", ""));
      params.put("user_id", PreferenceHandler.readString(getContext(), "sellerId", "0"));
      params.put("trackingToken", App.getInstance().getTrackingToken());
      callApiByPost("/location-tracker", params, false);
    } catch (Exception e) {
      Log.exception(e);
    }
  }

  /**
   * Second step of the chain. Either outcome updates beauty coins and products and goes on to
   * footer banners. Only success fills the category list and shows its section. That section's
   * visibility is what notifications, search, banner clicks and the eligibility error dialog
   * check.
   */
  public void getMainCategories(final String hubId) {
    new Repository(new Repository.Callback() {
      @Override
      public void onError(String message) {
        super.onError(message);
        showLoader(false);
        setBeautyCoinsVisibility();
        setProductVisibility();
        getFooterBanners(hubId);
      }

      @Override
      public void onFetchMainCategories(List<MainCategoryApi.MainCategory> mainCategories) {
        super.onFetchMainCategories(mainCategories);
        setBeautyCoinsVisibility();
        setProductVisibility();
        getFooterBanners(hubId);
        try {
          // The response list is copied into the fragment's own list, so the list the repository
          // returned is not kept.
          HomeFragment.this.mainCategories.clear();
          HomeFragment.this.mainCategories.addAll(mainCategories);
          setupCategoriesLayoutManager(mainCategories);
          categoriesAdapter.update(mainCategories);

          if (mainCategories.isEmpty()) {
            vContainerCategories.setVisibility(View.GONE);
          }
          else {
            vContainerCategories.setVisibility(View.VISIBLE);
          }
          validateAppUpdate(hubId);
        } catch (Exception e) {
          Log.exception(e);
        }
        showLoader(false);
      }
    }).getMainCategories(hubId);
  }

  /**
   * Banner taps are acted on only while the category section is visible, meaning a served location
   * has loaded. AutoScroll runs in endless mode, and onStart and onStop control its timer.
   */
  public void initBanners() {
    vBanners = findViewById(R.id.banners);
    vBanners.setVisibility(View.GONE);
    bannersAdapter = new BannersAdapter(new BannersAdapter.Callback() {
      @Override
      public void onClickBanner(Banner banner) {
        if (vContainerCategories.getVisibility() == View.VISIBLE) {
          new DeepLink(getActivity()).process(banner);
        }
      }
    });
    vBanners.setAdapter(bannersAdapter);
    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    pagerSnapHelper.attachToRecyclerView(vBanners);

    bannerAutoScroll = new AutoScroll();
    bannerAutoScroll.setRecycler(vBanners);
    bannerAutoScroll.setEndless(true);
  }

  /**
   * LocationHelper sees every result first so that it can finish its own GPS resolution. After
   * that, the request code picks the home screen's reaction.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (locationHelper != null) {
      locationHelper.onActivityResult(requestCode, resultCode, data);
    }
    switch (requestCode) {
      case REQUEST_RESOLUTION_REQUIRED:
        switch (resultCode) {
          case Activity.RESULT_OK:
            startLocationUpdates();
            break;
          case Activity.RESULT_CANCELED:
            Dialogs.showToast(getContext(), "We could not find the locality where you are located currently. Please enter the locality manually.");
            changeLocation();
            break;
        }
        break;

      case REQUEST_SELECT_ADDRESS_FROM_MAP:
        // Both OK and cancel re-run eligibility from the stored location. The map screen is
        // expected to have written "location", "lat", "lng" and "PLACE_ID". Passing isSavedAddress
        // true makes isDeleteSavedAddress "false".
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
          setCurrentLocationAndCallEligibility(PreferenceHandler.readString(getContext(), "location", ""), "", "",
                                               "", "", "", true, PreferenceHandler.readString(getContext(), "lat", ""), PreferenceHandler.readString(getContext(), "lng", ""), PreferenceHandler.readString(getContext(), "PLACE_ID", ""));
        }
        break;

      case REQUEST_SELECT_ADDRESS:
        if (resultCode == Activity.RESULT_OK && data != null) {
          MyAddress myAddress = data.getParcelableExtra("CURRENT_ADDRESS");
          String search_address = data.getStringExtra("CURRENT_ADDRESS_SEARCH");

          if (myAddress != null) {

            // Missing address lines fall back to the other address fields before the display text
            // is built.
            if (myAddress.getAddressLine1() == null) {
              myAddress.setAddressLine1(myAddress.getWhAddress1());
            }

            if (myAddress.getAddressLine2() == null) {
              myAddress.setAddressLine2(myAddress.getWhAddress2());
            }
            // Example: lines "12 A" and "MG Road", landmark "Near Park", city "Pune" and state
            // "MH" give "12 A, MG Road, Near Park\nPune, MH".
            String addressToDisplay = myAddress.getAddressLine1() + ", " + myAddress.getAddressLine2() + ", " + myAddress.getLandmark() + "\n" + myAddress.getWhCity() + ", " + myAddress.getWhState();
            setCurrentLocationAndCallEligibility(addressToDisplay, myAddress.getAddressLine1(), myAddress.getAddressLine2(), myAddress.getSellerAddrId(), myAddress.getLandmark(), PreferenceHandler.readString(getContext(), "sellerId", "0"), false, myAddress.getLatitude(), myAddress.getLongitude(), myAddress.getPlaceId());
            // The chosen address is mirrored in the static Constants fields and in preferences, so
            // other screens see the same saved address.
            Constants.isSavedAddress = true;
            Constants.address = myAddress.getLandmark();
            Constants.addressId = myAddress.getSellerAddrId();

            PreferenceHandler.writeBoolean(getContext(), "isSavedAddress", true);
            PreferenceHandler.writeString(getContext(), "address", myAddress.getLandmark());
            PreferenceHandler.writeString(getContext(), "addressId", myAddress.getSellerAddrId());
          }
          else {
            // No address came back, so the saved-address state is cleared and eligibility is
            // re-run from the location last stored in preferences.
            Constants.isSavedAddress = false;
            Constants.address = "";
            Constants.addressId = "";
            PreferenceHandler.writeBoolean(getContext(), "isSavedAddress", false);
            PreferenceHandler.writeString(getContext(), "address", "");
            PreferenceHandler.writeString(getContext(), "addressId", "");

            String lat = PreferenceHandler.readString(getContext(), "lat", "");
            String lng = PreferenceHandler.readString(getContext(), "lng", "");
            String placeId = PreferenceHandler.readString(getContext(), "PLACE_ID", "");
            String location = PreferenceHandler.readString(getContext(), "location", "");
            String landmark = PreferenceHandler.readString(getContext(), "landmark", "");
            String city = PreferenceHandler.readString(getContext(), "city", "");
            String state = PreferenceHandler.readString(getContext(), "state", "");
            String zipcode = PreferenceHandler.readString(getContext(), "pincode", "");
            setCurrentLocationAndCallEligibility(location, "", "", "", landmark, PreferenceHandler.readString(getContext(), "sellerId", "0"), true, lat, lng, placeId);
          }
        }
        break;
      case REQUEST_LOGIN_FOR_REFER:
        if (resultCode == Activity.RESULT_OK) {
          showReferDialog(getContext());
        }
        break;
      // The result code is ignored; isRefresh makes the next onStart reload the address.
      case REQUEST_UPDATE_ADDRESS:
        setRefresh(true);
        break;
    }
  }

  /**
   * Dispatches on the exact path given to callApiByGet or callApiByPost, including the leading
   * slash of "/userapi/feedback". A null response is logged and hides the loader. Paths with no
   * branch here, such as "/location-tracker", are ignored.
   */
  @Override
  public void onApiResult(String url, String response, String errorMessage, Object tag) {
    super.onApiResult(url, response, errorMessage, tag);

    if (response == null) {
      Log.exception(new Exception("API result is null"));
      showLoader(false);
      return;
    }

    if (url.equals("")) {
      Gson gson = new Gson();
      BlogApiModel blogApiModel = gson.fromJson(response, BlogApiModel.class);
    }
    else if (url.equalsIgnoreCase("track-event/token")) {
      if (response != null) {
        try {
          JSONObject json = new JSONObject(response);
          if ("success".equalsIgnoreCase(json.optString("status"))) {
            String token = json.getJSONObject("object").optString("token");
            App.getInstance().saveTrackingToken(token);
          }
        } catch (Exception e) {
          Log.exception(e);
        }
      }
    }
    else if (url.equalsIgnoreCase("order/is-feedback-remaining")) {
      try {
        Gson gson = new Gson();
        OrderFeedbackApiModel orderFeedbackApiModel = gson.fromJson(response, OrderFeedbackApiModel.class);
        // When no feedback is due, nothing is shown.
        if (!orderFeedbackApiModel.getObject().isIsFeedbackRemaining()) {
          return;
        }
        showOrderFeedbackDialog(orderFeedbackApiModel.getObject().getOrderId(), orderFeedbackApiModel.getObject().getMessage());
      } catch (Exception e) {
        Log.exception(e);
      }
    }
    else if (url.equalsIgnoreCase("/userapi/feedback")) {
      try {
        JSONObject messageObj = new JSONObject(response);
        String msg = messageObj.optString("message");
        Utility.getAppDialog(getContext(), msg).setCallback(new AppDialog.Callback() {
          @Override
          public void onClickOk() {
            super.onClickOk();
            // Example: a rating of 4.5 starts the in-app review and then the refer dialog; a
            // rating of 3.5 only closes the message.
            if (feedbackRating >= 4) {
              showInAppReview();
            }
          }
        }).show();
      } catch (Exception e) {
        Log.exception(e);
      }
    }
  }

  /**
   * Refetches the list so the unread badge is recounted after notifications are cleared.
   */
  @Override
  public void onClearNotifications() {
    NotificationRepository.getInstance(this).getAllNotifications();
  }

  /**
   * The double-click guard runs before any branch. Notifications and search are refused with a
   * toast until the category section is visible, which means a served location has loaded.
   */
  @Override
  public void onClick(View v) {
    Utility.disableDoubleClick(v);
    if (v == vViewAllMostViewedBlogPost) {
      onClickBlogPost();
    }
    else if (v == vBeautyCoinsContainer) {
      startActivity(new Intent(getContext(), BeautyCoinsActivity.class));
    }
    else if (v == vBuyProductsContainer) {
      startActivity(new Intent(getContext(), ProductCategoriesActivity.class));
    }
    else if (v == vViewAllRecentBlogPost) {
      onClickBlogPost();
    }
    else if (v == vChangeLocation) {
      changeLocation();
    }
    else if (v == vNotification) {
      if (vContainerCategories.getVisibility() != View.VISIBLE) {
        Dialogs.showToast(getContext(), "Please change your location to one of the service cities to access notifications");
        return;
      }
      startActivity(new Intent(getContext(), NotificationsActivity.class));
    }
    else if (v == vSearch) {
      if (vContainerCategories.getVisibility() != View.VISIBLE) {
        Dialogs.showToast(getContext(), "Please change your location to one of the service cities to search for services");
        return;
      }
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "Search");
        TrackerDorleLor.getInstance(getContext()).logEvent("Clicked", jsonObject);
      } catch (Exception e) {
        Log.exception(e);
      }
      startActivity(new Intent(getContext(), SearchServiceActivity.class));
    }
  }

  @Override
  public void onClickBlogPost() {
    startActivity(new Intent(getContext(), BlogActivity.class));
  }

  @Override
  public void onClickFooterBanner(FooterBannersApi.ObjectBean objectBean) {
    if (getActivity() != null) {
      new DeepLink(getActivity()).process(objectBean);
    }
  }

  @Override
  public void onFetchNotifications(List<NotificationTable> notifications) {
    // The badge is hidden first, so an empty list or a list with no new items leaves it hidden.
    // Example: five notifications with two new ones show "2".
    vNotificationCount.setVisibility(View.GONE);
    if (notifications == null || notifications.isEmpty() || !(notifications.size() > 0)) {
      return;
    }

    int notSeenNotifCount = 0;

    for (NotificationTable notification : notifications) {

      if (notification.isNewNotification()) {

        notSeenNotifCount++;
      }
    }

    if (notSeenNotifCount > 0) {
      vNotificationCount.setText(String.valueOf(notSeenNotifCount));
      vNotificationCount.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onNewNotification() {
    // The refetch is posted to the handler made on the main thread, so the badge is then updated
    // on that thread.
    handler.post(() -> NotificationRepository.getInstance(HomeFragment.this).getAllNotifications());
  }

  /**
   * If access is granted, the GPS flow starts, but only if the helper already exists. If it is
   * refused and the user is logged in, the default address is used instead. If it is refused and
   * the user is logged out, a dialog that cannot be cancelled appears: OK asks again on Android M
   * and newer, and Cancel closes the activity.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case MY_PERMISSIONS_REQUEST_LOCATION:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //Request location updates:
            if (locationHelper != null) {
              locationHelper.begin();
            }
          }
        }
        else if (PreferenceHandler.readBoolean(getContext(), "isMobileDone", false)) {
          processDefaultAddress();
        }
        else {
          AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
          dialog.setMessage("To continue, please turn on location permission.");
          dialog.setCancelable(false);
          dialog.setPositiveButton(
              "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkLocationPermission();
                  }
                  dialog.dismiss();
                }
              }).setIcon(R.mipmap.ic_launcher);
          dialog.setNegativeButton(
              "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  if (getActivity() != null) {
                    getActivity().finish();
                  }
                }
              }).setIcon(R.mipmap.ic_launcher);
          try {
            dialog.show();
          } catch (Exception e) {
            Log.exception(e);
          }
        }
    }
  }

  /**
   * Each resume reloads the user id, recounts notifications and requests a new tracking token.
   */
  @Override
  public void onResume() {
    super.onResume();
    mUserId = PreferenceHandler.readString(getContext(), "sellerId", "");
    NotificationRepository.getInstance(this).getAllNotifications();
    getTrackingToken();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();

    trackScreenView();
    System.gc();
    // The flag is reset before processAddress runs, so the address is loaded once per request and
    // not on every later start.
    if (isRefresh) {
      isRefresh = false;
      processAddress();
    }
    if (bannerAutoScroll != null) {
      bannerAutoScroll.startTimer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stopping here means a GPS request left pending in the background cannot update the screen
    // later.
    stopLocationUpdates();
    if (bannerAutoScroll != null) {
      bannerAutoScroll.cancel();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // mView must be set before anything else here, because every findViewById call below goes
    // through it.
    mView = view;
    // The fragment lifecycle calls onStart after onViewCreated, so setting this flag makes the
    // first start load the address.
    setRefresh(true);
    handler = new Handler();
    mUserId = PreferenceHandler.readString(getContext(), "sellerId", "");
    PreferenceHandler.writeBoolean(getContext(), "IS_FROM_HOME", true);
    isLoggedIn = PreferenceHandler.readBoolean(getContext(), "isMobileDone", false);
    try {
      User.getInstance().setId(mUserId);
    } catch (Exception e) {
      Log.exception(e);
    }

    HomeFragment.continueSavingLocation = true;

    vNotificationCount = findViewById(R.id.notification_count);
    vChangeLocation = findViewById(R.id.changeLocation);
    vAddressLine2 = findViewById(R.id.currentLocation1);
    vSearch = findViewById(R.id.search);

    provideLocationOnlyAtTextView = findViewById(R.id.textView5);
    locationList = findViewById(R.id.locationList);

    currentLocationLayout = findViewById(R.id.currentLocationLayout);

    vNotification = findViewById(R.id.notifications);

    initDrawerMenu();
    initBanners();
    initServiceNotAvailable();
    initBeautyCoins();
    initBuyProducts();
    initCategories();
    initSpecialCategories();
    initReviews();
    initBlog();
    initFooterBanners();


    vNotificationCount.setVisibility(View.GONE);
    vNotification.setOnClickListener(HomeFragment.this);
    vSearch.setOnClickListener(HomeFragment.this);
    // Sized by the layout, so adapter updates do not make the recycler measure itself again.
    vRecyclerCategories.setHasFixedSize(true);

    vChangeLocation.setOnClickListener(this);
    currentLocationLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PreferenceHandler.readBoolean(getContext(), "isMobileDone", false)) {
          Intent intent = new Intent(getContext(), MyAddressActivity.class);
          intent.putExtra("from", "home");
          startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
        }
        else {

          try {
            Intent intent = new Intent(getContext(), AddNewAddressActivity.class);
            intent.putExtra("IS_SEARCH_SERVICE_ON_ADDRESS", true);
            intent.setAction("ACTION_SELECT_ADDRESS_FROM_MAP");
            startActivityForResult(intent, REQUEST_SELECT_ADDRESS_FROM_MAP);
          } catch (Exception e) {
            Log.exception(e);
          }

        }
      }
    });

    mainCategories = new ArrayList<>();

    try {
      // The token is only written to the debug log here.
      FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
        @Override
        public void onSuccess(InstanceIdResult instanceIdResult) {
          String mToken = instanceIdResult.getToken();
          Log.debug("FCM Token: " + mToken);
        }
      });
    } catch (Exception e) {

    }


    // The feedback check runs once per view creation and only for logged-in users, because it
    // needs mUserId.
    if (isLoggedIn) {
      processLastOrderFeedback();
    }
  }

  /**
   * Without a network connection, it shows a dialog and goes no further. Otherwise it shows the
   * loader. With no user id it uses GPS; with one it looks up the default address.
   */
  public void processAddress() {
    if (!CheckNetworkConnection.isConnectionAvailable(getContext())) {
      Utility.getAppDialog(getContext(), getResources().getString(R.string.please_check_connection)).show();
      return;
    }

    locationProgress(true);
    if (TextUtils.isEmpty(this.mUserId)) {
      updateLocationFromGps();
      return;
    }
    processDefaultAddress();
  }


  // Shows the location on screen and checks service eligibility for it
  public void setCurrentLocationAndCallEligibility(final String addressToDisplay, String addressLine1, String addressLine2, String addressId, String landmark, String sellerId, boolean isSavedAddress, String mLatitude, String mLongitude, String placeId) {
    // Coordinates that are empty or the literal text "null" stop the flow. A logged-out user sees
    // a toast. A logged-in user gets a dialog that cannot be cancelled and opens the address
    // editor with this address's id and lines; its result then sets isRefresh.
    vAddressLine2.setText(addressToDisplay);
    currentLocationLayout.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude) || "null".equalsIgnoreCase(mLatitude) || "null".equalsIgnoreCase(mLongitude)) {
      showLoader(false);
      if (!isLoggedIn) {
        Dialogs.showToast(getContext(), "Unable to resolve address !");
        return;
      }
      AppDialog dialog =
          Utility.getAppDialog(getContext(), "Please update your address to proceed.").setCallback(
              new AppDialog.Callback() {
                @Override
                public void onClickOk() {
                  super.onClickOk();
                  Intent intent = new Intent(getContext(), AddNewAddressActivity.class);
                  intent.setAction("ACTION_UPDATE_ADDRESS");
                  intent.putExtra("addressId", addressId);
                  intent.putExtra("BUILDING_NAME", addressLine1);
                  intent.putExtra("STREET_COLONY", addressLine2);
                  startActivityForResult(intent, REQUEST_UPDATE_ADDRESS);
                }
              });
      dialog.setCancelable(false);
      if (!dialog.isShowing()) {
        dialog.show();
      }
      return;
    }

    showLoader(true);
    // Eligibility is only checked when there is text to display; without it the loader is hidden
    // again. The flag sent as isDeleteSavedAddress is "true" only for a logged-in user whose
    // location is not a saved address.
    if (!TextUtils.isEmpty(addressToDisplay)) {
      String isDeleteSavedAddress = !isSavedAddress && PreferenceHandler.readBoolean(getContext(), "isMobileDone", false) ? "true" : "false";
      callEligibilityController(addressToDisplay, addressId, isDeleteSavedAddress, landmark, sellerId, mLatitude, mLongitude, placeId);
    }
    else {
      showLoader(false);
    }
  }

  /**
   * Needs locationHelper to exist already, and is called when the GPS resolution screen returns
   * OK.
   */
  protected void startLocationUpdates() {
    //Request location updates:
    locationHelper.startLocationUpdate();
  }

  private void getBlog() {
  }

  /**
   * Implemented by the host activity. It opens the drawer and supplies the bottom navigation so
   * this fragment can set its main category.
   */
  public interface Callback {
    void onClickDrawerMenu();
    BottomNavigationManager getBottomNavigationManager();
  }
}
