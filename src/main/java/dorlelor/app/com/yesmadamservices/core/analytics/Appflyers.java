/*
 * Wraps the AppsFlyer SDK in one shared instance that turns app interactions into AppsFlyer
 * events. initializeAndStart must run first, because getInstance and sendToAppFlyer both go
 * through checkInitializedConsistency and throw IllegalStateException until the shared
 * isInitialized flag is set. Most public methods pass fixed tokens to the String varargs or List
 * trackEvent overloads, which join them with underscores into one event name sent with an empty
 * value map. The Boolean overload also sends a copy prefixed with the category and tab stored in
 * preferences. Purchase, cart, coupon, wallet and view methods build AppsFlyer af_* value maps by
 * hand, and every event goes out through sendToAppFlyer.
 */
package dorlelor.app.com.yesmadamservices.core.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.utitlity.Collections2;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.home.categories.Category;
import dorlelor.app.com.yesmadamservices.module.home.footerbanners.FooterBannersApi;
import dorlelor.app.com.yesmadamservices.module.product.CategoriesApi;
import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;
import dorlelor.app.com.yesmadamservices.module.product.categories.CategoriesBannersApi;
import dorlelor.app.com.yesmadamservices.module.product.payment.OrderSummaryApi;
import dorlelor.app.com.yesmadamservices.module.service.HomeCareProductsCart;
import dorlelor.app.com.yesmadamservices.module.service.categories.CategoriesTopBannersApi;
import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareApi;
import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareBannersApi;
import dorlelor.app.com.yesmadamservices.module.service.services.SubCategory;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentCancelReason;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;

public class Appflyers {
    private static final String TAG = "Appflyers";
    /**
     * Shared last token for checkout taps on several screens. For example,
     * trackSummaryScreenCheckout builds SERVICE_CART_SCREEN_TAP_CHECKOUT_BUTTON from it.
     */
    private static final String CHECKOUT_BUTTON = "CHECKOUT_BUTTON";
    /**
     * Created eagerly when the class loads, so the reference is never null, but getInstance still
     * refuses to return it until initializeAndStart has set isInitialized.
     */
    private static final Appflyers ourInstance = new Appflyers();
    /**
     * Set only by initializeAndStart and never cleared, so after one successful start every later
     * consistency check passes for the life of the process.
     */
    private boolean isInitialized = false;


    /**
     * Guard shared by getInstance and sendToAppFlyer. It throws instead of letting an event reach
     * the SDK before init and startTracking have run.
     */
    private void checkInitializedConsistency(){
        if(!isInitialized)
            throw new IllegalStateException("Please initialise the SDK by calling the" +
                    " Appflyers.initializeAndStart(Context) method from" +
                    " Application class");
    }

    public static Appflyers getInstance() {
        ourInstance.checkInitializedConsistency();
        return ourInstance;
    }

    /**
     * Must be called before any getInstance call; the exception text points callers to the
     * Application class. The flag is set only after init and startTracking return, so if either
     * SDK call throws, the singleton stays unusable and later getInstance calls keep failing.
     */
    public static void initializeAndStart(Context context) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            // Deep-link attribution data is only written to the debug log, one line per key.
            // Nothing is stored or passed to the rest of the app.
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                //iterate over these attribution values
                for (String attrName : attributionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
            }

