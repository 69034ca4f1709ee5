package dorlelor.app.com.yesmadamservices.module.service.homecare;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;

/**
 * Fetches the home-care banners and products of the callback's category and routes each response
 * by endpoint back to the callback.
 */
public class Repository implements Api.Callback {

    private static final String END_POINT_BANNERS = "/category-banners/home-care";
    private static final String END_POINT_PRODUCTS = "/userapi/home-care-products";

    /**
     * Result hooks default to no-ops, so callers override only what they fetch. getCategoryId
     * names the category whose banners and products are fetched.
     */
    public abstract static class Callback {
        public abstract String getCategoryId();

        public void onError(String error) {

        }

        public void onFetchBanners(List<HomeCareBannersApi.Banner> banners) {

        }

        public void onFetchProducts(List<HomeCareApi.Product> products) {

        }
    }

    private final Callback callback;

    public Repository(Callback callback) {
        this.callback = callback;
    }

    private void callApiByGet(String endPoint, String urlParams) {
        new Api().setRequestTag(Utility.getCallingClassName()).get(endPoint, urlParams, this);
    }

    public void fetchHomeCareBanners() {
        callApiByGet(END_POINT_BANNERS, "?cid=" + callback.getCategoryId());
    }

    public void fetchHomeCareProducts() {
        callApiByGet(END_POINT_PRODUCTS, "?cid=" + callback.getCategoryId());
    }

    /**
     * A null response or a status other than "success" reaches onError. A missing list is passed
     * on as an empty one, so the callback never receives null.
     */
    @Override
    public void onApiResult(String endPoint, String response, String errorMessage, Object tag) {
        if (response == null) {
            callback.onError(errorMessage != null ? errorMessage : "Servers may be temporarily down. Please try after some time");
            return;
        }

        try {
            switch (endPoint) {
                case END_POINT_BANNERS:
                    HomeCareBannersApi bannersApi = new Gson().fromJson(response, HomeCareBannersApi.class);
                    if ("success".equals(bannersApi.getStatus())) {
                        List<HomeCareBannersApi.Banner> banners = bannersApi.getBanners();
                        if (banners == null) banners = new ArrayList<>();
                        callback.onFetchBanners(banners);
                    } else {
                        callback.onError(String.valueOf(bannersApi.getMessage()));
                    }
                    break;

                case END_POINT_PRODUCTS:
                    HomeCareApi productsApi = new Gson().fromJson(response, HomeCareApi.class);
                    if ("success".equals(productsApi.getStatus())) {
                        List<HomeCareApi.Product> products = productsApi.getProducts();
                        if (products == null) products = new ArrayList<>();
                        callback.onFetchProducts(products);
                    } else {
                        callback.onError(String.valueOf(productsApi.getMessage()));
                    }
                    break;
            }
        } catch (Exception e) {
            Log.exception(e);
            callback.onError("Something went wrong. Please try after some time.");
        }
    }
}
