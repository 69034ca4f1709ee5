/*
 * Sends named tracking events to the backend's track-event/save endpoint, together with
 * ApiHelper's device and user parameters and a tracking token. Creating the single instance fires
 * a GET to track-event/token, and a successful reply is saved in App. logEvent reads the token
 * back from App on every call, so an event sent before the token reply arrives carries whatever
 * token App held at that moment.
 */
package dorlelor.app.com.yesmadamservices.core.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.storage.App;

public class TrackerDorleLor implements Api.Callback {

    public static final String EVENT_SCREEN_VIEW = "Screen View";
    public static final String EVENT_CLICKED = "Clicked";
    public static final String ACTION = "action";

    private static TrackerDorleLor instance;
    private Context mContext;

    /**
     * Any failure here, such as a null context, is logged and leaves mContext null, and then
     * logEvent drops every event.
     */
    private TrackerDorleLor(Context context) {
        try {
            mContext = context.getApplicationContext();
            getTrackingToken();
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public static TrackerDorleLor getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; contexts passed in later calls are ignored.
            instance = new TrackerDorleLor(context);
        }
        return instance;
    }

    private void getTrackingToken() {
        new Api().setRequestTag(TrackerDorleLor.class.getSimpleName())
                .get("track-event/token", "", this);
    }

    public void logEvent(String eventName, JSONObject jsonObject) {
        if (mContext == null) {
            Log.debug("Unable to log tracker event");
            return;
        }
        HashMap<String, Object> params = ApiHelper.getBasicParams(mContext);
        params.put("eventName", eventName);
        // jsonObject must be non-null, and the whole JSON is sent as one string under the message
        // key.
        params.put("message", jsonObject.toString());
        params.put("trackingToken", App.getInstance().getTrackingToken());
        Log.error("TRACKER EVENT::" + "Params: "+ params);
        new Api().setRequestTag(TrackerDorleLor.class.getSimpleName())
                .post("track-event/save", params, this);

    }

    @Override
    public void onApiResult(String url, String response, String errorMsg, Object tag) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        // Replies from track-event/save fall through and are ignored. Only a token reply whose
        // status equals success, ignoring case, updates the stored token, which is read from
        // object.token.
        if (url.equalsIgnoreCase("track-event/token")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.optString("status");
                if ("success".equalsIgnoreCase(status)) {
                    String token = jsonObject.getJSONObject("object").optString("token");
                    App.getInstance().saveTrackingToken(token);
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }
}
