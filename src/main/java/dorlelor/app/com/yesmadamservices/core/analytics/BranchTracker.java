/*
 * Sends app-launch and notification-click events to Branch, with user details read from shared
 * preferences. The single instance is created eagerly. Its constructor turns on Branch logging
 * outside production and sets up Branch with the application context, so both tracking methods can
 * call Branch.getInstance(). Each tracking method builds a BranchEvent and fills it with logged-in
 * or logged-out properties, chosen by the isMobileDone flag. It then logs the event with that same
 * context.
 */
package dorlelor.app.com.yesmadamservices.core.analytics;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.branch.referral.Branch;
import io.branch.referral.util.BranchEvent;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;

public class BranchTracker {
    /**
     * Created when the class is first used, so the Branch setup in the constructor runs at that
     * moment, and Core must already hold an application context by then.
     */
    private static final BranchTracker sInstance = new BranchTracker();

    private BranchTracker() {
        // Branch logging is switched on only when Core reports a non-production build.
        if (!Core.isProduction()) {
            Branch.enableLogging();
        }
        Branch.getAutoInstance(getContext());
    }

    private Context getContext() {
        return Core.getAppContext();
    }

    public static BranchTracker getInstance() {
        return sInstance;
    }

    /**
     * Tags Branch requests with the Mixpanel distinct id so the two services' records can be
     * matched. It then sets the Branch identity to the stored mobile, which is an empty string
     * when none is stored, and logs EVENT_APP_LAUNCHED.
     */
    void trackAppLaunch() {
        Branch branch = Branch.getInstance();
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(getContext(), "YOUR_MIXPANEL_TOKEN");
        branch.setRequestMetadata("$mixpanel_distinct_id", mixpanel.getDistinctId());
        String mobile = PreferenceHandler.readString(getContext(), "mobile", "");
        branch.setIdentity(mobile);
        BranchEvent branchEvent = new BranchEvent("EVENT_APP_LAUNCHED");
        // isMobileDone marks a logged-in user, who also gets user id, name and address, with
        // address falling back to the text Does not exists. Otherwise only the login flag and
        // mobile are sent.
        if (PreferenceHandler.readBoolean(getContext(), "isMobileDone", false)) {
            String userId = PreferenceHandler.readString(getContext(), "sellerId", "");
            String userName = PreferenceHandler.readString(getContext(), "sellerName", "");
            String address = PreferenceHandler.readString(getContext(), "location", "Does not exists");
            branch.setIdentity(mobile);
            branchEvent.addCustomDataProperty("IS_LOGGED_IN", "Yes");
            branchEvent.addCustomDataProperty("USER_ID", userId);
            branchEvent.addCustomDataProperty("MOBILE_NUMBER", mobile);
            branchEvent.addCustomDataProperty("NAME", userName);
            branchEvent.addCustomDataProperty("ADDRESS", address);
        } else {
            branchEvent.addCustomDataProperty("IS_LOGGED_IN", "No");
            branchEvent.addCustomDataProperty("MOBILE_NUMBER", mobile);
        }
        branchEvent.logEvent(getContext());
    }

    /**
     * All eleven arguments are copied into NOTIFICATION_* properties, after the user properties
     * have been added.
     */
    void trackNotification(String notificationId, String title, String message, String notificationType,
                           String imageUrl, String description, String categoryId, String subCategoryId,
                           String subHeading, String serviceId, String isReferFriendNotification) {
        Branch branch = Branch.getInstance();
        BranchEvent branchEvent = new BranchEvent("EVENT_NOTIFICATION_CLICKED");
        if (PreferenceHandler.readBoolean(getContext(), "isMobileDone", false)) {
            String userId = PreferenceHandler.readString(getContext(), "sellerId", "");
            String userName = PreferenceHandler.readString(getContext(), "sellerName", "");
            String mobile = PreferenceHandler.readString(getContext(), "mobile", "");
            String address = PreferenceHandler.readString(getContext(), "location", "Does not exists");
            branch.setIdentity(mobile);
            branchEvent.addCustomDataProperty("IS_LOGGED_IN", "Yes");
            branchEvent.addCustomDataProperty("USER_ID", userId);
            branchEvent.addCustomDataProperty("MOBILE_NUMBER", mobile);
            branchEvent.addCustomDataProperty("NAME", userName);
            branchEvent.addCustomDataProperty("ADDRESS", address);
        } else {
            branchEvent.addCustomDataProperty("IS_LOGGED_IN", "No");
            // A logged-out user's mobile comes from Utility.getMobileNo, not from the stored
            // mobile preference, and this path does not set the Branch identity.
            branchEvent.addCustomDataProperty("MOBILE_NUMBER", Utility.getMobileNo(getContext()));
        }
        // Appending an empty string turns a null argument into the four-character text null, so
        // for example a null imageUrl is sent as null rather than left out.
        branchEvent.addCustomDataProperty("NOTIFICATION_ID", notificationId + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_TITLE", title + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_MESSAGE", message + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_TYPE", notificationType + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_IMAGE_URL", imageUrl + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_DESCRIPTION", description + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_CATEGORY_ID", categoryId + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_SUB_CATEGORY_ID", subCategoryId + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_SUB_HEADING", subHeading + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_SERVICE_ID", serviceId + "");
        branchEvent.addCustomDataProperty("NOTIFICATION_REFER_TO_FRIEND", isReferFriendNotification + "");
        branchEvent.logEvent(getContext());
    }
}
