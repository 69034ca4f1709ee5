/*
 * Sends each app event to several analytics back ends through static methods: the Facebook
 * AppEventsLogger, Branch events, Firebase Analytics, and the googleTracker, mixpanelTracker,
 * branchTracker, Appflyers and TrackerDorleLor helpers. init() must run before tracking starts,
 * because setCampaign, trackCampaign, trackEvent, trackScreen and trackAppLaunch call the tracker
 * fields it fills without null checks. Every Facebook event is sent with the one Bundle kept by
 * getFBParams, so keys put by one method stay in it for later events. trackEvent is the shared
 * path for category, action and label triples, and several purchase and payment methods call it
 * again; Screen and Event hold the string constants passed to it.
 */
package dorlelor.app.com.yesmadamservices.core.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.HomeCareProductsCart;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentCancelReason;
import dorlelor.app.com.yesmadamservices.service.model.BulletPoint;
import dorlelor.app.com.yesmadamservices.service.model.Objectdes;
import dorlelor.app.com.yesmadamservices.service.model.Objectslot;
import dorlelor.app.com.yesmadamservices.service.model.OrderSummaryApi;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;

/**
 * Entry point for all tracking. Each event is sent to several SDKs (Facebook, Branch, Google,
 * Mixpanel, Firebase, Appflyers, TrackerDorleLor). Failures are mostly caught and logged so that
 * tracking does not reach the calling screen.
 */
public class Analytics {

    /**
     * Created eagerly. getInstance only hands out this object, and all tracking goes through the
     * static methods.
     */
    private static Analytics sInstance = new Analytics();
    /**
     * Null until init() runs. trackEvent, trackScreen, setCampaign and trackCampaign call it
     * outside any try block, so calling them earlier throws a NullPointerException into the
     * caller.
     */
    private static GoogleTracker googleTracker;
    /**
     * Set by init(). It is only used inside trackEvent's and trackPurchase's try blocks, so if
     * init() has not run, the NullPointerException is caught and logged there.
     */
    private static MixPanelTracker mixpanelTracker;
    private static FacebookTracker facebookTracker;
    /**
     * Set by init(). trackAppLaunch calls it outside a try block.
     * logEventNotificationClicked(Intent) calls it inside one, so a missing instance there only
     * gets logged.
     */
    private static BranchTracker branchTracker;
    /**
     * Built on first use by getFBLogger() from the application context and reused for every
     * Facebook event after that.
     */
    private static AppEventsLogger fbLogger;
    /**
     * Built once by getFBParams() and then shared. Each caller adds keys to this same object, so a
     * key such as screenName set by one event is still present on the next event unless it is
     * overwritten.
     */
    private static Bundle fbBundle;

    private Analytics() {

    }

    /**
     * Logs to Facebook, Branch and TrackerDorleLor one after another. A failure in the Facebook
     * block does not stop the Branch or TrackerDorleLor events.
     */
    public static void TrackAddToCart(Service service) {
        if (!isTrackingEnabled())
            return;

        // This is the shared params Bundle, so the fb_ keys put below stay in it for later
        // Facebook events.
        Bundle base = getFBParams();
        try {
            base.putString("fb_currency", "INR");
            base.putString("fb_content_type", service.getName());
            base.putString("fb_content_id", service.getId());
            base.putString("fb_description", service.getShortDesc());
            base.putString("fb_content", service.toString());
            // Converts the service's final cost into the value argument of the Facebook event. If
            // reading or converting it throws, the catch below logs the same event name without a
            // value. The keys already put into base are kept.
            double fb_cart_total = Double.valueOf(service.getFinalTotalCost());
            getFBLogger().logEvent("fb_mobile_add_to_cart", fb_cart_total, base);
        } catch (Exception e) {
            Log.exception(e);
            getFBLogger().logEvent("fb_mobile_add_to_cart", base);
        }


        // Describes the service as a Branch commerce product. The service id is its canonical
        // identifier, its image path is the canonical URL, and its name is used both as the title
        // and as the product name.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier(service.getId())
                .setCanonicalUrl(service.getImgPath())
                .setTitle(service.getName())
                .setContentMetadata(new ContentMetadata()
                        .setProductName(service.getName())
                        .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                        .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));

        // This runs outside any try block, so an exception from the Branch builder or logEvent
        // propagates to the caller and the TrackerDorleLor event below is not sent.
        new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                .setCurrency(CurrencyType.INR)
                .setDescription(service.getDesc())
                .addContentItems(branchUniversalObject)
                .logEvent(getContext());

