package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.content.Context;

import com.google.gson.Gson;

import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.service.model.GeoCodedAddress;

/**
 * Reverse geocoding: turns a coordinate into addresses. The backend answers in the shape of
 * Google's geocoding reply ({@code results[].formatted_address, place_id, geometry.location,
 * address_components}).
 */
public class GeoCodeUtils implements Api.Callback {

    /**
     * Reverse-geocoding endpoint on the app's base URL; the coordinate goes in the query as
     * {@code latlng=<lat>,<lng>}.
     */
    private static final String URL_GEOCODE = "/userapi/geocode";

    public interface Callback {

        /**
         * Called with the parsed reply. Its result list may be empty when nothing was found.
         */
        void onGeoCode(GeoCodedAddress geoCodedAddress);
    }

    private final Context mContext;
    private final Callback mCallback;

    private GeoCodeUtils(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Each call gives a new instance bound to its own callback.
     */
    public static GeoCodeUtils getInstance(Context context, Callback callback) {
        return new GeoCodeUtils(context, callback);
    }

    /**
     * Sends the lookup. The callback is called once the reply has been parsed; a failed request
     * or an unreadable reply is only logged.
     */
    public void geoCode(Double latitude, Double longitude) {
        new Api()
                .setRequestTag(GeoCodeUtils.class.getSimpleName())
                .setContext(mContext)
                .get(URL_GEOCODE, "?latlng=" + latitude + "," + longitude, this);
    }

    @Override
    public void onApiResult(String url, String jsonResult, String errorMsg, Object tag) {
        if (jsonResult == null) {
            Log.error("Geocoding failed: " + errorMsg);
            return;
        }
        GeoCodedAddress geoCodedAddress;
        try {
            geoCodedAddress = new Gson().fromJson(jsonResult, GeoCodedAddress.class);
        } catch (Exception e) {
            Log.exception(e);
            return;
        }
        if (geoCodedAddress == null) {
            Log.error("Geocoding gave an empty reply");
            return;
        }
        if (mCallback != null) {
            mCallback.onGeoCode(geoCodedAddress);
        }
    }
}
