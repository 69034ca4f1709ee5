/*
 * Routes a deep link from a search result, banner, notification or launch intent to the screen it
 * names, and falls back to the Branch SDK when the intent itself matches nothing. Each
 * source-specific process overload copies its fields into a fresh Intent under shared keys and
 * hands it to process(Intent), which checks voucher, services, rewards, code 3, tie-up, products,
 * franchise and outbound URL in that order and stops at the first match. processFromBranch runs
 * almost the same chain on the Branch referring parameters, without the outbound URL step. Routing
 * writes the deepLinked* fields first, and processServices or processProducts then read them to
 * build the launch, so one instance carries state from one call to the next.
 */
package dorlelor.app.com.yesmadamservices.core.deeplinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.branch.referral.Branch;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.banners.Banner;
import dorlelor.app.com.yesmadamservices.module.home.footerbanners.FooterBannersApi;
import dorlelor.app.com.yesmadamservices.module.notification.NotificationRepository;
import dorlelor.app.com.yesmadamservices.module.product.categories.CategoriesBannersApi;
import dorlelor.app.com.yesmadamservices.module.product.products.ProductsActivity;
import dorlelor.app.com.yesmadamservices.module.service.categories.CategoriesTopBannersApi;
import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareBannersApi;
import dorlelor.app.com.yesmadamservices.service.model.SearchApiModel;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroActivity;
import dorlelor.app.com.yesmadamservices.views.activity.FranchiseActivity;
import dorlelor.app.com.yesmadamservices.views.activity.RewardsActivity;
import dorlelor.app.com.yesmadamservices.views.activity.TieUpFormActivity;
import dorlelor.app.com.yesmadamservices.views.activity.VouchersActivity;

public class DeepLink {

    /**
     * Each key names both an Intent extra and a Branch link parameter. ServiceDeepLinker reuses
     * the public service keys for the intent it starts.
     */
    public static final String KEY_PRODUCT_CATEGORY_ID = "productCategoryId";
    public static final String KEY_PRODUCT_SUB_CATEGORY_ID = "productSubCategoryId";
    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_SERVICE_CATEGORY_ID = "catId";
    public static final String KEY_SERVICE_SUB_CATEGORY_ID = "subCatId";
    public static final String KEY_SERVICE_ID = "serviceId";
    public static final String KEY_SERVICE_SUB_HEADING = "subHeading";
    public static final String KEY_REFER_TO_FRIEND = "isRefer";
    public static final String KEY_HUB_ID = "hubId";
    private static final String KEY_OUTBOUND_URL = "outbound_url";
    private static final String KEY_VOUCHER = "isVoucher";
    /**
     * Codes seen in routing: 1 services, 2 rewards, 3 the CashKaroActivity screen, 4 tie-up form,
     * 5 products, 6 franchise, 7 outbound URL. process(Intent) reads a missing code as -1 and
     * Branch reads it as 0, so neither matches any branch.
     */
    private static final String DEEP_LINK_CODE = "deeplinkCode";
    private static final String KEY_TIE_UP = "isThirdParty";
    private static final String KEY_FRANCHISE = "isFranchise";

    /**
     * Activity that starts every target screen.
     */
    private final Activity context;
    /**
     * Last intent given to process(Intent); processServices reads the hub id from it, so it is
     * null until process(Intent) has run once.
     */
    private Intent intent;
    private String deepLinkedSubHeading;

    private Activity getContext() {
        return context;
    }

    public DeepLink(Activity context) {
        this.context = context;
    }