            // Install conversion values arrive as Objects and are logged through string
            // concatenation. As with attribution, nothing is kept.
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                //iterate over these conversion data params
                for (String attrName : map.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + map.get(attrName));
            }

            // Failures in both callbacks are only logged. Tracking of in-app events continues
            // regardless.
            @Override
            public void onConversionDataFail(String errorMessage) {
                //this method is called when there was a problem obtaining the install conversion data.
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        // The listener is handed to init so the SDK can deliver the callbacks above. startTracking
        // follows init so that sending starts only after the key and listener are registered.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, context);
        AppsFlyerLib.getInstance().startTracking(context);
        ourInstance.isInitialized = true;
    }

    /**
     Use this method to track any screen (Fragment / Activity / Dialogs)
     @param screenName Name of the screen to be tracked
     */
    public void trackScreen(String screenName){
        // The event name is the raw screen name, not underscore-joined. A fresh map is passed
        // because sendToAppFlyer writes AppUserId into it.
        sendToAppFlyer(screenName, new HashMap<String, Object>());
    }

    /**
     * Re-checks initialisation, then puts AppUserId into the caller's map in place whenever a User
     * instance exists. When User.getInstance() returns null, the map is sent unchanged. The
     * application context comes from Core.getAppContext(), so callers need not supply one.
     */
    private void sendToAppFlyer(String eventName, Map<String, Object> map) {
        checkInitializedConsistency();
        if (User.getInstance() != null) {
            map.put("AppUserId", User.getInstance().getId());
        }
        Log.d(TAG, "sendToAppFlyer: " + eventName);
        AppsFlyerLib.getInstance().trackEvent(Core.getAppContext(), eventName, map);
    }

    /**
     * Builds NOTIFICAITON_SCREEN_TAP_NOTIFICATION_ plus the upper-cased title. For example, title
     * "Offer" gives NOTIFICAITON_SCREEN_TAP_NOTIFICATION_OFFER, and any spaces in the title are
     * kept as they are.
     */
    public void logEventNotificationClicked(NotificationTable notification) {
        String title = notification.getTitle();
        trackEvent("NOTIFICAITON_SCREEN", "TAP", "NOTIFICATION_" + title.toUpperCase());
    }

    public void loginScreenTapSkip() {
        trackEvent("LOGIN_SCREEN", "TAP", "SKIP_BUTTON");
    }

    public void trackAddNewAddressScreenOpen() {
        trackEvent("ADD_NEW_ADDRESS_SCREEN", "OPEN");
    }

    /**
     * Sends the standard af_add_to_cart event for one service, priced by getFinalTotalCost, with
     * the currency always INR. trackProductAddToCart uses the same event name, so af_content_type
     * (Service or Product) is what separates the two in reports.
     */
    public void trackAddToCart(Service service) {
        //create map of event values and call sendToAppFlyer()

        Map<String, Object> map = new HashMap<>();
        map.put("af_price", service.getFinalTotalCost());
        map.put("af_content_id", service.getId());
        map.put("af_content_type", "Service");
        map.put("af_currency", "INR");
        map.put("af_quantity", service.getQuantity());

        sendToAppFlyer("af_add_to_cart", map);

    }

    public void trackAddressChangeFromAdressScreen() {
        trackEvent("ADD_NEW_ADDRESS_SCREEN", "DEFAULT_ADDRESS_CHANGED");
    }

    /**
     * Unlike the other address-change events, this one uses the Boolean overload. It is therefore
     * sent twice: once with the stored category and tab prefix, and once plain.
     */
    public void trackAddressChangeFromMyAdressCalendarScreen() {
        trackEvent(true, "MY_ADDRESS_CALENDAR_SCREEN", "DEFAULT_ADDRESS_CHANGED");
    }

    public void trackAddressChangeFromMyAdressScreen() {
        trackEvent("MY_ADDRESS_SCREEN", "DEFAULT_ADDRESS_CHANGED");
    }

    public void trackAddressUpdateFromAdressScreen() {
        trackEvent("ADD_NEW_ADDRESS_SCREEN", "BUILDING_&_STREET_UPDATE");
    }

    public void trackCartMoveToBeautySection() {
        trackEvent("CART_SELECTION_SCREEN", "TAP", "VIEW_BEAUTY_SERVICE");
    }

    public void trackCartMoveToProductSection() {
        trackEvent("CART_SELECTION_SCREEN", "TAP", "VIEW_PRODUCTS");
    }

    public void trackCartSelectionScreenOpen() {
        trackEvent("CART_SELECTION_SCREEN", "OPEN");
    }

    public void trackCashKroBookAppointment() {
        trackEvent("CASH_KRO_HOW_IT_WORK_SCREEN", "TAP", "CASH_KARO_BOOK_APPOINTMENT");
    }

    public void trackCashKroGiftCard() {
        trackEvent("CASH_KRO_INVITE_EARN_SCREEN", "TAP", "GIFT_CARD");
    }

    public void trackCashKroRewardScreenOpen() {
        trackEvent("CASH_KRO_REWARD_DETAIL_SCREEN", "OPEN");
    }

    public void trackCashKroSavePaytmNumber() {
        trackEvent("CASH_KRO_INVITE_EARN_SCREEN", "TAP", "SAVE_PAYTM_NUMBER");
    }

    public void trackCashKroScrachGiftCard() {
        trackEvent("CASH_KRO_INVITE_EARN_SCREEN", "SCRACH", "GIFT_CARD");
    }

    public void trackCashKroScreenOpen() {
        trackEvent("CASH_KRO_SCREEN", "OPEN");
    }

    public void trackCashKroShareViaWhatsApp() {
        trackEvent("CASH_KRO_INVITE_EARN_SCREEN", "TAP", "SHARE_WAHTS_APP");
    }

    /**
     * The tapped name is passed through without formatting. For example, "Hair Care" appears as
     * HOME_SCREEN_TAP_Hair Care in the plain event, alongside the category-prefixed copy.
     */
    public void trackCategoryNameTapped(String categoryName) {
        trackEvent(true, "HOME_SCREEN", "TAP", categoryName);
    }

    public void trackCouponButtonTap() {
        trackEvent(true, "SERVICE_PAYMENT_SCREEN", "TAP", "COUPON_BUTTON");
    }

    /**
     * Both values are stored as strings. The discount goes under af_price in the custom
     * COUPON_DISCOUNT event.
     */
    public void trackCouponRedeem(String couponCode, String discount) {
        //create map of event values and call sendToAppFlyer()

        Map<String, Object> map = new HashMap<>();
        map.put("af_coupon_code", couponCode);
        map.put("af_price", discount);

        sendToAppFlyer("COUPON_DISCOUNT", map);
    }

    public void trackDynamicTabScreen() {
        trackEvent(true, "DYNAMIC_TAB_SCREEN", "OPEN");
    }

    public void trackDynamicTabScreenCashKro() {
        trackEvent(true, "DYNAMIC_TAB_SCREEN", "TAP", "CASH_KRO");
    }

    public void trackDynamicTabScreenCheckout() {
        trackEvent(true, "DYNAMIC_TAB_SCREEN", "TAP", "CHECKOUT");
    }

    /**
     * With includeCategory true, this sends two events: first the args prefixed with the category
     * from SELECTED_MAIN_CATEGORY and the tab from selectedtab, then the args alone. For example,
     * category "Hair Care", tab "Facial" and args HOME_SCREEN, OPEN give
     * HAIR_CARE_CATEGORY_FACIAL_SERVICE_CATEGORY_HOME_SCREEN_OPEN and then HOME_SCREEN_OPEN. With
     * false, only the plain event is sent.
     */
    public void trackEvent(Boolean includeCategory, String... args) {
        // The tokens are copied into an ArrayList because the inserts below need a growable list.
        // The original args array is left untouched for the plain send at the end.
        List<String> list = new ArrayList<>(Arrays.asList(args));

        //get category data
        if (includeCategory) {
            String category = PreferenceHandler.readString(Core.getAppContext(), "SELECTED_MAIN_CATEGORY", "");
            String subCategory = PreferenceHandler.readString(Core.getAppContext(), "selectedtab", "");
            if (!TextUtils.isEmpty(category))
                list.add(0, category.toUpperCase().trim().replace(" ", "_") + "_CATEGORY"); //add category first in list
            // Index 1 follows the category only when one was inserted. With an empty category, the
            // subcategory lands after the first arg; for example, HOME_SCREEN, OPEN becomes
            // HOME_SCREEN_FACIAL_SERVICE_CATEGORY_OPEN.
            if (!TextUtils.isEmpty(subCategory))
                list.add(1, subCategory.toUpperCase().trim().replace(" ", "_") + "_SERVICE_CATEGORY"); //add subcategory after category
            // This is sent even when both preference values are empty. In that case its name
            // matches the plain event sent right after it, so the same name is recorded twice.
            trackEvent(list);
        }


        //the plain args are always tracked as well
        trackEvent(args);
    }

    public void trackFBLoginTap() {
        trackEvent("LOGIN_SCREEN", "SUCCESS", "FACEBOOK_LOGIN_RESPONSE");
    }

    public void trackFBLoginTapOnDialog() {
        trackEvent("LOGIN_DIALOG", "SUCCESS", "FACEBOOK_LOGIN_RESPONSE");
    }

    public void trackFranchiseScreenOpen() {
        trackEvent("FRANCHISE_SCREEN", "OPEN");
    }

    public void trackFranchiseScreenTapSubmit() {
        trackEvent("FRANCHISE_SCREEN", "TAP", "SUBMIT_BUTTON");
    }

    public void trackFranchiseSubmitForm() {
        trackEvent("FRANCHISE_SCREEN", "SUBMIT_FORM");
    }

    public void trackGiftVouchersOpen() {
        trackEvent("GIFT_VOUCHERS_SCREEN", "OPEN");
    }

    public void trackGiftVouchersPayement(String price, String sku, String orderId) {
        //create map of event values and call sendToAppFlyer()

        Map<String, Object> map = new HashMap<>();
        // A gift voucher is reported as one item: the same price string goes into af_price and
        // af_revenue, alongside the SKU as content id and the order id.
        map.put("af_price", price);
        map.put("af_content_id", sku);
        map.put("af_content_type", "GiftCard");
        map.put("af_currency", "INR");
        map.put("af_quantity", 1);
        map.put("af_order_id", orderId);
        map.put("af_revenue", price);

        sendToAppFlyer("GIFT_VOUCHERS_PAYMENT_SCREEN_PURCHASE_GIFT", map);
    }

    /**
     * Only price and a fixed quantity of 1 are attached, with no currency or content id, under a
     * custom event name.
     */
    public void trackGiftVouchersPaymentInitiatePayement(String price) {
        //create map of event values and call sendToAppFlyer()

        Map<String, Object> map = new HashMap<>();
        map.put("af_price", price);
        map.put("af_quantity", 1);

        sendToAppFlyer("GIFT_VOUCHERS_PAYMENT_SCREEN_INITIATE_PAYEMENT", map);
    }

    public void trackGiftVouchersPaymentOpen() {
        trackEvent("GIFT_VOUCHERS_PAYMENT_SCREEN", "OPEN");
    }

    public void trackGooglePlaceSearchScreenOpen() {
        trackEvent("GOOGLE_PLACE_SEARCH_SCREEN", "OPEN");
    }

    public void trackHomeCareProductsAddToCart(HomeCareApi.Product product) {
        // The product name is upper-cased, trimmed and underscore-joined before being appended.
        // For example, "Floor Cleaner" gives HOME_CARE_PRODUCTS_TAP_ADD_TO_CART_FLOOR_CLEANER,
        // sent with and without the prefix.
        trackEvent(true, "HOME_CARE_PRODUCTS", "TAP", "ADD_TO_CART", product.getName().toUpperCase().trim().replace(" ", "_"));
    }

    public void trackHomeCareProductsBannerTap(HomeCareBannersApi.Banner banner) {
        trackEvent(true, "HOME_CARE_PRODUCTS", "TAP", "BANNER");
    }

    public void trackHomeCareProductsCheckout() {
        trackEvent(true, "HOME_CARE_PRODUCTS", "TAP", "CHECKOUT");
    }

    public void trackHomeCareProductsRemoveFromCart(HomeCareApi.Product product) {
        trackEvent(true, "HOME_CARE_PRODUCTS", "TAP", "REMOVE_FROM_CART", product.getName().toUpperCase().trim().replace(" ", "_"));
    }

    public void trackHomeCareProductsScreenOpen() {
        trackEvent(true, "HOME_CARE_PRODUCTS", "OPEN");
    }

    public void trackHomeScreenBottomMenuItemTap(String name) {
        // Here spaces are replaced before trimming, so a trailing space survives as an underscore:
        // "Offers " becomes OFFERS_.
        trackEvent("HOME_SCREEN_BOTTOM_MENU", "TAP", name.toUpperCase().replace(" ", "_").trim());
    }

    public void trackHomeScreenCloseCartStrip() {
        trackEvent("HOME_SCREEN", "CLOSE", "CART_STRIP");
    }

    public void trackHomeScreenOpen() {
        trackEvent("HOME_SCREEN", "OPEN");
    }

    public void trackHomeScreenReferCompaign() {
        trackEvent("HOME_SCREEN", "CAMPAIGN");
    }

    public void trackHomeScreenTapCartIcon() {
        trackEvent("HOME_SCREEN", "TAP", "CART_BUTTON");
    }

    public void trackIntroDone() {
        // A single token is sent unchanged, because the join strips only its own trailing
        // underscore. The result is af_tutorial_completion, an AppsFlyer standard event name.
        trackEvent("af_tutorial_completion");
    }

    public void trackIsFirstTimeUser() {
        trackEvent("FIRST_TIME_USER");

    }

    public void trackLogOut() {
        trackEvent("LOGOUT");
    }

    public void trackLoginButtonTapped() {
        trackEvent("LOGIN_SCREEN", "TAP", "LOGIN");
    }

    public void trackLoginButtonTappedOnDialog() {
        trackEvent("LOGIN_DIALOG", "TAP", "LOGIN");
    }

    public void trackLoginDialogOpen() {
        trackEvent("LOGIN_DIALOG", "OPEN");
    }

    public void trackLoginScreenOpen() {
        trackEvent("LOGIN_SCREEN", "OPEN");
    }

    public void trackLoginSuccess() {
        trackEvent("VERIFY_OTP_SCREEN", "SUCCESS", "LOGIN");
    }

    public void trackLoginSuccessOTPDialg() {
        trackEvent("VERIFY_OTP_DIALOG", "SUCCESS", "LOGIN");

    }

    public void trackMapScreenOpen() {
        trackEvent("MAP_SCREEN", "OPEN");
    }

    public void trackMyAddressScreenOpen() {
        trackEvent("MY_ADDRESS_SCREEN", "OPEN");
    }

    public void trackMyAppointmentDetailCancelAppointmentSuccess(AppointmentCancelReason reason) {
        trackEvent("MY_APPOINTMENT_DETAIL_SCREEN", "CANCEL_APPOINTMENT_COMPLETED");
    }

    public void trackMyAppointmentDetailCancelAppointmentTap() {
        trackEvent("MY_APPOINTMENT_DETAIL_SCREEN", "TAP", "CANCEL_APPOINTMENT");
    }

    public void trackMyAppointmentDetailRescheduleTap() {
        trackEvent("MY_APPOINTMENT_DETAIL_SCREEN", "TAP", "RESCHEDULE");
    }

    public void trackMyAppointmentDetailScreenOpen() {
        trackEvent("MY_APPOINTMENT_DETAIL_SCREEN", "OPEN");
    }

    public void trackMyAppointmentFeedbackTap() {
        trackEvent("MY_APPOINTMENT_SCREEN", "TAP", "FEEDBACK");
    }

    public void trackMyAppointmentScreenOpen() {
        trackEvent("MY_APPOINTMENT_SCREEN", "OPEN");
    }

    public void trackMyAppointmentTapShareLocation() {
        trackEvent("MY_APPOINTMENT_SCREEN", "TAP", "SHARE_LOCATION");
    }

    public void trackNoSlotView() {
        // The hub name read from the HUB_NAME preference becomes the first token as stored,
        // without upper-casing or space replacement. The plain event therefore reads
        // <hub>_CALENDER_SLOT_SCREEN_NO_SLOT_VIEW, and the category prefix, when present, comes
        // before the hub.
        String hubName = PreferenceHandler.readString(Core.getAppContext(), "HUB_NAME", "");
        trackEvent(true, hubName, "CALENDER_SLOT_SCREEN", "NO_SLOT_VIEW");
    }

    public void trackNotificaitonScreenOpen() {
        trackEvent("NOTIFICAITON_SCREEN", "OPEN");
    }

    public void trackOpenFQA() {
        trackEvent("FAQ_SCREEN", "OPEN");
    }

    public void trackOpenFQA_PDF() {
        trackEvent("FAQ_SCREEN", "OPEN", "PDF");
    }

    public void trackOpenReferScreen() {
        trackEvent("REFER_SCREEN", "OPEN");

    }

    public void trackOpenReferScreenShareButtonTap() {
        trackEvent("REFER_SCREEN", "TAP", "SHARE_BUTTON");
    }

    public void trackOpenSafetyAndHygieneAmountBreakdownDialog() {
        trackEvent(true, "SERVICE_PAYMENT_SCREEN", "OPEN", "SAFETY_AND_HYGIENE_AMOUNT_BREAKDOWN_DIALOG");
    }

    public void trackOrderFeedbackDialogOpen() {
        trackEvent("ORDER_FEEDBACK_DIALOG", "OPEN");

    }

    public void trackOrderFeedbackDialogTapCancel() {
        trackEvent("ORDER_FEEDBACK_DIALOG", "TAP", "CANCEL");

    }

    public void trackOrderFeedbackDialogTapSubmit() {
        trackEvent("ORDER_FEEDBACK_DIALOG", "TAP", "SUBMIT");
    }

    public void trackPaymentScreenOpen() {
        trackEvent(true, "SERVICE_PAYMENT_SCREEN", "OPEN");
    }

    public void trackPaymentScreenOpenConvenienceInfoDialog() {
        trackEvent(true, "SERVICE_PAYMENT_SCREEN", "OPEN", "SAFETY_AND_HYGINE_DIALOG");
    }

    public void trackPaymentScreenOpenSuggestionDialog() {
        trackEvent(true, "SERVICE_PAYMENT_SCREEN", "OPEN", "SUGGESTION_DIALOG");
    }

    public void trackPaymentScreenOpenTotalBreakDown() {
        trackEvent(true, "SERVICE_PAYMENT_SCREEN", "OPEN", "TOTAL_BREAKDOWN_DIALOG");
    }

    public void trackPaymentScreenRedeem(Boolean isSelected) {
        // isSelected picks the last token, giving SERVICE_PAYMENT_SCREEN_REDEEM_WALLET_APPLY or
        // SERVICE_PAYMENT_SCREEN_REDEEM_WALLET_REMOVED in the plain event.
        trackEvent(true, "SERVICE_PAYMENT_SCREEN", "REDEEM_WALLET", isSelected ? "APPLY" : "REMOVED");
    }

    public void trackPrivacyPolicyTap() {
        trackEvent("HOME_SCREEN", "TAP", "PRIVACY_POLICY");
    }

    /**
     * Product twin of trackAddToCart. It uses the same af_add_to_cart name, priced by
     * getPrice_for_customer and typed Product.
     */
    public void trackProductAddToCart(ProductsApi.Product product) {
        //create map of event values and call sendToAppFlyer()

        Map<String, Object> map = new HashMap<>();
        map.put("af_price", product.getPrice_for_customer());
        map.put("af_content_id", product.getId());
        map.put("af_content_type", "Product");
        map.put("af_currency", "INR");
        map.put("af_quantity", product.getQuantity());

        sendToAppFlyer("af_add_to_cart", map);
    }

    public void trackProductCategoriesBannerTap(CategoriesBannersApi.Banner banner) {
        trackEvent("PRODUCT_CATEGORIES", "TAP", "BANNER");

    }

    public void trackProductCategoriesScreenCategoryTap(CategoriesApi.Category category) {
        trackEvent("PRODUCT_CATEGORIES", "TAP", "CATEGORY", category.getName().toUpperCase().replace(" ", "_").trim());
    }

    public void trackProductCategoriesScreenOpen() {
        trackEvent("PRODUCT_CATEGORIES", "OPEN");
    }

    public void trackProductHistoryCancelProductTap() {
        trackEvent("PRODUCTS_HISTORY_SCREEN", "TAP", "CANCEL_PRODUCT");
    }

    public void trackProductHistoryOpen() {
        trackEvent("PRODUCTS_HISTORY_SCREEN", "OPEN");
    }

    public void trackProductHistoryOpenFromProductScreen() {
        trackEvent("PRODUCTS_LISTING_SCREEN", "TAP", "PRODUCT_HISTORY_BUTTON");
    }

    public void trackProductListingAddToCart() {
        trackEvent("PRODUCTS_LISTING_SCREEN", "TAP", "ADD_TO_CART");
    }

    public void trackProductListingCategory(String categoryName) {
        // The name is only upper-cased, so spaces inside it stay in the event name.
        trackEvent("PRODUCTS_LISTING_SCREEN", "SELECT_CATEGORY", categoryName.toUpperCase());
    }

    public void trackProductListingOpenVideo() {
        trackEvent("PRODUCTS_LISTING_SCREEN", "OPEN", "VIDEO");
    }

    public void trackProductListingScreenOpen() {
        trackEvent("PRODUCTS_LISTING_SCREEN", "OPEN");
    }

    public void trackProductListingThankYouOpen() {
        trackEvent("THANK_YOU_PRODUCTS_SCREEN", "OPEN");
    }

    public void trackProductMainCategoriesScreenOpenFromHome() {
        trackEvent("PRODUCT_CATEGORIES", "OPEN", "FROM", "HOME_SCREEN");
    }

    public void trackProductOKButton() {
        trackEvent("THANK_YOU_PRODUCTS_SCREEN", "TAP", "OK_BUTTON");
    }

    public void trackProductPaymentCheckout() {
        trackEvent("PAYMENT_PRODUCTS_SCREEN", "TAP", "CHECKOUT_BUTTON");
    }

    public void trackProductPaymentModeChange(String mode) {
        // The mode is glued onto the second token itself. For example, mode "cod" gives
        // PAYMENT_PRODUCTS_SCREEN_CHANGE_PAYMENT_MODE_COD.
        trackEvent("PAYMENT_PRODUCTS_SCREEN", "CHANGE_PAYMENT_MODE_" + mode.toUpperCase());
    }

    public void trackProductPaymentOpen() {
        trackEvent("PAYMENT_PRODUCTS_SCREEN", "OPEN");
    }

    public void trackProductPaymentTapChangeAddress() {
        trackEvent("PAYMENT_PRODUCTS_SCREEN", "TAP", "CHANGE_ADDRESS");
    }

    /**
     * af_price and af_revenue both carry the payable total from the order summary, and
     * af_content_id is the list of product ids produced by Collections2.map. af_quantity is the
     * list size, so three products report 3 whatever their individual quantities.
     */
    public void trackProductPurchase(String orderId, List<ProductsApi.Product> products, OrderSummaryApi.Summary orderSummary) {
        //create map of event values and call sendToAppFlyer()

        Map<String, Object> map = new HashMap<>();
        int totalPrice = orderSummary.getPayable();
        map.put("af_price", totalPrice);
        map.put("af_content_id", Collections2.map(products, new Collections2.Function<ProductsApi.Product, Integer>() {
            @Override
            public Integer mapObject(ProductsApi.Product mapInput) {
                return mapInput.getId();
            }
        }));
        map.put("af_content_type", "Product");
        map.put("af_currency", "INR");
        map.put("af_quantity", products.size());
        map.put("af_order_id", orderId);
        map.put("af_revenue", totalPrice);

        sendToAppFlyer("af_purchase", map);
    }

    public void trackProductPurchaseInitiate(List<ProductsApi.Product> products, OrderSummaryApi.Summary mOrderSummary) {
        //create map of event values and call sendToAppFlyer()

        Map<String, Object> map = new HashMap<>();
        // af_price here is a list of per-product price strings, one per product, rather than a
        // single total.
        map.put("af_price", Collections2.map(products, new Collections2.Function<ProductsApi.Product, String>() {
            @Override
            public String mapObject(ProductsApi.Product mapInput) {
                return String.valueOf(mapInput.getPrice_for_customer());
            }
        }));
        map.put("af_content_type", "Product");
        map.put("af_content_id", Collections2.map(products, new Collections2.Function<ProductsApi.Product, Integer>() {
            @Override
            public Integer mapObject(ProductsApi.Product mapInput) {
                return mapInput.getId();
            }
        }));
        map.put("af_quantity", products.size());
        map.put("af_payment_info_available", true);
        map.put("af_currency", "INR");

        sendToAppFlyer("af_initiated_checkout", map);
    }

    public void trackProductSummaryChangeProduct() {
        trackEvent("PRODUCTS_SUMMARY_SCREEN", "TAP", "CHANGE_PRODUCT");
    }

    public void trackProductSummaryCheckout() {
        // Uses the shared constant, so the name ends in TAP_CHECKOUT_BUTTON like
        // trackProductPaymentCheckout, which spells the same token as a literal.
        trackEvent("PRODUCTS_SUMMARY_SCREEN", "TAP", CHECKOUT_BUTTON);
    }

    public void trackProductSummaryListingAddToCart() {
        trackEvent("PRODUCTS_LISTING_SCREEN", "TAP", "INCREASE_PRODUCT_COUNT");

    }

    public void trackProductSummaryOpen() {
        trackEvent("PRODUCTS_SUMMARY_SCREEN", "OPEN");
    }

    public void trackProductSummaryProductRemove() {
        trackEvent("PRODUCTS_SUMMARY_SCREEN", "TAP", "REMOVE_PRODUCT");

    }

    public void trackProductSummaryRemoveFromCart() {
        trackEvent("PRODUCTS_LISTING_SCREEN", "TAP", "DECREASE_PRODUCT_COUNT");

    }

    public void trackProfilePicUploadSuccess() {
        trackEvent("USER_PROFILE_SCREEN", "SUCCESS", "PROFILE_PIC_UPLOAD");
    }

    public void trackProfileScreenOpen() {
        trackEvent("USER_PROFILE_SCREEN", "OPEN");
    }

    public void trackProfileScreenTapMyAddressButton() {
        trackEvent("USER_PROFILE_SCREEN", "TAP", "MY_ADDRESS_BUTTON");
    }

    public void trackPurchaseInitiate(String orderId, List<Service> tempCartServices, dorlelor.app.com.yesmadamservices.service.model.OrderSummaryApi orderSummary) {
        Map<String, Object> eventValues = new HashMap<>();
        //set event values

        eventValues.put("af_price", Collections2.map(tempCartServices, service -> service.getFinalTotalCost()));
        eventValues.put("af_content_type", "Service");
        eventValues.put("af_content_id", Collections2.map(tempCartServices, Service::getId));
        eventValues.put("af_quantity", tempCartServices.size());
        eventValues.put("af_payment_info_available", true);
        eventValues.put("af_currency", "INR");


        sendToAppFlyer("af_initiated_checkout", eventValues);
    }

    public void trackRateUsTap() {
        trackEvent("HOME_SCREEN", "TAP", "RATE_US");

    }

    public void trackReferButtonTapped() {
        trackEvent("REFER_DIALOG", "TAP", "REFER_BUTTON");
    }

    public void trackRegistrationCompleted() {
        trackEvent("af_complete_registration");
    }

    public void trackRegistrationDialogScreenOpen() {
        trackEvent("REGISTRATION_DIALOG", "OPEN");
    }

    public void trackRegistrationDialogSuccess() {
        trackEvent("REGISTRATION_DIALOG", "SUCCESS", "REGISTRATION");
    }

    public void trackRegistrationScreenOpen() {
        trackEvent("REGISTRATION_SCREEN", "OPEN");
    }

    public void trackRegistrationSuccess() {
        trackEvent("REGISTRATION_SCREEN", "SUCCESS", "REGISTRATION");
    }

    public void trackRemoveProductFromCart() {
        trackEvent("PRODUCTS_LISTING_SCREEN", "TAP", "REMOVE_FROM_CART");
    }

    public void trackSafetyAndHygieneInfoDialog() {
        trackEvent(true, "SERVICE_PAYMENT_SCREEN", "OPEN", "SAFETY_AND_HYGIENE_INFO_DIALOG");
    }

    public void trackSearchServiceScreenOpen() {
        trackEvent("SEARCH_SERVICE_SCREEN", "OPEN");
    }

    public void trackServiceCategoriesBannerTap(CategoriesTopBannersApi.Banner banner) {
        trackEvent(true, "SERVICE_CATEGORIES", "TAP", "BANNER");
    }

    public void trackServiceCategoriesFooterBannerTap(FooterBannersApi.ObjectBean objectBean) {
        trackEvent(true, "SERVICE_CATEGORIES", "TAP", "FOOTER_BANNER");
    }

    public void trackServiceCategoriesScreenOpen() {
        trackEvent(true, "SERVICE_CATEGORIES", "OPEN");
    }

    public void trackServiceCategoryTap(Category category) {
        trackEvent(true, "SERVICE_CATEGORIES", "TAP", "CATEGORY", category.getCategory().trim().toUpperCase().replace(" ", "_"));
    }

    public void trackServicePaymentTypeMode(String paymentMode) {
        trackEvent(true, "SERVICE_PAYMENT_SCREEN", "CHANGE", "PAYMENT_MODE_" + paymentMode.toUpperCase());

    }

    /**
     * Revenue is the order summary total plus the current home care cart total. For example, 1200
     * + 300 reports 1500 as both af_price and af_revenue. Service ids and home care product ids go
     * under separate custom keys, and af_quantity counts only the services entries, not the home
     * care products.
     */
    public void trackServicePurchase(String orderId, LinkedHashMap<String, Service> services, dorlelor.app.com.yesmadamservices.service.model.OrderSummaryApi orderSummary, String couponCode, String couponAmount, String referralCode, int walletBalance) {
        int totalAmount = orderSummary.getObject().getTotal();
        // The total is read from the shared cart singleton when this method runs, so the cart must
        // still hold the purchased home care products at that point.
        int extraAmount = HomeCareProductsCart.getInstance().getTotalPrice();
        //create map of event values and call sendToAppFlyer()

        Map<String, Object> map = new HashMap<>();
        int totalPrice = totalAmount + extraAmount;
        map.put("af_price", totalPrice);
        // services is a LinkedHashMap, so its values are iterated in insertion order when the ids
        // are mapped.
        map.put("service_ids", Collections2.map(services.values(), new Collections2.Function<Service, String>() {
            @Override
            public String mapObject(Service mapInput) {
                return mapInput.getId();
            }
        }));
        map.put("home_care_products_ids", Collections2.map(HomeCareProductsCart.getInstance().getProductsAsList(), new Collections2.Function<HomeCareApi.Product, Integer>() {
            @Override
            public Integer mapObject(HomeCareApi.Product mapInput) {
                return mapInput.getId();
            }
        }));
        map.put("af_content_type", "Service");
        map.put("af_currency", "INR");
        map.put("af_quantity", services.size());
        map.put("af_order_id", orderId);
        map.put("af_revenue", totalPrice);

        sendToAppFlyer("af_purchase", map);
    }

    public void trackServiceSubCategoryTap(SubCategory subCategory) {
        trackEvent(true, "SERVICE_CATEGORIES", "TAP", "SUB_CATEGORY", subCategory.getSubCat().trim().toUpperCase().replace(" ", "_"));
    }

    public void trackServiceThankYouScreen() {
        trackEvent(true, "THANKS_SERVICE_SCREEN", "OPEN");
    }

    /**
     * Sends af_content_view for a single service: top-level price, id, type and currency, plus a
     * nested af_content map with id, item price and item quantity.
     */
    public void trackServiceView(Service service) {
        Map<String, Object> eventValues = new HashMap<>();
        //set event values
        eventValues.put("af_price", service.getFinalTotalCost());
        eventValues.put("af_content_id", service.getId());
        eventValues.put("af_content_type", "Service");
        eventValues.put("af_currency", "INR");
        Map<String, Object> content = new HashMap<>();
        content.put("id", service.getId());
        content.put("item_price", service.getFinalTotalCost());
        content.put("item_quantity", service.getQuantity());
        eventValues.put("af_content", content);

        sendToAppFlyer("af_content_view", eventValues);
    }

    public void trackShowReferDialog() {
        trackEvent("REFER_DIALOG", "OPEN");
    }

    public void trackSlotDialogCancelAppointmentTap() {
        trackEvent("CALENDER_SLOT_DIALOG_SCREEN", "TAP", "CANCEL_APPOINTMENT");
    }

    public void trackSlotPageCheckout() {
        trackEvent(true, "CALENDER_SLOT_SCREEN", "TAP", CHECKOUT_BUTTON);
    }

    public void trackSlotPageDialogSubmit() {
        trackEvent("CALENDER_SLOT_DIALOG_SCREEN", "TAP", "DONE");
    }

    public void trackSlotPageReschedule() {
        trackEvent("CALENDER_SLOT_DIALOG_SCREEN", "TAP", "RESCHEDULE");
    }

    public void trackSlotPageTransportCancel() {
        trackEvent(true, "TRANSPORT_CHARGE_MESSAGE_DIALOG", "TAP", "CANCEL_BUTTON");
    }

    public void trackSlotPageTransportDialog() {
        trackEvent(true, "CALENDER_SLOT_SCREEN", "OPEN", "TRANSPORT_CHARGE_MESSAGE_DIALOG");
    }

    public void trackSlotPageTransportDialogOK() {
        trackEvent(true, "TRANSPORT_CHARGE_MESSAGE_DIALOG", "TAP", "OK_BUTTON");
    }

    public void trackSlotScreen() {
        trackEvent(true, "CALENDER_SLOT_SCREEN", "OPEN");
    }

    public void trackSlotTap(Boolean isPrime) {
        // isPrime picks the last token: PRIME_SLOT_TIME or NORMAL_SLOT_TIME.
        trackEvent(true, "CALENDER_SLOT_SCREEN", "TAP", isPrime ? "PRIME_SLOT_TIME" : "NORMAL_SLOT_TIME");
    }

    public void trackSlotTime(String slotTime) {
        // The slot time is only upper-cased, so "10:30 am" becomes
        // CALENDER_SLOT_SCREEN_TAP_SLOT_TIME_10:30 AM, keeping the space and colon.
        trackEvent(true, "CALENDER_SLOT_SCREEN", "TAP", "SLOT_TIME", slotTime.toUpperCase());
    }

    public void trackSlotToHomeScreenByAddressChange() {
        // Five tokens are joined into
        // CALENDER_SLOT_SCREEN_MOVE_TO_HOME_SCREEN_DUE_TO_HUB_ID_CHANGED, plus the
        // category-prefixed copy.
        trackEvent(true, "CALENDER_SLOT_SCREEN", "MOVE_TO", "HOME_SCREEN", "DUE_TO_HUB_ID_CHANGED");
    }

    public void trackSubcategoryOpen(String selectedTabName) {
        trackEvent(true, "DYNAMIC_TAB_SCREEN", "OPEN", "SUBCATEGORY", selectedTabName.toUpperCase());
    }

    public void trackSummaryChangeBeautician() {
        trackEvent(true, "SERVICE_CART_SCREEN", "CHANGE_BEAUTICIAN");
    }

    public void trackSummaryPageTapChangeProduct() {
        trackEvent(true, "SERVICE_CART_SCREEN", "TAP", "CHANGE_PRODUCT");
    }

    public void trackSummaryScreenCheckout() {
        trackEvent(true, "SERVICE_CART_SCREEN", "TAP", CHECKOUT_BUTTON);
    }

    public void trackSummaryScreenOpen() {
        trackEvent(true, "SERVICE_CART_SCREEN", "OPEN");

    }

    public void trackTapOnCheckoutProductScreen() {
        trackEvent("PRODUCTS_LISTING_SCREEN", "TAP", CHECKOUT_BUTTON);
    }

    public void trackThankYouFBProduct() {
        trackEvent("THANK_YOU_PRODUCTS_SCREEN", "TAP", "FACEBOOK_BUTTON");
    }

    public void trackThankYouInstaProduct() {
        trackEvent("THANK_YOU_PRODUCTS_SCREEN", "TAP", "INSTAGRAM_BUTTON");
    }

    public void trackThankYouTwitterProduct() {
        trackEvent("THANK_YOU_PRODUCTS_SCREEN", "TAP", "TWITTER_BUTTON");
    }

    public void trackThanksServiceCashKroPaytmSaveTap() {
        trackEvent(true, "THANKS_SERVICE_SCREEN", "TAP", "CASH_KRO_PAYTM_SAVE");
    }

    public void trackThanksServiceCashKroTap() {
        trackEvent(true, "THANKS_SERVICE_SCREEN", "TAP", "CASH_KRO");
    }

    public void trackTieUpFormOpen() {
        trackEvent("TIEUP_FORM_SCREEN", "OPEN");
    }

    public void trackTieUpFormSubmitForm() {
        trackEvent("TIEUP_FORM_SCREEN", "SUBMIT_FORM");
    }

    public void trackTieUpFormSubmitTap() {
        trackEvent("TIEUP_FORM_SCREEN", "TAP", "SUBMIT_BUTTON");
    }

    public void trackTrackOrderScreenOpen() {
        trackEvent("TRACK_ORDER_SCREEN", "OPEN");
    }

    public void trackUploadProfilePickTap() {
        trackEvent("USER_PROFILE_SCREEN", "TAP", "UPLOAD_BUTTON");
    }

    public void trackUserProfileEditTap() {
        trackEvent("USER_PROFILE_SCREEN", "TAP", "EDIT_BUTTON");
    }

    public void trackVerifyOTPDialogOpen() {
        trackEvent(true, "VERIFY_OTP_DIALOG", "OPEN");

    }

    public void trackVerifyOTPScreenOpen() {
        trackEvent(true, "VERIFY_OTP_SCREEN", "OPEN");
    }

    public void trackWalletRedeem(String redeemBalance) {
        //create map of event values and call sendToAppFlyer()

        Map<String, Object> map = new HashMap<>();
        // The redeemed balance is sent as a string under af_price in the custom
        // REDEEM_WALLET_AMOUNT event.
        map.put("af_price", redeemBalance);

        sendToAppFlyer("REDEEM_WALLET_AMOUNT", map);
    }

    public void trackWalletScreenOpen() {
        trackEvent("WALLET_SCREEN", "OPEN");
    }

    /**
     * Varargs entry point used by most tracking methods. A call whose first argument is a boolean
     * literal resolves to the Boolean overload instead, so only those calls also send the
     * category-prefixed copy.
     */
    public void trackEvent(String... args) {
        trackEvent(Arrays.asList(args));
    }

    /**
     * Joins the tokens by appending each one plus an underscore to an accumulator that starts out
     * empty, then drops the last character. For example, HOME_SCREEN, TAP, CART_BUTTON accumulates
     * HOME_SCREEN_TAP_CART_BUTTON_ and is sent as HOME_SCREEN_TAP_CART_BUTTON. The null and length
     * checks skip the trim when there is nothing to cut.
     */
    public void trackEvent(List<String> args) {
        String eventName = Collections2.reduce("", args, (acc, item) -> acc + item + "_");
        sendToAppFlyer(eventName != null && eventName.length() > 0 ? eventName.substring(0, eventName.length() - 1): eventName, new HashMap<String, Object>());
    }

    public void trackPayButtonTapped(String identifier, dorlelor.app.com.yesmadamservices.service.model.OrderSummaryApi orderSummary) {
    }
}
