/*
 * Issues the network requests behind the category screen and turns their JSON replies into
 * callback events. Each fetch method builds an endpoint plus a query string or POST parameters,
 * and hands the request to Api with this object as listener. onApiResult later switches on the
 * endpoint string, parses the body with Gson into the matching model, and on a "success" status
 * passes the list on, empty if the server sent none; otherwise it passes the message to onError.
 * The endpoint strings in the fetch methods and the switch cases must stay identical, because a
 * reply whose endpoint matches no case is ignored. With a null callback, results are discarded.
 */
package dorlelor.app.com.yesmadamservices.module.service.categories;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.TabModel;
import dorlelor.app.com.yesmadamservices.module.home.categories.Category;
import dorlelor.app.com.yesmadamservices.module.home.footerbanners.FooterBannersApi;
import dorlelor.app.com.yesmadamservices.module.service.services.SubCategory;

public class Repository implements Api.Callback
{
    /**
     * Only onError is abstract; the other hooks are empty, so a caller overrides just what it
     * needs. The package-private hooks can be overridden only from within this package.
     */
    public abstract static class Callback
    {
        public void onFetchBanners(List<CategoriesTopBannersApi.Banner> banners)
        {

        }

        void onFetchCategories(List<Category> categories)
        {

        }

        void onFetchSubCategories(List<SubCategory> subCategories)
        {

        }

        void onFetchFooterBanners(List<FooterBannersApi.ObjectBean> objectBeans){};


        public abstract void onError(String message);
    }

    private final Callback callback;

    public Repository(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Each request gets a new Api tagged with the calling class name. The extra tag is attached
     * only when it is non-null.
     */
    private void callApiByGet(String endPoint, String urlParams, Object tag)
    {
        Api api = new Api().setRequestTag(Utility.getCallingClassName());
        if (tag != null) {
            api.setTag(tag);
        }
        api.get(endPoint, urlParams, this);
    }

    /**
     * Same as the GET path, but the params map is sent as the POST body.
     */
    private void callApiByPost(String endPoint, HashMap<String, ? extends Object> params, Object tag)
    {
        Api api = new Api().setRequestTag(Utility.getCallingClassName());
        if (tag != null) {
            api.setTag(tag);
        }
        api.post(endPoint, params, this);
    }

    /**
     * The id is concatenated without encoding; for example, "12" gives "?cid=12". The id is also
     * passed as the request tag.
     */
    public void fetchBanners(String categoryId)
    {
        String endPoint = "/category-banners/top";
        String urlParams = "?cid=" + categoryId;

        callApiByGet(endPoint, urlParams, categoryId);
    }

    public void fetchFooterBanners(String categoryId)
    {
        String endPoint = "/category-banners/bottom";
        String urlParams = "?cid=" + categoryId;

        callApiByGet(endPoint, urlParams, null);
    }

    public void fetchSubCategories(String categoryId)
    {
        String endPoint = "/userapi/subcategories";

        // Starts from the shared basic parameters and adds categoryId to them.
        final HashMap<String, Object> params = ApiHelper.getBasicParams(Core.getAppContext());
        params.put("categoryId", categoryId);

        callApiByPost(endPoint, params, null);
    }

    private void postError(String message)
    {
        if (callback != null) callback.onError(message);
    }

    @Override
    public void onApiResult(String endPoint, String response, String tag, Object tagObject)
    {
        // A null response body is reported as a server outage and never reaches the parsers.
        if (response == null) {
            postError("Servers may be temporarily down. Please try after some time");
            return;
        }

        try {
            switch (endPoint) {
                case "/category-banners/top":
                    CategoriesTopBannersApi api = new Gson().fromJson(response, CategoriesTopBannersApi.class);
                    // The status is compared case-sensitively here and for bottom banners, but
                    // case-insensitively for subcategories, so "SUCCESS" passes only there. A null
                    // status throws, which the catch below handles.
                    if (api.getStatus().equals("success")) {
                        List<CategoriesTopBannersApi.Banner> banners = api.getBanners();
                        if (banners == null) banners = new ArrayList<>();
                        if (callback != null) callback.onFetchBanners(banners);
                    } else {
                        // String.valueOf turns a null message into the text "null", unlike the
                        // other two cases.
                        postError(String.valueOf(api.getMessage()));
                    }
                    break;

                case "/category-banners/bottom":
                    FooterBannersApi apibean  = new Gson().fromJson(response, FooterBannersApi.class);
                    if (apibean.getStatus().equals("success")) {
                        List<FooterBannersApi.ObjectBean> beans = apibean.getObject();
                        if (beans == null) beans = new ArrayList<>();
                        if (callback != null) callback.onFetchFooterBanners(beans);
                    } else {
                        postError(apibean.getMessage());
                    }
                    break;

                case "/userapi/subcategories":
                    TabModel model = new Gson().fromJson(response, TabModel.class);

                    if (model.getStatus().equalsIgnoreCase("success")) {
                        List<SubCategory> subCategories = model.getSubCategories();
                        if (subCategories == null) subCategories = new ArrayList<>();
                        if (callback != null) callback.onFetchSubCategories(subCategories);
                    } else {
                        postError(model.getMessage());
                    }

                    break;
            }
        } catch (Exception e) {
            Log.exception(e);
            if (callback != null) {
                postError("Something went wrong. Please try after some time.");
            }
        }
    }
}