    /**
     * Only records the install source reported by Branch and starts no screen. It does nothing
     * when the intent or its data URI is null.
     */
    public static void processInstallSource(Context context, Intent intent) {

        if (intent != null && intent.getData() != null) {
            Branch branch = Branch.getInstance();
            // Before the session starts, the Mixpanel distinct id is attached as request metadata
            // and the saved mobile number, or "" when there is none, is set as the Branch
            // identity.
            branch.setRequestMetadata("$mixpanel_distinct_id", MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN").getDistinctId());
            branch.setIdentity(PreferenceHandler.readString(context, "mobile", ""));
            branch.initSession((referringParams, error) -> {
                if (error == null) {
                    Log.debug("BRANCH SDK" + referringParams.toString());
                    App.getInstance().setInstallSource(referringParams.optString("install_source"));
                } else
                    Log.debug("BRANCH SDK" + error.getMessage());
            }, intent.getData());
        }
    }

    /**
     * Reads the product fields that the caller set just before. The KEY_IS_DEEP_LINKED flag is
     * sent with them to ProductsActivity.
     */
    private void processProducts() {
        Intent productIntent = new Intent(getContext(), ProductsActivity.class);
        productIntent.putExtra("KEY_IS_DEEP_LINKED", true);
        productIntent.putExtra(KEY_PRODUCT_CATEGORY_ID, deepLinkedProductCategoryId);
        productIntent.putExtra(KEY_PRODUCT_SUB_CATEGORY_ID, deepLinkedProductSubCategoryId);
        productIntent.putExtra(KEY_PRODUCT_ID, deepLinkedProductId);
        getContext().startActivity(productIntent);
    }

    /**
     * Null or empty sub-category, service id and sub-heading become "", so ServiceDeepLinker never
     * gets null for those three. The category id is passed through as it is. No screen opens when
     * there is no stored intent or its hub id is empty.
     */
    private void processServices() {
        try {
            if (TextUtils.isEmpty(deepLinkedSubCategoryId))
                deepLinkedSubCategoryId = "";
            if (TextUtils.isEmpty(deepLinkedServiceId))
                deepLinkedServiceId = "";
            if (TextUtils.isEmpty(deepLinkedSubHeading))
                deepLinkedSubHeading = "";
            if (getIntent() != null) {
                String deepLinkedHubId = getIntent().getStringExtra(DeepLink.KEY_HUB_ID);
                if (!TextUtils.isEmpty(deepLinkedHubId))
                    new ServiceDeepLinker(getContext(), deepLinkedHubId).link(deepLinkedCategoryId, deepLinkedSubCategoryId, deepLinkedSubHeading, deepLinkedServiceId);
            }

        } catch (Exception ex) {
            // Failures are logged, and the user simply stays where they are.
            Log.exception(ex);
        }
    }

    /**
     * Routing state. process(Intent) and the Branch callback write these just before they call
     * processProducts or processServices, and the values stay from one call to the next.
     */
    private int deepLinkedProductCategoryId;
    private int deepLinkedProductSubCategoryId;
    private int deepLinkedProductId;
    private String deepLinkedCategoryId;
    private String deepLinkedSubCategoryId;
    private String deepLinkedServiceId;
    private String referToFriend;

    public Intent getIntent() {
        return intent;
    }

    /**
     * Search results always send refer-to-friend as "false" and set no voucher, tie-up, franchise
     * or outbound keys, so those checks see their defaults. The hub id comes from the saved
     * "hub_id" preference.
     */
    public void process(SearchApiModel.Service service) {
        Intent intent = new Intent();

        intent.putExtra(DEEP_LINK_CODE, service.getDeeplinkCode());
        intent.putExtra(KEY_REFER_TO_FRIEND, "false");
        intent.putExtra(KEY_SERVICE_CATEGORY_ID, service.getCatId());
        intent.putExtra(KEY_SERVICE_SUB_CATEGORY_ID, service.getSubCatId());
        intent.putExtra(DeepLink.KEY_SERVICE_SUB_HEADING, service.getSubHeading());
        intent.putExtra(KEY_SERVICE_ID, service.getId());
        intent.putExtra(KEY_HUB_ID, PreferenceHandler.readString(getContext(), "hub_id", ""));

        intent.putExtra(KEY_PRODUCT_CATEGORY_ID, service.getProductCategoryId());
        intent.putExtra(KEY_PRODUCT_SUB_CATEGORY_ID, service.getProductSubCategoryId());
        intent.putExtra(KEY_PRODUCT_ID, service.getProductId());

        process(intent);
    }

    /**
     * Branch delivers the referring parameters asynchronously to the callback, so all routing here
     * happens after this method returns. With org.json, optInt and optBoolean return 0 or false
     * for a missing key, and optString returns "" for a missing key and "null" for a JSON null.
     */
    public void processFromBranch(Intent intent) {
        Branch branch = Branch.getInstance();
        branch.setRequestMetadata("$mixpanel_distinct_id", MixpanelAPI.getInstance(getContext(), "YOUR_MIXPANEL_TOKEN").getDistinctId());
        branch.setIdentity(PreferenceHandler.readString(getContext(), "mobile", ""));
        branch.initSession((referringParams, error) -> {
            if (error == null) {
                Log.debug("BRANCH SDK" + referringParams.toString());
                App.getInstance().setInstallSource(referringParams.optString("install_source"));
                // A voucher flag wins over every deep link code, just as it does in
                // process(Intent).
                boolean isVoucher = referringParams.optBoolean(KEY_VOUCHER, false);
                if (isVoucher) {
                    getContext().startActivity(new Intent(getContext(), VouchersActivity.class));
                    return;
                }

                int deepLinkedCode = referringParams.optInt(DEEP_LINK_CODE);
                deepLinkedCategoryId = referringParams.optString(KEY_SERVICE_CATEGORY_ID);
                // The outer test lets code 1 through even with no category, but the inner test
                // needs a real category id. Code 1 with an empty or "null" category therefore
                // drops to the later checks, while a real category with any code goes to services.
                if (deepLinkedCode == 1 || (!TextUtils.isEmpty(deepLinkedCategoryId) && !"null".equalsIgnoreCase(deepLinkedCategoryId))) {
                    if (!TextUtils.isEmpty(deepLinkedCategoryId) && !"null".equalsIgnoreCase(deepLinkedCategoryId)) {
                        deepLinkedSubCategoryId = referringParams.optString(KEY_SERVICE_SUB_CATEGORY_ID);
                        deepLinkedServiceId = referringParams.optString(KEY_SERVICE_ID);
                        deepLinkedSubHeading = referringParams.optString(KEY_SERVICE_SUB_HEADING);
                        processServices();
                        return;
                    }
                }

                // optString never returns null, so the comparison below cannot throw. The value
                // "TRUE" matches as well.
                referToFriend = referringParams.optString(KEY_REFER_TO_FRIEND);
                if (deepLinkedCode == 2 || referToFriend.equalsIgnoreCase("true")) {
                    getContext().startActivity(new Intent(getContext(), RewardsActivity.class));
                    return;
                }

                if (deepLinkedCode == 3) {
                    getContext().startActivity(new Intent(getContext(), CashKaroActivity.class));
                    return;
                }

                boolean tieUp = referringParams.optBoolean(KEY_TIE_UP, false);
                if (deepLinkedCode == 4 || tieUp) {
                    getContext().startActivity(new Intent(getContext(), TieUpFormActivity.class));
                    return;
                }

                // A product category of 0 means none, so code 5 without a category drops through
                // to the franchise check.
                deepLinkedProductCategoryId = referringParams.optInt(KEY_PRODUCT_CATEGORY_ID);
                if (deepLinkedCode == 5 || deepLinkedProductCategoryId != 0) {
                    if (deepLinkedProductCategoryId != 0) {
                        deepLinkedProductSubCategoryId = referringParams.optInt(KEY_PRODUCT_SUB_CATEGORY_ID);
                        deepLinkedProductId = referringParams.optInt(KEY_PRODUCT_ID);
                        processProducts();
                        return;
                    }
                }

                // There is no outbound URL step here, so when nothing matches the callback ends
                // without opening any screen.
                boolean isFranchise = referringParams.optBoolean(KEY_FRANCHISE, false);
                if (deepLinkedCode == 6 || isFranchise) {
                    getContext().startActivity(new Intent(getContext(), FranchiseActivity.class));
                    return;
                }

            } else
                Log.debug("BRANCH SDK" + error.getMessage());
        }, intent.getData());
    }

    /**
     * Sends the full key set, both service and product. It returns this so calls can be chained.
     */
    public DeepLink process(Banner banner) {
        Intent intent = new Intent();

        intent.putExtra(DEEP_LINK_CODE, banner.getDeeplinkCode());
        intent.putExtra(KEY_HUB_ID, PreferenceHandler.readString(getContext(), "hub_id", ""));
        intent.putExtra(KEY_OUTBOUND_URL, banner.getOutboundUrl());
        intent.putExtra(KEY_REFER_TO_FRIEND, String.valueOf(banner.isReferToFriend()));
        intent.putExtra(KEY_TIE_UP, banner.isThirdParty());
        intent.putExtra(KEY_FRANCHISE, banner.isFranchise());
        intent.putExtra(KEY_VOUCHER, banner.isVoucher());
        intent.putExtra(KEY_SERVICE_CATEGORY_ID, banner.getCatId());
        intent.putExtra(KEY_SERVICE_SUB_CATEGORY_ID, banner.getSubCatId());
        intent.putExtra(KEY_SERVICE_SUB_HEADING, banner.getSubHeading());
        intent.putExtra(KEY_SERVICE_ID, banner.getServiceId());
        intent.putExtra(KEY_PRODUCT_CATEGORY_ID, banner.getProductCategoryId());
        intent.putExtra(KEY_PRODUCT_SUB_CATEGORY_ID, banner.getProductSubCategoryId());
        intent.putExtra(KEY_PRODUCT_ID, banner.getProductId());

        process(intent);
        return this;
    }

    /**
     * Service ids are turned into strings with String.valueOf, and no product keys are set, so the
     * product check reads category 0 and never matches.
     */
    public DeepLink process(CategoriesTopBannersApi.Banner banner) {
        Intent intent = new Intent();

        intent.putExtra(DEEP_LINK_CODE, banner.getDeeplinkCode());
        intent.putExtra(KEY_HUB_ID, PreferenceHandler.readString(getContext(), "hub_id", ""));
        intent.putExtra(KEY_OUTBOUND_URL, banner.getOutboundUrl());
        intent.putExtra(KEY_REFER_TO_FRIEND, String.valueOf(banner.isRefer()));
        intent.putExtra(KEY_TIE_UP, banner.isThirdParty());
        intent.putExtra(KEY_FRANCHISE, banner.isFranchise());
        intent.putExtra(KEY_VOUCHER, banner.isVoucher());
        intent.putExtra(KEY_SERVICE_CATEGORY_ID, String.valueOf(banner.getCatId()));
        intent.putExtra(KEY_SERVICE_SUB_CATEGORY_ID, String.valueOf(banner.getSubCatId()));
        intent.putExtra(KEY_SERVICE_SUB_HEADING, banner.getSubHeading());
        intent.putExtra(KEY_SERVICE_ID, String.valueOf(banner.getServiceId()));

        process(intent);
        return this;
    }

    /**
     * Sends both service and product keys. Service ids are turned into strings, and product ids
     * are passed through as the banner returns them.
     */
    public void process(FooterBannersApi.ObjectBean banner) {
        Intent intent = new Intent();
        intent.putExtra(DEEP_LINK_CODE, banner.getDeeplinkCode());
        intent.putExtra(KEY_HUB_ID, PreferenceHandler.readString(getContext(), "hub_id", ""));
        intent.putExtra(KEY_OUTBOUND_URL, banner.getOutboundUrl());
        intent.putExtra(KEY_REFER_TO_FRIEND, String.valueOf(banner.isRefer()));
        intent.putExtra(KEY_TIE_UP, banner.isThirdParty());
        intent.putExtra(KEY_FRANCHISE, banner.isFranchise());
        intent.putExtra(KEY_VOUCHER, banner.isVoucher());

        intent.putExtra(KEY_SERVICE_CATEGORY_ID, String.valueOf(banner.getCatId()));
        intent.putExtra(KEY_SERVICE_SUB_CATEGORY_ID, String.valueOf(banner.getSubCatId()));
        intent.putExtra(KEY_SERVICE_SUB_HEADING, banner.getSubHeading());
        intent.putExtra(KEY_SERVICE_ID, String.valueOf(banner.getServiceId()));

        intent.putExtra(KEY_PRODUCT_CATEGORY_ID, banner.getProductCategoryId());
        intent.putExtra(KEY_PRODUCT_SUB_CATEGORY_ID, banner.getProductSubCategoryId());
        intent.putExtra(KEY_PRODUCT_ID, banner.getProductId());

        process(intent);
    }

    /**
     * KEY_IS_NOTIFICATION is not set here, so the seen-marking and notification analytics in
     * process(Intent) do not run for intents built by this method.
     */
    public void process(NotificationTable notification) {
        Intent intent = new Intent();

        intent.putExtra(DEEP_LINK_CODE, notification.getDeeplinkCode());
        intent.putExtra(KEY_REFER_TO_FRIEND, notification.getIsReferToFriend());
        intent.putExtra(KEY_SERVICE_CATEGORY_ID, notification.getCatId());
        intent.putExtra(KEY_SERVICE_SUB_CATEGORY_ID, notification.getSubCatId());
        intent.putExtra(DeepLink.KEY_SERVICE_SUB_HEADING, notification.getSubHeading());
        intent.putExtra(KEY_SERVICE_ID, notification.getServiceId());
        intent.putExtra(KEY_HUB_ID, PreferenceHandler.readString(getContext(), "hub_id", ""));

        intent.putExtra(KEY_PRODUCT_CATEGORY_ID, notification.getProductCategoryId());
        intent.putExtra(KEY_PRODUCT_SUB_CATEGORY_ID, notification.getProductSubCategoryId());
        intent.putExtra(KEY_PRODUCT_ID, notification.getProductId());

        process(intent);
    }

    /**
     * Checks run in a fixed order and the first match returns. For example, code -1, voucher
     * false, refer "false", tie-up false and product category 12 reach the products check, which
     * reads the sub-category and product id with 0 as the default and opens ProductsActivity. An
     * intent that matches nothing, or any exception along the way, is handed to processFromBranch.
     */
    public DeepLink process(Intent intent) {
        this.intent = intent;
        // Clears the launch intent held by Core before routing begins.
        Core.setAppLaunchIntent(null);

        try {
            boolean fromNotification = intent.getBooleanExtra("KEY_IS_NOTIFICATION", false);
            if (fromNotification) {
                String id = intent.getStringExtra("KEY_NOTIFICATION_ID");
                // The notification is marked seen only when it has an id. The analytics event is
                // logged either way.
                if (id != null)
                    NotificationRepository.getInstance(null).setSeen(id);
                Analytics.logEventNotificationClicked(intent, intent.getStringExtra(KEY_SERVICE_CATEGORY_ID), intent.getStringExtra(KEY_SERVICE_SUB_CATEGORY_ID), intent.getStringExtra(KEY_SERVICE_SUB_HEADING), intent.getStringExtra(KEY_SERVICE_ID), intent.getStringExtra(KEY_REFER_TO_FRIEND));
            }

            boolean isVoucher = intent.getBooleanExtra(KEY_VOUCHER, false);
            if (isVoucher) {
                getContext().startActivity(new Intent(getContext(), VouchersActivity.class));
                return this;
            }

            int deepLinkedCode = intent.getIntExtra(DEEP_LINK_CODE, -1);
            // the category id is only read for service deep links
            if (deepLinkedCode == 1)
                deepLinkedCategoryId = intent.getStringExtra(KEY_SERVICE_CATEGORY_ID);
            // Unlike the Branch path, the service route needs code 1 together with a real category
            // id. Any other code leaves deepLinkedCategoryId as it was from an earlier call.
            if (deepLinkedCode == 1 && !TextUtils.isEmpty(deepLinkedCategoryId) && !"null".equalsIgnoreCase(deepLinkedCategoryId)) {
                deepLinkedSubCategoryId = intent.getStringExtra(KEY_SERVICE_SUB_CATEGORY_ID);
                deepLinkedSubHeading = intent.getStringExtra(KEY_SERVICE_SUB_HEADING);
                deepLinkedServiceId = intent.getStringExtra(KEY_SERVICE_ID);
                processServices();
                return this;

            }

            referToFriend = intent.getStringExtra(KEY_REFER_TO_FRIEND);
            // A missing refer extra gives null here, so the call throws and the catch hands the
            // intent to Branch.
            if (deepLinkedCode == 2 || referToFriend.equalsIgnoreCase("true")) {
                getContext().startActivity(new Intent(getContext(), RewardsActivity.class));
                return this;
            }

            if (deepLinkedCode == 3) {
                getContext().startActivity(new Intent(getContext(), CashKaroActivity.class));
                return this;
            }

            boolean tieUp = intent.getBooleanExtra(KEY_TIE_UP, false);
            if (deepLinkedCode == 4 || tieUp) {
                getContext().startActivity(new Intent(getContext(), TieUpFormActivity.class));
                return this;
            }

            // A missing product category reads as 0, and 0 means no product link.
            deepLinkedProductCategoryId = intent.getIntExtra(KEY_PRODUCT_CATEGORY_ID, 0);
            if (deepLinkedCode == 5 || deepLinkedProductCategoryId != 0) {
                if (deepLinkedProductCategoryId != 0) {
                    deepLinkedProductSubCategoryId = intent.getIntExtra(KEY_PRODUCT_SUB_CATEGORY_ID, 0);
                    deepLinkedProductId = intent.getIntExtra(KEY_PRODUCT_ID, 0);
                    processProducts();
                    return this;
                }
            }

            boolean isFranchise = intent.getBooleanExtra(KEY_FRANCHISE, false);
            if (deepLinkedCode == 6 || isFranchise) {
                getContext().startActivity(new Intent(getContext(), FranchiseActivity.class));
                return this;
            }

            String outboundUrl = intent.getStringExtra(KEY_OUTBOUND_URL);
            // Code 7 wins even with an empty URL. Without code 7, a URL that is not empty and not
            // "null" still triggers this route.
            if (deepLinkedCode == 7 || (!TextUtils.isEmpty(outboundUrl) && !"null".equalsIgnoreCase(outboundUrl))) {
                Utility.processUrl(getContext(), outboundUrl);
                return this;
            }

            // Nothing in the intent matched, so the intent's data URI is handed to Branch.
            processFromBranch(intent);
        } catch (Exception ex) {
            Log.exception(ex);
            // Any failure above also falls back to Branch, using the same intent.
            processFromBranch(intent);
        }
        return this;
    }

    /**
     * Sends product keys but no service keys, so the service check finds no category and does not
     * match.
     */
    public void process(CategoriesBannersApi.Banner banner) {
        Intent intent = new Intent();
        intent.putExtra(DEEP_LINK_CODE, banner.getDeeplinkCode());
        intent.putExtra(KEY_HUB_ID, PreferenceHandler.readString(getContext(), "hub_id", ""));

        intent.putExtra(KEY_OUTBOUND_URL, banner.getOutboundUrl());
        intent.putExtra(KEY_REFER_TO_FRIEND, String.valueOf(banner.isRefer()));
        intent.putExtra(KEY_TIE_UP, banner.isThirdParty());
        intent.putExtra(KEY_FRANCHISE, banner.isFranchise());
        intent.putExtra(KEY_VOUCHER, banner.isVoucher());

        intent.putExtra(KEY_PRODUCT_CATEGORY_ID, banner.getProductCategoryId());
        intent.putExtra(KEY_PRODUCT_SUB_CATEGORY_ID, banner.getProductSubcategoryId());
        intent.putExtra(KEY_PRODUCT_ID, banner.getProductId());

        process(intent);
    }

    /**
     * Sends no service or product keys, so only the flags, codes 2, 3, 4, 6 and 7, or the Branch
     * fallback can route these banners.
     */
    public void process(HomeCareBannersApi.Banner banner) {
        Intent intent = new Intent();
        intent.putExtra(DEEP_LINK_CODE, banner.getDeeplinkCode());
        intent.putExtra(KEY_HUB_ID, PreferenceHandler.readString(getContext(), "hub_id", ""));

        intent.putExtra(KEY_OUTBOUND_URL, banner.getOutboundUrl());
        intent.putExtra(KEY_REFER_TO_FRIEND, String.valueOf(banner.isRefer()));
        intent.putExtra(KEY_TIE_UP, banner.isThirdParty());
        intent.putExtra(KEY_FRANCHISE, banner.isFranchise());
        intent.putExtra(KEY_VOUCHER, banner.isVoucher());

        process(intent);
    }
}
