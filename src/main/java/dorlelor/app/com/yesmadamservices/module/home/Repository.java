/*
 * Fetches home-screen data (banners, main categories, categories, footer banners, reviews, a
 * bottom-menu category and an app-update message) with GET requests and turns each JSON reply into
 * calls on a Callback. Each public getter passes a path, a query string and a tag to callApiByGet,
 * which registers this object as the Api.Callback. onApiResult then switches on that same path
 * string to choose a parser, so a request path and its case label must match character for
 * character. Most results are posted to the main looper before they reach the callback. The tag
 * carries a hub or category id, or "AppUpdate" to mark a validateAppUpdate request that shares the
 * main-categories path.
 */
package dorlelor.app.com.yesmadamservices.module.home;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.banners.Banner;
import dorlelor.app.com.yesmadamservices.module.home.categories.AllCategories;
import dorlelor.app.com.yesmadamservices.module.home.categories.Category;
import dorlelor.app.com.yesmadamservices.module.home.footerbanners.FooterBannersApi;
import dorlelor.app.com.yesmadamservices.module.home.review.Review;
import dorlelor.app.com.yesmadamservices.service.model.BannerApiModel;
import dorlelor.app.com.yesmadamservices.service.model.CategoryObject;
import dorlelor.app.com.yesmadamservices.service.model.Service;

public class Repository implements Api.Callback {

    private final Callback  callback;
    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread,
     * whatever thread delivered onApiResult.
     */
    private final Handler   handler;

    public Repository(Callback callback) {
        this.callback = callback;
        handler       = new Handler(Looper.getMainLooper());
    }

    /**
     * Each request gets a new Api whose request tag is the calling class name; the optional tag is
     * set only when non-null, and onApiResult treats the string "AppUpdate" as a validateAppUpdate
     * request.
     */
    private void callApiByGet(String url, String param, Object tag) {
        Api api = new Api().setRequestTag(Utility.getCallingClassName());
        if (tag != null) {
            api.setTag(tag);
        }
        api.get(url, param, this);
    }

    private void postAppUpdate(String message) {
        handler.post(() -> {
            if (callback != null) {
                callback.onFetchAppUpdate(message);
            }
        });
    }

    /**
     * The null check sits inside the runnable, so a Repository built with a null callback drops
     * errors instead of throwing on the UI thread.
     */
    private void postError(String message) {
        handler.post(() -> {
            if (callback != null) {
                callback.onError(message);
            }
        });
    }

    private void updateBanners(List<Banner> bannerList, String tag) {
        handler.post(() -> {
            if (callback != null) {
                callback.onFetchBanners(bannerList);
            }
        });
    }

    private void updateCategories(List<Category> categories, String tag) {
        handler.post(() -> {
            if (callback != null) {
                callback.onFetchCategories(categories);
            }
        });
    }

    private void updateFooterBanners(List<FooterBannersApi.ObjectBean> banners) {
        handler.post(() -> {
            if (callback != null) {
                callback.onFetchFooterBanners(banners);
            }
        });
    }

    /**
     * Unlike its siblings, this calls the callback directly on the thread that ran onApiResult,
     * with no null check.
     */
    private void updateMainCategories(List<MainCategoryApi.MainCategory> categories, String tag) {
        callback.onFetchMainCategories(categories);
    }

    private void updateReviews(List<Review.ObjectBean> reviews) {
        handler.post(() -> {
            if (callback != null) {
                callback.onFetchReviews(reviews);
            }
        });
    }

    public void getBanners(String hubId) {
        callApiByGet("/userapi/banner/all", "?hubid=" + hubId, hubId);
    }

    public void getBottomMenuMainCategory(String hubId) {
        callApiByGet("/bottom-services", "?hid=" + hubId, hubId);
    }

    /**
     * The tag here is the boxed mainCategoryId, so String.valueOf(tag) in onApiResult gives its
     * digits, for example "5", and never "AppUpdate".
     */
    public void getCategories(int hubId, int mainCategoryId) {
        callApiByGet(
                "/userapi/categories",
                "?hubid=" + hubId + "&os=Android" + android.os.Build.VERSION.RELEASE + "&mcid=" + mainCategoryId,
                mainCategoryId
        );
    }

    /**
     * This path has no leading slash, and the "footer/banners" case label must keep the same form.
     */
    void getFooterBanners(String hubId) {
        callApiByGet("footer/banners", "?hid=" + hubId, null);
    }

    public void getMainCategories(String hubId) {
        callApiByGet("/userapi/main-categories", "?hubid=" + hubId, hubId);
    }

    void getReviews() {
        callApiByGet("customer-reviews", "", null);
    }