        try {
            // Only a JSONException from building this object is caught here. The event goes to
            // TrackerDorleLor under the name Clicked, and the action field tells it apart from
            // other clicks.
            JSONObject obj = new JSONObject();
            obj.put("action", "product added to cart");
            obj.put("screen", "services");
            obj.put("productId", service.getId());
            obj.put("productDescription", service.getShortDesc());
            obj.put("productName", service.getName());
            TrackerDorleLor.getInstance(getContext()).logEvent("Clicked", obj);

        } catch (JSONException e) {
            Log.exception(e);
        }
    }

    public static Context getContext() {
        // The application context from Core, not an activity context. Every SDK call in this class
        // uses it.
        return Core.getAppContext();
    }

    public static AppEventsLogger getFBLogger() {
        // Lazy creation without synchronization. The logger is created on first use from the
        // application context and then reused.
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(getContext());
        }
        return fbLogger;
    }

    public static Bundle getFBParams() {
        // The mobile and user_id values are read from preferences only when the Bundle is first
        // created. Later calls return the same object, so a value saved to preferences after that
        // is not picked up here.
        if (fbBundle == null) {
            fbBundle = new Bundle();
            // If nothing is stored, mobile defaults to an empty string and user_id defaults to
            // "0". The user_id is read from the sellerId preference.
            fbBundle.putString("mobile", PreferenceHandler.readString(getContext(), "mobile", ""));
            fbBundle.putString("user_id", PreferenceHandler.readString(getContext(), "sellerId", "0"));
        }
        return fbBundle;
    }


    // Tracking is always on.
    private static boolean isTrackingEnabled() {
        return true;
    }

    public static Analytics getInstance() {
        return sInstance;
    }

    public static void init() {
        // Fills the static tracker fields from each helper's getInstance(). The methods that use
        // these fields depend on this having run first.
        googleTracker = GoogleTracker.getInstance();
        mixpanelTracker = MixPanelTracker.getInstance();
        facebookTracker = FacebookTracker.getInstance();
        branchTracker = BranchTracker.getInstance();
    }

    public static void logEventNotificationClicked(Intent intent, String catId, String subCatId, String subHeading, String serviceId, String isReferToFriend) {
        if (!isTrackingEnabled())
            return;
        try {
            // getStringExtra returns null for any key the intent lacks, and that null is passed on
            // to branchTracker unchanged. A null intent throws here, and the catch below logs it.
            String notificationId = intent.getStringExtra("KEY_NOTIFICATION_ID");
            String notificationTitle = intent.getStringExtra("KEY_NOTIFICATION_TITLE");
            String notificationMessage = intent.getStringExtra("KEY_NOTIFICATION_MESSAGE");
            String notificationType = intent.getStringExtra("KEY_NOTIFICATION_TYPE");
            String notificationImageUrl = intent.getStringExtra("KEY_NOTIFICATION_IMAGE_URL");
            String notificationDescription = intent.getStringExtra("KEY_NOTIFICATION_DESCRIPTION");

            // Passes the notification extras first, then the category, sub category, heading,
            // service and refer-to-friend values the caller supplied.
            branchTracker.trackNotification(notificationId, notificationTitle, notificationMessage, notificationType, notificationImageUrl, notificationDescription, catId, subCatId, subHeading, serviceId, isReferToFriend);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public static void logEventNotificationClicked(NotificationTable notification) {
        if (!isTrackingEnabled())
            return;
        try {
            // Both branches below use the isMobileDone preference to choose between logged-in and
            // anonymous properties. trackAppActivated makes the same split.
            Branch branch = Branch.getInstance();

            BranchEvent be = new BranchEvent("EVENT_NOTIFICATION_CLICKED");
            // For a logged-in user, the Branch identity is set to the stored mobile number and the
            // profile fields are attached. The location preference defaults to the text "Does not
            // exists" when it is missing.
            if (PreferenceHandler.readBoolean(getContext(), "isMobileDone", false)) {
                String userId = PreferenceHandler.readString(getContext(), "sellerId", "");
                String name = PreferenceHandler.readString(getContext(), "sellerName", "");
                String mobile = PreferenceHandler.readString(getContext(), "mobile", "");
                String address = PreferenceHandler.readString(getContext(), "location", "Does not exists");
                branch.setIdentity(mobile);
                be.addCustomDataProperty("IS_LOGGED_IN", "Yes");
                be.addCustomDataProperty("USER_ID", userId);
                be.addCustomDataProperty("MOBILE_NUMBER", mobile);
                be.addCustomDataProperty("NAME", name);
                be.addCustomDataProperty("ADDRESS", address);

            } else {
                // For an anonymous user, only the login flag and the number from
                // Utility.getMobileNo are sent.
                be.addCustomDataProperty("IS_LOGGED_IN", "No");
                be.addCustomDataProperty("MOBILE_NUMBER", Utility.getMobileNo(getContext()));
            }
            // Prefixing with "" turns every value into a String through Java string concatenation.
            // A null field therefore becomes the text "null". For example, a notification with no
            // category id sends NOTIFICATION_CATEGORY_ID = "null".
            be.addCustomDataProperty("NOTIFICATION_ID", "" + notification.getId());
            be.addCustomDataProperty("NOTIFICATION_TITLE", "" + notification.getTitle());
            be.addCustomDataProperty("NOTIFICATION_MESSAGE", "" + notification.getMessage());
            be.addCustomDataProperty("NOTIFICATION_TYPE", "" + notification.getType());
            be.addCustomDataProperty("NOTIFICATION_IMAGE_URL", "" + notification.getImageUrl());
            // Always sent empty for table-based notifications. The description is only passed on
            // in the Intent overload.
            be.addCustomDataProperty("NOTIFICATION_DESCRIPTION", "");
            be.addCustomDataProperty("NOTIFICATION_CATEGORY_ID", "" + notification.getCatId());
            be.addCustomDataProperty("NOTIFICATION_SUB_CATEGORY_ID", "" + notification.getSubCatId());
            be.addCustomDataProperty("NOTIFICATION_SUB_HEADING", "" + notification.getSubHeading());
            be.addCustomDataProperty("NOTIFICATION_SERVICE_ID", "" + notification.getServiceId());
            be.addCustomDataProperty("NOTIFICATION_REFER_TO_FRIEND", "" + notification.getIsReferToFriend());
            be.logEvent(getContext());
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public void onClick(Screen screen, String elementName) {
        if (!isTrackingEnabled())
            return;
    }


    public static void setCampaign(HashMap<String, String> map) {
        if (!isTrackingEnabled())
            return;

        // The campaign map goes only to googleTracker. The Facebook CAMPAIGN event carries just
        // the shared params, not the map entries.
        googleTracker.setCampaign(map);
        Bundle base = getFBParams();
        getFBLogger().logEvent("CAMPAIGN", base);
    }

    public static void tapEvent(String title, String checkout) {
        if (!isTrackingEnabled())
            return;
        Bundle base = getFBParams();
        // Writes screenName and checkout into the shared Bundle, so these two keys also travel
        // with later Facebook events until another call overwrites them.
        base.putString("screenName", title);
        base.putString("checkout", checkout);
        getFBLogger().logEvent("TAP_EVENT", base);
    }

    public static void trackAppActivated() {
        if (!isTrackingEnabled())
            return;
        // A Facebook failure is logged and the Branch login event still runs. The Branch part
        // below has no try block, so its exceptions reach the caller.
        try {
            Bundle parameters = getFBParams();
            getFBLogger().logEvent("fb_mobile_activate_app", parameters);
        } catch (Exception e) {
            Log.exception(e);
        }

        Branch branch = Branch.getInstance();

        // This is sent on activation, whether or not the user is logged in. The IS_LOGGED_IN
        // property tells the two cases apart.
        BranchEvent be = new BranchEvent("EVENT_USER_LOGGED_IN");
        if (PreferenceHandler.readBoolean(Analytics.getContext(), "isMobileDone", false)) {
            String userId = PreferenceHandler.readString(getContext(), "sellerId", "");
            String name = PreferenceHandler.readString(getContext(), "sellerName", "");
            String mobile = PreferenceHandler.readString(getContext(), "mobile", "");
            String address = PreferenceHandler.readString(getContext(), "location", "Does not exists");
            branch.setIdentity(mobile);
            be.addCustomDataProperty("IS_LOGGED_IN", "Yes");
            be.addCustomDataProperty("USER_ID", userId);
            be.addCustomDataProperty("MOBILE_NUMBER", mobile);
            be.addCustomDataProperty("NAME", name);
            be.addCustomDataProperty("ADDRESS", address);

        } else {
            be.addCustomDataProperty("IS_LOGGED_IN", "No");
            be.addCustomDataProperty("MOBILE_NUMBER", Utility.getMobileNo(getContext()));
        }
        be.logEvent(getContext());

    }

    public static void trackAppLaunch() {
        if (!isTrackingEnabled())
            return;
        Bundle base = getFBParams();
        // Calls branchTracker outside a try block, so init() must have run before this method is
        // used.
        getFBLogger().logEvent("_mobile_app_launched", base);
        branchTracker.trackAppLaunch();
    }

    public static void trackAppointmentCancellation(String pastId, AppointmentCancelReason appointmentCancelReason) {
        // Puts order_id and reason into the shared Bundle. The reason is read here, so a null
        // appointmentCancelReason throws before any event is sent.
        Bundle base = getFBParams();
        base.putString("order_id", pastId);
        base.putString("reason", appointmentCancelReason.getReason());
        // The label is the Bundle's toString() text at this moment, including the mobile and
        // user_id keys from getFBParams.
        String label = base.toString();
        // trackEvent adds screenName, action and lable to the same shared Bundle. The
        // _appointment_cancel event on the next line therefore carries those keys as well. The
        // category passed is the string "APPOINTMENT_CANCEL_SCREEN".
        trackEvent(Analytics.Screen.APPOINTMENT_DETAIL, Event.CANCELED, label);
        getFBLogger().logEvent("_appointment_cancel", base);
        Appflyers.getInstance().trackMyAppointmentDetailCancelAppointmentSuccess(appointmentCancelReason);
        // The order id is sent twice: once as the Branch transaction id and once as a custom
        // property.
        new BranchEvent("CANCEL_APPOINTMENT")
                .setTransactionID(pastId)
                .addCustomDataProperty("order_id", pastId)
                .addCustomDataProperty("reason", appointmentCancelReason.getReason())
                .logEvent(getContext());
    }


    public static void trackCampaign(String action) {
        if (!isTrackingEnabled())
            return;
        googleTracker.trackCampaign(action);
    }

    public static void trackCartView(String simpleName, List<Objectslot> list) {
        if (!isTrackingEnabled())
            return;

        // An empty list sends nothing. list must not be null, because isEmpty() is called before
        // any try block.
        if (!list.isEmpty()) {

            try {
                List<BranchUniversalObject> items = new ArrayList<BranchUniversalObject>();

                for (Objectslot item : list) {
                    // Each item is built in its own try block. One item that fails is logged and
                    // left out, and the others are still sent in the VIEW_CART event.
                    try {
                        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                                .setCanonicalIdentifier(item.getId())
                                .setCanonicalUrl(item.getImage())
                                .setTitle(item.getHeading())
                                .setContentMetadata(new ContentMetadata()
                                        .setProductName(item.getHeading())
                                        .setProductCondition(ContentMetadata.CONDITION.EXCELLENT)
                                        .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT));
                        items.add(branchUniversalObject);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }

                // simpleName only goes into the description text, as in "Category: " followed by
                // the name. The items carry the per-service ids, images and headings.
                new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_CART).setCurrency(CurrencyType.INR)
                        .setDescription("Category: " + simpleName)
                        .addContentItems(items)
                        .logEvent(getContext());
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    public static void trackCouponRedeem(String couponCode, String label) {
        if (!isTrackingEnabled())
            return;

        try {
            // Only the couponCode goes into the TrackerDorleLor event. The label parameter is not
            // sent anywhere.
            JSONObject obj = new JSONObject();
            obj.put("action", "Apply coupon");
            obj.put("screen", "Payment");
            obj.put("couponCode", couponCode);
            TrackerDorleLor.getInstance(getContext()).logEvent("Clicked", obj);
        } catch (JSONException e) {
            Log.exception(e);
        }
    }

    public static void trackEvent(String category, String action, String label) {
        if (!isTrackingEnabled())
            return;

        // The Google call sits outside the try block, so a null googleTracker (init() not called)
        // throws to the caller before Mixpanel or Facebook are reached.
        googleTracker.trackEvent(category, action, label);

        try {
            // The action is used as the property key and the label as its value. For example,
            // trackEvent("Payment Screen", "TAP", "pay button") sends the event "Payment Screen"
            // with {"TAP": "pay button", "Mobile Number": ...}.
            JSONObject props = new JSONObject();
            props.put(action, label);
            // Uses the stored mobile preference when it is set. When it is empty, it falls back to
            // Utility.getMobileNo.
            if (PreferenceHandler.readString(getContext(), "mobile", "").equalsIgnoreCase("")) {
                props.put("Mobile Number", Utility.getMobileNo(getContext()));
            } else {
                props.put("Mobile Number", PreferenceHandler.readString(getContext(), "mobile", ""));
            }
            mixpanelTracker.track(category, props);
        } catch (Exception e) {
            Log.exception(e);
        }
        // Writes screenName, action and lable into the shared Bundle. These keys stay there for
        // every later Facebook event.
        Bundle base = getFBParams();
        base.putString("screenName", category);
        base.putString("action", action);
        base.putString("lable", label);
        // Each call logs three Facebook events with the same Bundle: one named after the action,
        // then SCRATCH, then CAMPAIGN. For the example above, these would be TAP, SCRATCH and
        // CAMPAIGN.
        getFBLogger().logEvent(action, base);
        getFBLogger().logEvent("SCRATCH", base);
        getFBLogger().logEvent("CAMPAIGN", base);

    }

    public static void trackFirstTimeUser() {
        // Sends to Appflyers and Branch first, then through trackEvent with an empty label. That
        // makes the Mixpanel property {"FIRST_TIME_USER": ""}.
        Appflyers.getInstance().trackIsFirstTimeUser();
        new BranchEvent("FIRST_TIME_USER")
                .logEvent(getContext());
        Analytics.trackEvent(Screen.PAYMENT_SERVICE_SCREEN, Event.FIRST_TIME_USER, "");

    }

    public static void trackIntroDone() {
        if (!isTrackingEnabled())
            return;
        // The Facebook call is not in a try block, so if it throws, the Branch tutorial event is
        // not sent.
        getFBLogger().logEvent("fb_mobile_tutorial_completion", getFBParams());
        try {
            new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_TUTORIAL).logEvent(getContext());
        } catch (Exception e) {
            Log.exception(e);
        }
    }


    public static void trackItemsViews(String name, String id, String catId, String subCatId) {
        if (!isTrackingEnabled())
            return;

        // The description is built from all four arguments, with id also used as the transaction
        // id. For example, name "Hair", id "3", catId "7" and subCatId "9" give "category id: 3
        // sub category id: 7 Category: Hair SubCategory: 9".
        new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEMS).setTransactionID(id).setDescription("category id: " + id + " sub category id: " + catId + " Category: " + name + " SubCategory: " + subCatId).logEvent(getContext());
    }

    public static void trackLogOut() {
        try {
            // Runs without the tracking switch. A failure is reported through Utility.logError
            // with only the exception message, not through Log.exception.
            Bundle parameters = getFBParams();
            getFBLogger().logEvent("fb_mobile_deactivate_app", parameters);
        } catch (Exception e) {
            Utility.logError(Analytics.class, e.getMessage());
        }
    }

    public static void trackOnClickPay(String paymentOption, OrderSummaryApi orderSummaryApi) {
        if (!isTrackingEnabled())
            return;

        // Sent even when the order summary is missing. The detailed TrackerDorleLor event below
        // needs both the summary and its object.
        Analytics.trackEvent("Payment Screen", Event.TAP, "pay button");
        // Both checks are needed because each charge below is read from getObject(). The ints are
        // copied before the try block, so they are read even if the JSON building fails.
        if (orderSummaryApi != null && orderSummaryApi.getObject() != null) {
            int totalAmount = orderSummaryApi.getObject().getTotal();
            int primeTimeCharges = orderSummaryApi.getObject().getPrimetimecharge();
            int disposableCharges = orderSummaryApi.getObject().getDisposable();
            int productCost = orderSummaryApi.getObject().getProductcost();
            int serviceCharge = orderSummaryApi.getObject().getServicecharge();
            int transportCharges = orderSummaryApi.getObject().getTranspotationcharge();


            try {
                JSONObject obj = new JSONObject();
                obj.put("action", "Pay");
                obj.put("screen", "Payment");
                // Each charge becomes its own numeric field next to the chosen paymentOption.
                // Nothing is summed here; totalAmount is the server's total as it is.
                obj.put("totalAmount", totalAmount);

                obj.put("primeTimeCharges", primeTimeCharges);
                obj.put("disposableCharges", disposableCharges);
                obj.put("productCost", productCost);
                obj.put("serviceCharge", serviceCharge);
                obj.put("transportationCharges", transportCharges);
                obj.put("paymentOption", paymentOption);
                TrackerDorleLor.getInstance(getContext()).logEvent("Clicked", obj);
            } catch (JSONException e) {
                Log.exception(e);
            }

        }
    }

    public static void trackPaymentScreen(String category) {
        if (!isTrackingEnabled())
            return;
        try {

            // The screen view goes to TrackerDorleLor first. A JSONException there is logged and
            // does not stop the trackEvent call below.
            JSONObject obj = new JSONObject();
            obj.put("screen", "Payment");
            TrackerDorleLor.getInstance(getContext()).logEvent("Screen View", obj);
        } catch (JSONException e) {
            Log.exception(e);
        }
        // Any capitalisation of "Beauty" is sent as "BEAUTY", and any other category is passed
        // unchanged. For example, "beauty" becomes "BEAUTY" and "Hair" stays "Hair". A null
        // category throws here.
        Analytics.trackEvent("Payment Screen", "SCREEN_VIEWED_WITH_CATEGORY", (category.equalsIgnoreCase("Beauty") ? "BEAUTY" : category));
    }

    public static void trackPurchase(String orderId, LinkedHashMap<String, Service> stock, OrderSummaryApi price, String couponCode, String couponAmount, String referralCode, int walletBalance, String category) {
        if (!isTrackingEnabled())
            return;

        // Without an order summary, nothing at all is tracked for the purchase, including the
        // Appflyers, Firebase and wallet events.
        if (price != null && price.getObject() != null) {
            try {
                int totalAmount = price.getObject().getTotal();
                // The home-care product total comes from the HomeCareProductsCart singleton, not
                // from the summary. It is added to the service total for revenue. For example, a
                // service total of 1200 plus 300 of products gives 1500 as the Facebook, Branch
                // and Firebase value.
                int homeCareProductTotal = HomeCareProductsCart.getInstance().getTotalPrice();
                // The item count is the number of entries in stock. Home-care products are not
                // counted, and a null stock throws into the outer catch.
                int numberOfItems = stock.size();
                int primeTimeCharges = price.getObject().getPrimetimecharge();
                int disposableCharges = price.getObject().getDisposable();
                int productCost = price.getObject().getProductcost();
                int serviceCharge = price.getObject().getServicecharge();
                int transportCharges = price.getObject().getTranspotationcharge();
                double taxTotal = 0;
                // Only a NumberFormatException is absorbed here, leaving the Branch tax at 0. Any
                // other exception goes to the outer catch and skips every event below.
                try {
                    taxTotal = Double.valueOf(price.getObject().getTaxTotal());
                } catch (NumberFormatException e) {
                    // tax stays 0 when it can't be parsed
                }
                // Appflyers is called outside an inner try block. An exception from it reaches the
                // outer catch and stops the Mixpanel, Facebook, Branch and Firebase purchase
                // events.
                Appflyers.getInstance().trackServicePurchase(orderId, stock, price, couponCode, couponAmount, referralCode, walletBalance);
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("orderId", orderId);
                    properties.put("stock", stock);
                    properties.put("couponCode", couponCode);
                    properties.put("couponAmount", couponAmount);
                    properties.put("referralCode", referralCode);
                    properties.put("redeemAmount", walletBalance);
                    properties.put("category", category);
                    properties.put("totalPrice", (totalAmount + homeCareProductTotal));
                    properties.put("servicePrice", totalAmount);
                    properties.put("homeCareProductPrice", homeCareProductTotal);
                    properties.put("numberOfServices", numberOfItems);
                    properties.put("primeTimeCharges", primeTimeCharges);
                    properties.put("disposableCharges", disposableCharges);
                    properties.put("productCost", productCost);
                    properties.put("serviceCharge", serviceCharge);
                    properties.put("transportCharges", transportCharges);

                    // Uses the same mobile fallback as trackEvent: the stored preference if set,
                    // otherwise Utility.getMobileNo.
                    if (PreferenceHandler.readString(getContext(), "mobile", "").equalsIgnoreCase("")) {
                        properties.put("Mobile Number", Utility.getMobileNo(getContext()));
                    } else {
                        properties.put("Mobile Number", PreferenceHandler.readString(getContext(), "mobile", ""));
                    }

                    mixpanelTracker.track("Purchase", properties);

                } catch (Exception e) {
                    Log.exception(e);
                }
                try {
                    // Adds fb_num_items, fb_currency, fb_content_id and fb_content to the shared
                    // Bundle. These keys stay in it for later Facebook events.
                    Bundle parameters = getFBParams();
                    parameters.putString("fb_num_items", String.valueOf(stock.size()));
                    parameters.putString("fb_currency", "INR");
                    parameters.putString("fb_content_id", orderId);
                    parameters.putString("fb_content", stock.toString());
                    // The amount is the combined service plus home-care total, sent as a
                    // BigDecimal in Indian rupees.
                    getFBLogger().logPurchase(BigDecimal.valueOf(totalAmount + homeCareProductTotal), Currency.getInstance("INR"), parameters);
                } catch (Exception e) {
                    Log.exception(e);
                }
                try {
                    // The transportation charge is sent as Branch shipping, and the parsed tax is
                    // included, which is 0 if parsing failed. Revenue again uses the combined
                    // total.
                    new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                            .setCurrency(CurrencyType.INR)
                            .setTransactionID(orderId)
                            .setCoupon(couponCode)
                            .setRevenue(totalAmount + homeCareProductTotal)
                            .setShipping(transportCharges)
                            .setTax(taxTotal)
                            .setDescription("Number of Items: " + numberOfItems +
                                    " Total Amount: " + (totalAmount + homeCareProductTotal) +
                                    " Total Service Amount: " + totalAmount +
                                    " Total Home Care Products Amount: " + homeCareProductTotal +
                                    " PrimeTime Charges: " + primeTimeCharges +
                                    " Disposable Charges: " + disposableCharges +
                                    " DataProduct Cost: " + productCost +
                                    " Service Charge: " + serviceCharge +
                                    " Transportation Charge: " + transportCharges).logEvent(getContext());
                } catch (Exception e) {
                    Log.exception(e);
                }

                // Also sends the purchase through trackEvent. That adds a Mixpanel event under
                // PAYMENT_SERVICE_SCREEN and the purchase, SCRATCH and CAMPAIGN Facebook events.
                trackEvent(Screen.PAYMENT_SERVICE_SCREEN, "purchase", "purchase");
                // A new Bundle, unlike the shared Facebook one, so the Firebase purchase carries
                // only the keys put below. The mobile and user_id values are read again from
                // preferences here.
                Bundle params = new Bundle();
                params.putString("mobile", PreferenceHandler.readString(getContext(), "mobile", ""));
                params.putString("user_id", PreferenceHandler.readString(getContext(), "sellerId", "0"));
                params.putString("Service Price", String.valueOf(totalAmount));
                params.putString("Home Care Products Price", String.valueOf(homeCareProductTotal));
                params.putLong(FirebaseAnalytics.Param.QUANTITY, numberOfItems);
                params.putDouble(FirebaseAnalytics.Param.PRICE, totalAmount + homeCareProductTotal);
                params.putDouble(FirebaseAnalytics.Param.VALUE, totalAmount + homeCareProductTotal);
                params.putDouble(FirebaseAnalytics.Param.SHIPPING, price.getObject().getTranspotationcharge());
                params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                // The "" prefix makes a null coupon become the text "null".
                params.putString(FirebaseAnalytics.Param.COUPON, "" + couponCode);
                params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
                try {
                    // Here any exception leaves the TAX parameter out. This differs from the 0
                    // used for Branch.
                    params.putDouble(FirebaseAnalytics.Param.TAX, Double.valueOf(price.getObject().getTaxTotal()));
                } catch (Exception e) {
                    // tax is left out when it can't be parsed
                }
                // Logged under FirebaseAnalytics.Event.ECOMMERCE_PURCHASE with price and value
                // both set to the combined total.
                FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params);

                // Everything after this runs only when the wallet was used. A purchase with
                // walletBalance 0 therefore sends neither the referral event nor the Branch
                // SPEND_CREDITS event, even when a referral code is given.
                if (walletBalance <= 0)
                    return;
                try {
                    Bundle parameters = getFBParams();
                    parameters.putString("fb_content_type", "Redeem Wallet");
                    parameters.putString("fb_content_id", orderId);
                    // The wallet amount is passed as the value of the Facebook spent-credits
                    // event, and the order id as content id.
                    getFBLogger().logEvent("fb_mobile_spent_credits", walletBalance, parameters);
                } catch (Exception e) {
                    Log.exception(e);
                }
                // The referral event needs a non-empty code, and any failure in it is silently
                // dropped.
                if (!TextUtils.isEmpty(referralCode)) {
                    try {
                        Bundle parameters = getFBParams();
                        parameters.putString("referral_code", referralCode);
                        getFBLogger().logEvent("_referral", parameters);
                    } catch (Exception e) {

                    }
                }

                try {
                    // Sent after the wallet and referral events. The description repeats the full
                    // price breakdown and adds the coupon discount amount.
                    new BranchEvent(BRANCH_STANDARD_EVENT.SPEND_CREDITS)
                            .setCurrency(CurrencyType.INR)
                            .setCoupon(couponCode)
                            .setTransactionID(orderId)
                            .setDescription("Number of Items: " + numberOfItems +
                                    " discount: " + couponAmount +
                                    " Total Amount: " + (totalAmount + homeCareProductTotal) +
                                    " Service Amount: " + totalAmount +
                                    " Home Care Products Amount: " + homeCareProductTotal +
                                    " PrimeTime Charges: " + primeTimeCharges +
                                    " Disposable Charges: " + disposableCharges +
                                    " DataProduct Cost: " + productCost +
                                    " Service Charge: " + serviceCharge +
                                    " Transportation Charge: " + transportCharges)
                            .logEvent(getContext());
                } catch (Exception e) {
                    Log.exception(e);
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    public static void trackPurchaseInitiate(String orderId, List<Service> services, OrderSummaryApi price) {
        if (!isTrackingEnabled())
            return;
        // Nothing is sent without an order summary. services must not be null because its size is
        // read right away, and this method has no try block.
        if (price != null && price.getObject() != null) {
            int totalAmount = price.getObject().getTotal();
            int numberOfItems = services.size();
            int primeTimeCharges = price.getObject().getPrimetimecharge();
            int disposableCharges = price.getObject().getDisposable();
            int productCost = price.getObject().getProductcost();
            int serviceCharge = price.getObject().getServicecharge();
            int transportCharges = price.getObject().getTranspotationcharge();
            // The total here is the summary total only. No home-care product amount is added,
            // unlike in trackPurchase.
            new BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE)
                    .setCurrency(CurrencyType.INR)
                    .setTransactionID(orderId)
                    .setDescription("Number of Items: " + numberOfItems +
                            " Total Amount: " + totalAmount +
                            " PrimeTime Charges: " + primeTimeCharges +
                            " Disposable Charges: " + disposableCharges +
                            " DataProduct Cost: " + productCost +
                            " Service Charge: " + serviceCharge +
                            " Transportation Charge: " + transportCharges).logEvent(getContext());
        }
    }

    public static void trackRegistrationCompleted() {
        if (!isTrackingEnabled())
            return;
        String mobile = PreferenceHandler.readString(getContext(), "mobile", "");
        String userId = PreferenceHandler.readString(getContext(), "sellerId", "");
        Bundle parameters = getFBParams();
        parameters.putString("fb_currency", "INR");
        // The registration method is the install source reported by App.getInstance(). It is put
        // into the shared Bundle along with fb_currency.
        parameters.putString("fb_registration_method", App.getInstance().getInstallSource());
        try {
            getFBLogger().logEvent("fb_mobile_complete_registration", parameters);
        } catch (Exception e) {
            Log.exception(e);
        }

        try {
            // The Branch event carries the stored sellerId and mobile values read at the top of
            // the method, each defaulting to an empty string.
            new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION).setDescription("user id: " + userId + " mobile: " + mobile).logEvent(getContext());
        } catch (Exception e) {
            Log.exception(e);
        }

        // Called outside any try block, after the two guarded events, so its exceptions reach the
        // caller.
        Appflyers.getInstance().trackRegistrationCompleted();
    }

    public static void trackScreen(String screen) {
        if (!isTrackingEnabled())
            return;

        // The screen name goes to Google first. Facebook then logs OPEN with screenName written
        // into the shared Bundle.
        googleTracker.trackScreen(screen);
        Bundle base = getFBParams();
        base.putString("screenName", screen);
        getFBLogger().logEvent("OPEN", base);
    }

    /**
     * Null bullet points, or a null point list, throw inside the try. In that case neither the
     * Branch nor the TrackerDorleLor event is sent.
     */
    public static void trackServiceDetails(Objectdes objectdes) {
        if (!isTrackingEnabled())
            return;
        try {
            List<BulletPoint> bulletPoints = objectdes.getBulletPoints();
            String description = "";
            // Builds one flat text from all bullet points. For example, a title "Benefits" with
            // points "A" and "B" adds " Title Benefits Points: AB", because points are joined with
            // no separator.
            for (BulletPoint bulletPoint : bulletPoints) {
                description = description + " Title " + bulletPoint.getTitle() + " Points: ";
                List<String> points = bulletPoint.getPoints();
                for (String point : points) {
                    description = description + point;
                }
            }
            // The Branch VIEW_ITEM uses the description id as its transaction id and puts the
            // service id and flattened bullet text into the description.
            new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM)
                    .setTransactionID(objectdes.getId())
                    .setDescription("service id: " + objectdes.getServiceId() + " " +
                            "description " + description)
                    .logEvent(getContext());

            // A JSONException here is logged without undoing the Branch event that was already
            // sent.
            try {
                JSONObject obj = new JSONObject();
                obj.put("screen", "Service Details");
                obj.put("serviceId", objectdes.getServiceId());
                TrackerDorleLor.getInstance(getContext()).logEvent("Screen View", obj);

            } catch (JSONException e) {
                Log.exception(e);
            }

        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public static void trackWalletRedeem(String walletBalance) {
        if (!isTrackingEnabled())
            return;
        try {
            // Both events run in one try block that only catches JSONException. A JSON failure
            // skips the Facebook event and is printed with printStackTrace, while other exceptions
            // reach the caller.
            JSONObject obj = new JSONObject();
            obj.put("action", "Redeem wallet");
            obj.put("screen", "Payment");
            obj.put("walletRedeemAmount", walletBalance);
            TrackerDorleLor.getInstance(getContext()).logEvent("Clicked", obj);
            // Adds screen, action and walletRedeemAmount to the shared Bundle before logging
            // PAYMENT_PRODUCTS_SCREEN.
            Bundle bundle = getFBParams();
            bundle.putString("screen", "payment");
            bundle.putString("action", "APPLY");
            bundle.putString("walletRedeemAmount", walletBalance);
            getFBLogger().logEvent("PAYMENT_PRODUCTS_SCREEN", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * These values are passed as the category argument of trackEvent. They become the Mixpanel
     * event name and the screenName in the Facebook Bundle.
     */
    public interface Screen {

        String HOME_SCREEN = "HOME_SCREEN";
        String BEST_SERVICE_SCREEN = "BEST_SERVICE_SCREEN";
        String LOGIN_SCREEN = "LOGIN_SCREEN";
        String SIGN_UP_SCREEN = "SIGN_UP_SCREEN";
        String PAYMENT_PRODUCTS_SCREEN = "PAYMENT_PRODUCTS_SCREEN";
        String PRODUCTS_SUMMARY_SCREEN = "PRODUCTS_SUMMARY_SCREEN";
        String USER_PROFILE_SCREEN = "USER_PROFILE_SCREEN";
        String NOTIFICAITON_SCREEN = "NOTIFICAITON_SCREEN";
        String DYNAMIC_TAB_SCREEN = "DYNAMIC_TAB_SCREEN";
        String SERVICE_CATEGORIES = "SERVICE_CATEGORIES";
        String PRODUCT_CATEGORIES = "PRODUCT_CATEGORIES";

        String HOME_CARE_PRODUCTS = "HOME_CARE_PRODUCTS";
        String REFER_SCREEN = "REFER_SCREEN";
        String CASH_KARO_REWARDS = "CASH_KARO_REWARDS";
        String PRODUCTS_LISTING_SCREEN = "PRODUCTS_LISTING_SCREEN";
        String PAYMENT_SERVICE_SCREEN = "PAYMENT_SERVICE_SCREEN";
        String ADD_NEW_ADDRESS_SCREEN = "ADD_NEW_ADDRESS_SCREEN";
        String CART_SELECTION_SCREEN = "CART_SELECTION_SCREEN";
        String SERVICE_CART_SCREEN = "SERVICE_CART_SCREEN";
        /**
         * The value differs from the constant's name. trackAppointmentCancellation sends this
         * value as the category.
         */
        String APPOINTMENT_DETAIL = "APPOINTMENT_CANCEL_SCREEN";
        String CALENDER_NO_SLOT_SCREEN = "CALENDER_NO_SLOT_SCREEN";
        String CALENDER_SLOT_SCREEN = "CALENDER_SLOT_SCREEN";
        String MY_ADDRESS_SCREEN = "MY_ADDRESS_SCREEN";
        String MY_ADDRESS_CALENDAR_SCREEN = "MY_ADDRESS_CALENDAR_SCREEN";
        String HOME_SCREEN_BOTTOM_MENU = "HOME_SCREEN_BOTTOM_MENU";
        String THANKS_SERVICE_SCREEN = "THANKS_SERVICE_SCREEN";
        String THANK_YOU_PRODUCTS_SCREEN = "THANK_YOU_PRODUCTS_SCREEN";
        String THANK_YOU_SCRATH = "THANK_YOU_SCRATCH";
        String FAQ_SCREEN = "FAQ_SCREEN";
        String WEB_VIEW = "WEB VIEW";
        String FAQ_SCREEN_OPEN_PDF = "FAQ_SCREEN_OPEN_PDF";
        String FAQ_SCREEN_OPEN = "FAQ_SCREEN_OPEN";
        String SEARCH_SERVICE_SCREEN = "SEARCH_SERVICE_SCREEN";
        String CASH_KRO_INVITE_EARN_SCREEN = "CASH_KRO_INVITE_EARN_SCREEN";
        String CASH_KRO_HOW_IT_WORK_SCREEN = "CASH_KRO_HOW_IT_WORK_SCREEN";
        String REFER_DIALOG = "REFER_DIALOG";
    }

    /**
     * These values are passed as the action argument of trackEvent. Each becomes both a Mixpanel
     * property key and the name of a Facebook event, so changing one renames those events.
     */
    public interface Event {
        String ON_CREATE = "On Create";
        String TAP = "TAP";
        String SUCCESS = "SUCCESS";
        String OPEN = "OPEN";
        String SERVICE_CATEGORIES = "Service Categories";
        String PRODUCT_CATEGORIES = "Product Categories";
        String ON_SCRATCH = "SCRATCH";
        String CAMPAIGN = "CAMPAIGN";
        String FIRST_TIME_USER = "FIRST_TIME_USER";
        String CANCELED = "CANCELED";
        String APPLY = "APPLY";
        String REMOVED = "REMOVED";
    }
}
