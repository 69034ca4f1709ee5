/*
 * Checks that a deep-linked service category is offered at the user's hub and then opens the
 * services screen with the linked ids. link stores the four ids and normalizes them in setupData,
 * and validateCategory sends a GET for the hub's category list. The response comes back through
 * onApiResult, which saves the returned token and, if the category is listed, saves the selected
 * tab and starts ServicesActivity. In every other case a "not available" dialog is shown.
 */
package dorlelor.app.com.yesmadamservices.core.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.categories.AllCategories;
import dorlelor.app.com.yesmadamservices.module.home.categories.Category;
import dorlelor.app.com.yesmadamservices.module.service.services.ServicesActivity;
import dorlelor.app.com.yesmadamservices.service.model.CategoryObject;

public class ServiceDeepLinker implements Api.Callback {

    /**
     * Context used for preferences, the API request, the dialog and starting the activity.
     */
    private final Context mContext;

    /**
     * Set by link, then read again in onApiResult once the response arrives.
     */
    private String deepLinkedCategoryId;
    private String deepLinkedSubCategoryId;
    private String deepLinkedSubHeading;
    private String deepLinkedServiceId;
    /**
     * Hub whose category list decides whether the link is valid.
     */
    private final String mHubId;

    public ServiceDeepLinker(Context context, String hubId) {
        mContext = context;
        mHubId = hubId;
    }

    private Context getContext() {
        return mContext;
    }

    private void serviceNotAvailable() {
        Utility.getAppDialog(mContext, "Service not available at your location").show();
    }

    /**
     * The other ids are normalized only when the category id parses to more than 0. For example, a
     * sub-category of "0" becomes "". Any id that is not a number throws; the exception is logged
     * and no request is sent, so the user sees neither a screen nor the dialog.
     */
    private void setupData() {
        try {
            if (!TextUtils.isEmpty(deepLinkedCategoryId) && Integer.parseInt(deepLinkedCategoryId) > 0) {
                if (TextUtils.isEmpty(deepLinkedSubCategoryId) || "null".equalsIgnoreCase(deepLinkedSubCategoryId) || Integer.parseInt(deepLinkedSubCategoryId) <= 0)
                    deepLinkedSubCategoryId = "";
                if (TextUtils.isEmpty(deepLinkedSubHeading) || "null".equalsIgnoreCase(deepLinkedSubHeading))
                    deepLinkedSubHeading = "";
                if (TextUtils.isEmpty(deepLinkedServiceId) || "null".equalsIgnoreCase(deepLinkedServiceId) || Integer.parseInt(deepLinkedServiceId) <= 0)
                    deepLinkedServiceId = "";
            }
            validateCategory();
        } catch (Exception ex) {
            Log.exception(ex);
        }
    }

    private void validateCategory() {
        // For hub "12" on Android release "13", this builds "?hubid=12&os=Android13", with no
        // separator before the version.
        String fields = "?hubid=" + mHubId + "&os=Android" + Build.VERSION.RELEASE;
        callApiByGet("/userapi/categories", fields);
    }

    /**
     * The request is tagged with this class's simple name, and the response is delivered to
     * onApiResult.
     */
    public void callApiByGet(String url, String fields) {
        new Api().setRequestTag(ServiceDeepLinker.class.getSimpleName())
                .setContext(getContext())
                .get(url, fields, this);
    }

    /**
     * Entry point. It stores the ids and starts the validate-then-launch sequence.
     */
    public void link(String deepLinkedCategoryId, String deepLinkedSubCategoryId, String deepLinkedSubHeading, String deepLinkedServiceId) {
        this.deepLinkedCategoryId = deepLinkedCategoryId;
        this.deepLinkedSubCategoryId = deepLinkedSubCategoryId;
        this.deepLinkedSubHeading = deepLinkedSubHeading;
        this.deepLinkedServiceId = deepLinkedServiceId;
        setupData();
    }

    @Override
    public void onApiResult(String url, String response, String errorMsg, Object tag) {
        // Responses for any other URL are ignored.
        if (url.equalsIgnoreCase("/userapi/categories")) {
            try {
                AllCategories allCategories = new Gson().fromJson(response, AllCategories.class);
                // Gson returns null for a null response string, so a failed request shows the
                // dialog. Malformed JSON or a missing status throws, and the catch shows the
                // dialog too.
                if (allCategories != null && allCategories.getStatus().equalsIgnoreCase("success")) {
                    CategoryObject categoryObject = allCategories.getCategoryObject();
                    // The token is saved before the category match, so it is stored even when the
                    // link turns out not to be valid.
                    PreferenceHandler.writeString(mContext, "token", categoryObject.getToken());
                    List<Category> categories = categoryObject.getCategories();
                    boolean verified = false;
                    for (Category category : categories) {
                        // Match is by exact string equality, and the first matching category wins.
                        if (deepLinkedCategoryId.equals(category.getId())) {
                            PreferenceHandler.writeString(mContext, "selectedtab", category.getCategory() + "");
                            verified = true;
                            break;
                        }
                    }

                    if (verified) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ServicesActivity.class);
                        intent.putExtra(DeepLink.KEY_SERVICE_ID, deepLinkedServiceId);
                        intent.putExtra(DeepLink.KEY_SERVICE_CATEGORY_ID, deepLinkedCategoryId);
                        intent.putExtra(DeepLink.KEY_SERVICE_SUB_CATEGORY_ID, deepLinkedSubCategoryId);
                        intent.putExtra(DeepLink.KEY_SERVICE_SUB_HEADING, deepLinkedSubHeading);
                        intent.putExtra("KEY_IS_DEEP_LINKED", true);
                        mContext.startActivity(intent);
                    } else
                        serviceNotAvailable();
                } else
                    serviceNotAvailable();
            } catch (Exception ex) {
                Log.exception(ex);
                serviceNotAvailable();
            }
        }
    }
}