    @Override
    public void onApiResult(String url, String response, String error, Object tag) {
        // A null response is treated as a failure whatever the error argument holds, and the user
        // sees one fixed message.
        if (response == null) {
            if (callback != null) {
                postError("Servers may be temporarily down. Please try after some time");
            }
            return;
        }
        try {
            // Switching on a null url throws NullPointerException, which the catch below turns
            // into the generic error.
            switch (url) {
                case "/userapi/banner/all": {
                    BannerApiModel banners = new Gson().fromJson(response, BannerApiModel.class);
                    // If getStatus() returns null, equals throws and the catch reports the generic
                    // error; any other status forwards the server message.
                    if (banners.getStatus().equals("success")) {
                        List<Banner> bannerList = banners.getBanners();
                        // A missing list becomes an empty one, so onFetchBanners never receives
                        // null.
                        if (bannerList == null) {
                            bannerList = new ArrayList<>();
                        }
                        updateBanners(bannerList, String.valueOf(tag));
                    } else {
                        postError(String.valueOf(banners.getMessage()));
                    }
                    break;
                }
                case "/userapi/main-categories": {
                    MainCategoryApi mainCategoryResponse
                            = new Gson().fromJson(response, MainCategoryApi.class);
                    mainCategoryResponse.setStatus("success");
                    if (mainCategoryResponse.getStatus().equals("success")) {
                        // A validateAppUpdate request shares this path; its tag sends only the
                        // message to onFetchAppUpdate and skips the category list.
                        if (String.valueOf(tag).equals("AppUpdate")) {
                            postAppUpdate(mainCategoryResponse.getMessage());
                        } else {
                            List<MainCategoryApi.MainCategory> mainCategories
                                    = mainCategoryResponse.getMainCategories();

                            if (mainCategories == null) {
                                mainCategories = new ArrayList<>();
                            }
                            updateMainCategories(mainCategories, String.valueOf(tag));
                        }
                    } else {
                        postError(String.valueOf(mainCategoryResponse.getMessage()));

                    }
                    break;
                }
                case "/userapi/categories": {
                    AllCategories categories = new Gson().fromJson(response,AllCategories.class);
                    if (categories.getStatus().equals("success")) {
                        if (String.valueOf(tag).equals("AppUpdate")) {
                            postAppUpdate(categories.getMessage());
                        } else {
                            List<Category> categoryList = null;
                            CategoryObject categoryObject = categories.getCategoryObject();
                            // The token from the reply is saved in preferences under "token"
                            // before the categories are delivered; a null categoryObject throws
                            // here and ends in the generic error.
                            PreferenceHandler.writeString(Core.getAppContext(), "token", categoryObject.getToken());
                            categoryList = categories.getCategoryObject().getCategories();
                            if (categoryList == null) {
                                categoryList = new ArrayList<>();
                            }
                            updateCategories(categoryList, String.valueOf(tag));
                        }
                    } else {
                        postError(String.valueOf(categories.getMessage()));
                    }
                    break;
                }
                case "/bottom-services": {
                    JSONObject jsonObject = new JSONObject(response);
                    final String status = jsonObject.getString("status");
                    // A non-success status ends the case with no callback at all, not even
                    // onError.
                    if (TextUtils.isEmpty(status) || !status.equalsIgnoreCase("success")) {
                        break;
                    }
                    // getJSONObject and getInt throw JSONException when the key is missing, which
                    // the catch turns into the generic error; optString gives "" for a missing
                    // name.
                    jsonObject = jsonObject.getJSONObject("object");
                    final int id = jsonObject.getInt("id");
                    final String name = jsonObject.optString("name");
                    if (callback != null) {
                        callback.onFetchBottomMenuMainCategory(id, name);
                    }
                    break;
                }
                case "customer-reviews": {
                    Review reviews = new Gson().fromJson(response, Review.class);
                    if (reviews.getStatus().equals("success")) {
                        List<Review.ObjectBean> reviewList = reviews.getObject();
                        if (reviewList == null) {
                            reviewList = new ArrayList<>();
                        }
                        updateReviews(reviewList);
                    } else {
                        postError(reviews.getMessage());
                    }
                    break;
                }
                case "footer/banners": {
                    FooterBannersApi bannersApi = new Gson().fromJson(response, FooterBannersApi.class);
                    if (bannersApi.getStatus().equals("success")) {
                        List<FooterBannersApi.ObjectBean> banners = bannersApi.getObject();
                        if (banners == null) {
                            banners = new ArrayList<>();
                        }
                        updateFooterBanners(banners);
                    } else {
                        postError(bannersApi.getMessage());
                    }
                    break;
                }
            }
        } catch (Exception exc) {
            // Any parsing or callback failure is logged first, then reported to the user as one
            // generic message.
            Log.exception(exc);
            if (callback != null) {
                postError("Something went wrong. Please try after some time.");
            }
        }
    }

    /**
     * Uses the main-categories path with the tag "AppUpdate", so onApiResult sends the reply's
     * message to onFetchAppUpdate instead of the category list.
     */
    public void validateAppUpdate(String hubId) {
        callApiByGet("/userapi/main-categories", "?hubid=" + hubId + "&os=Android" + android.os.Build.VERSION.RELEASE, "AppUpdate");
    }

    /**
     * Every method has an empty default body, so a caller overrides only the results it wants.
     */
    public static abstract class Callback {

        public void onError(String error) { }

        public void onFetchAppUpdate(String message) { }

        public void onFetchBanners(List<Banner> bannerList) { }

        public void onFetchCategories(List<Category> categories) { }

        public void onFetchFooterBanners(List<FooterBannersApi.ObjectBean> banners) { }

        public void onFetchReviews(List<Review.ObjectBean> reviews) { }

        public void onFetchMainCategories(List<MainCategoryApi.MainCategory> categories) { }

        public void onFetchBottomMenuMainCategory(int id, String name) { }

        public void onFetchBestServices(List<HeaderObject> header, List<Service> serviceList) { }
    }
}
