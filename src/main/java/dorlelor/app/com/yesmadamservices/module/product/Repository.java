/*
 * Fetches product categories, banners, sub-categories and products with GET requests and hands
 * each reply to a Callback as a typed list. Each public getter builds an endpoint path and a query
 * string, then sends them through Api with this object as the listener. onApiResult later switches
 * on that same endpoint string to choose the Gson model and checks for status "success". It then
 * passes on the list, with an empty list in place of null, or an error message. The endpoint
 * strings in the getters and in the switch must match exactly, or the reply reaches no callback.
 */
package dorlelor.app.com.yesmadamservices.module.product;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.categories.CategoriesBannersApi;

public class Repository implements Api.Callback {
    /**
     * Every reply to this repository's requests is delivered here; requests carry no other state
     * to tell them apart.
     */
    private final Callback callback;

    public Repository(Callback callback) {
        this.callback = callback;
    }

    /**
     * The request tag is the calling class name from Utility. The extra tag is set only when
     * non-null, and every getter shown passes null.
     */
    private void callApiByGet(String endPoint, String url, Object tag) {
        Api api = new Api()
                .setRequestTag(Utility.getCallingClassName());
        if (tag != null) {
            api.setTag(tag);
        }

        api.get(endPoint, url, this);
    }

    public void getCategories() {
        // An empty query leaves the URL as the endpoint alone.
        String endPoint = "/product-sell-to-customer/categories";
        String query = "";

        callApiByGet(endPoint, query, null);

    }

    public void getCategoriesBanners() {
        String endPoint = "/product-sell-to-customer/banners";
        String query = "";

        callApiByGet(endPoint, query, null);
    }

    public void getProducts(int categoryId, int subCategoryId) {
        String endPoint = "/product-sell-to-customer/products";
        // For example, categoryId 3 and subCategoryId 7 give "?cid=3&scid=7".
        String query = "?cid=" + categoryId + "&scid=" + subCategoryId;

        callApiByGet(endPoint, query, null);
    }

    public void getSubCategories(int categoryId) {
        String endPoint = "/product-sell-to-customer/sub-categories";
        String query = "?cid=" + categoryId;

        callApiByGet(endPoint, query, null);
    }

    @Override
    public void onApiResult(String endPoint, String response, String errorMessage, Object tag) {
        // A null response counts as failure whatever errorMessage holds; the user sees the fixed
        // text instead.
        if (response == null) {
            if (callback != null) {
                callback.onError("Something went wrong. Please try after some time.");
            }
            return;
        }

        try {
            // An endpoint with no matching case falls through, and no callback method is called.
            switch (endPoint) {
                case "/product-sell-to-customer/categories":
                    CategoriesApi categoriesApi = new Gson().fromJson(response, CategoriesApi.class);
                    // When status is not "success", the server's message goes through
                    // String.valueOf, so a missing message reaches onError as the text "null".
                    if (categoriesApi == null || !categoriesApi.getStatus()
                            .equals("success")) {
                        callback.onError(String.valueOf(categoriesApi.getMessage()));
                        return;
                    }

                    List<CategoriesApi.Category> categories = categoriesApi.getCategories();
                    // A missing list becomes empty, so receivers can iterate without a null check.
                    if (categories == null) {
                        categories = new ArrayList<>();
                    }
                    callback.onFetchCategories(categories);
                    break;
                case "/product-sell-to-customer/products":
                    ProductsApi productsApi = new Gson().fromJson(response, ProductsApi.class);
                    if (productsApi == null || !productsApi.getStatus()
                            .equals("success")) {
                        callback.onError(String.valueOf(productsApi.getMessage()));
                        return;
                    }

                    List<ProductsApi.Product> products = productsApi.getProducts();
                    if (products == null) {
                        products = new ArrayList<>();
                    }
                    callback.onFetchProducts(products);
                    break;
                case "/product-sell-to-customer/banners":
                    CategoriesBannersApi bannersApi = new Gson().fromJson(response,
                            CategoriesBannersApi.class);
                    if (bannersApi == null || !bannersApi.getStatus()
                            .equals("success")) {
                        callback.onError(String.valueOf(bannersApi.getMessage()));
                        return;
                    }

                    List<CategoriesBannersApi.Banner> banners = bannersApi.getBanners();
                    if (banners == null) {
                        banners = new ArrayList<>();
                    }
                    callback.onFetchCategoriesBanners(banners);
                    break;
                case "/product-sell-to-customer/sub-categories":
                    SubCategoryApi subCategoryApi = new Gson().fromJson(
                            response,
                            SubCategoryApi.class);
                    if (subCategoryApi == null
                            || !subCategoryApi.getStatus()
                            .equals("success")) {
                        callback.onError(String.valueOf(subCategoryApi.getMessage()));
                        return;
                    }

                    List<SubCategoryApi.SubCategory> subCategories = subCategoryApi.getSubCategories();
                    if (subCategories == null) {
                        subCategories = new ArrayList<>();
                    }
                    callback.onFetchSubCategories(subCategories);
                    break;
            }
        } catch (Exception e) {
            // Any exception while parsing, such as malformed JSON or a missing status field, is
            // logged and reported as the generic error.
            Log.exception(e);

            if (callback != null) {
                callback.onError("Something went wrong. Please try after some time.");
            }
        }
    }

    /**
     * An abstract class with empty defaults, so a caller overrides only the replies it expects.
     */
    public static abstract class Callback {
        public void onError(String message) {

        }

        public void onFetchCategories(List<CategoriesApi.Category> categories) {

        }

        public void onFetchCategoriesBanners(List<CategoriesBannersApi.Banner> banners) {

        }

        public void onFetchProducts(List<ProductsApi.Product> products) {

        }

        public void onFetchSubCategories(List<SubCategoryApi.SubCategory> subCategories) {

        }
    }
}
