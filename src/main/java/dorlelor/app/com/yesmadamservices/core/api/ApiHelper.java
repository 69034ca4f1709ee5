/*
 * Supplies the common parameters sent with API calls and reacts to HTTP error codes for Api. The
 * static getBasicParams gathers device data through Utility, plus user, address and hub values
 * from shared preferences, into one map. An instance, built from a Context by Api.setContext,
 * decides in proceedOnError whether an error should still reach the caller or end in a logout.
 */
package dorlelor.app.com.yesmadamservices.core.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

public class ApiHelper {

    private final Context mContext;

    public ApiHelper(Context context) {
        mContext = context;
    }

    /**
     * Replaces null values with empty strings in place and returns the same map. An empty map
     * comes back untouched.
     */
    private Map<String, String> checkParams(Map<String, String> params) {
        for (Map.Entry<String, String> pairs : params.entrySet()) {
            if (pairs.getValue() == null) {
                pairs.setValue("");
            }
        }
        return params;
    }

    public static HashMap<String, Object> getBasicParams(Context context) {
        String lang = "";
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", Utility.getDeviceId(context));
        params.put("deviceOS", "Android" + Build.VERSION.RELEASE);
        params.put("isMobileApp", "true");
        params.put("appVersion", Utility.getVersionCode(context));
        params.put("handsetModel", Build.MODEL);
        params.put("deviceManufacturer", Build.MANUFACTURER);
        params.put("lac", Utility.getLAC(context));
        params.put("mcc", Utility.getMCC(context));
        params.put("mnc", Utility.getMNC(context));
        params.put("cellId", Utility.getCellID(context));
        params.put("ip", Utility.getLocalIpAddress());
        params.put("userAgent", System.getProperty("http.agent"));
        // These zero coordinates are overwritten further down by the stored lat and lng
        // preferences, which are empty strings when no location has been saved.
        params.put("latitude", 0 + "");
        params.put("longitude", 0 + "");
        params.put("sellerId", PreferenceHandler.readString(context,"sellerId",""));
        lang = PreferenceHandler.readString(context,"selectedLanguage","en");
        // Only a stored value of in, ignoring case, maps to bh. Every other value, including the
        // default en, becomes en.
        if (lang.equalsIgnoreCase("in")){
            lang = "bh";
        }else {
            lang = "en";
        }
        params.put("locale", lang);
        params.put("timeZone", TimeZone.getDefault() + "");
        // The name defaults to the text 0 when unset, as do the three user id keys below, while
        // sellerId above defaults to an empty string.
        params.put("name", PreferenceHandler.readString(context,"sellerName","0"));
        params.put("mobile", Utility.getMobileNo(context));
        params.put("token", PreferenceHandler.readString(context,"token",""));
        // The same seller id is sent under three spellings.
        params.put("userid", PreferenceHandler.readString(context,"sellerId","0"));
        params.put("userId", PreferenceHandler.readString(context,"sellerId","0"));
        params.put("user_id", PreferenceHandler.readString(context,"sellerId","0"));
        params.put("address", PreferenceHandler.readString(context,"location",""));
        params.put("address1", PreferenceHandler.readString(context,"landmark",""));
        params.put("is_savedaddress", String.valueOf(PreferenceHandler.readBoolean(context,"isSavedAddress",false)));
        // This uses the same key as the location entry above, so the address preference replaces
        // it in the map.
        params.put("address", PreferenceHandler.readString(context,"address",""));
        params.put("addressid", PreferenceHandler.readString(context,"addressId",""));
        params.put("city", PreferenceHandler.readString(context,"loc_city",""));
        params.put("state", PreferenceHandler.readString(context,"loc_state",""));
        params.put("country", "India");
        params.put("landmark", PreferenceHandler.readString(context,"landmark",""));
        params.put("latitude", PreferenceHandler.readString(context,"lat",""));
        params.put("longitude", PreferenceHandler.readString(context,"lng",""));
        params.put("pincode", PreferenceHandler.readString(context,"pincode","0"));
        params.put("hubid", PreferenceHandler.readString(context,"hub_id",""));
        params.put("x_hubid", PreferenceHandler.readString(context,"hub_id",""));
        params.put("x-hubid", PreferenceHandler.readString(context,"hub_id",""));
        params.put("hubId", PreferenceHandler.readString(context,"hub_id",""));
        params.put("source", "Android");
        params.put("platform", "Android");
        params.put("advertising_id_google", App.getInstance().getGoogleAdvertisingId());
        params.put("advertising_id_facebook", App.getInstance().getFacebookAdvertisingId());
        params.put("gender", PreferenceHandler.readString(context,"gender",""));
        return params;
    }

    private void log(int priority, String tag, String message) {
        // Splits long messages into 4200-character chunks because Android's log cuts off long
        // lines. For example, a 9000-character message prints as 0-4200, 4200-8400 and 8400-9000.
        int maxLogSize = 4200;
        for (int index = 0; index <= message.length() / maxLogSize; index++) {
            int start = index * maxLogSize;
            int end = (index + 1) * maxLogSize;
            end = end > message.length() ? message.length() : end;
            Log.println(priority, tag, message.substring(start, end));
        }
    }

    private void logout() {
        // Core.logout runs first. LoginActivity then starts in a new task with the old task
        // cleared, so the back stack cannot return to signed-in screens.
        Core.logout();
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    public boolean proceedOnError(int statusCode, String url) {
        // Only 401 is handled here; any other code returns true, so Api reports the error to its
        // callback.
        if (statusCode == 401) {
            try {
                // Production builds log out at once. Other builds first show a dialog naming the
                // URL and log out when OK is pressed.
                if (Core.isProduction()) {
                    logout();
                } else {
                    Utility.getAppDialog(mContext, "Error 401_" + url)
                            .setCallback(new AppDialog.Callback() {
                                @Override
                                public void onClickOk() {
                                    super.onClickOk();
                                    ApiHelper.this.logout();
                                }
                            })
                            .show();
                }
                // Returning false tells Api to stop without calling the callback, since the user
                // is being sent to login.
                return false;
            } catch (Exception e) {
                // If logging out or showing the dialog throws, the error is passed on to the
                // callback instead.
                return true;
            }
        }
        return true;
    }
}
