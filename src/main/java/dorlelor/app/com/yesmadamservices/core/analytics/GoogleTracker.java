package dorlelor.app.com.yesmadamservices.core.analytics;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import dorlelor.app.com.yesmadamservices.core.Core;

/**
 * Google tracking on Firebase Analytics. Event and parameter names are made to fit Firebase's
 * rules (letters, digits and underscores, starting with a letter, at most 40 characters).
 */
public class GoogleTracker {

    private static final int MAX_NAME_LENGTH = 40;
    private static final int MAX_VALUE_LENGTH = 100;
    private static final String EVENT_SCREEN = "screen";
    private static final String PARAM_SCREEN_NAME = "screen_name";
    private static final String PARAM_ACTION = "action";
    private static final String PARAM_LABEL = "label";

    private static GoogleTracker sInstance;

    private final FirebaseAnalytics firebaseAnalytics;

    private GoogleTracker() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(Core.getAppContext());
    }

    public static synchronized GoogleTracker getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleTracker();
        }
        return sInstance;
    }

    /**
     * Takes campaign parameters in Google Analytics form ("&cs" source, "&cm" medium, "&cn" name,
     * "&cc" content, "&ck" term; the "&" is optional) and logs them as campaign details.
     */
    public void setCampaign(HashMap<String, String> map) {
        Bundle params = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey().startsWith("&") ? entry.getKey().substring(1) : entry.getKey();
            params.putString(getCampaignParam(key), getValue(entry.getValue()));
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.CAMPAIGN_DETAILS, params);
    }

    /**
     * Logs the install referrer as campaign details. A referrer in "utm_source=..&utm_medium=.."
     * form is split into its parts; any other text is taken as the campaign name.
     */
    public void trackCampaign(String referrer) {
        Bundle params = new Bundle();
        Uri uri = Uri.parse("?" + referrer);
        putIfPresent(params, FirebaseAnalytics.Param.SOURCE, uri.getQueryParameter("utm_source"));
        putIfPresent(params, FirebaseAnalytics.Param.MEDIUM, uri.getQueryParameter("utm_medium"));
        putIfPresent(params, FirebaseAnalytics.Param.CAMPAIGN, uri.getQueryParameter("utm_campaign"));
        putIfPresent(params, FirebaseAnalytics.Param.TERM, uri.getQueryParameter("utm_term"));
        putIfPresent(params, FirebaseAnalytics.Param.CONTENT, uri.getQueryParameter("utm_content"));
        if (params.isEmpty()) {
            params.putString(FirebaseAnalytics.Param.CAMPAIGN, getValue(referrer));
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.CAMPAIGN_DETAILS, params);
    }

    /**
     * The category is the event; the action and label go with it.
     */
    public void trackEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString(PARAM_ACTION, getValue(action));
        params.putString(PARAM_LABEL, getValue(label));
        firebaseAnalytics.logEvent(getName(category), params);
    }

    public void trackScreen(String screen) {
        Bundle params = new Bundle();
        params.putString(PARAM_SCREEN_NAME, getValue(screen));
        firebaseAnalytics.logEvent(EVENT_SCREEN, params);
    }

    private String getCampaignParam(String key) {
        switch (key) {
            case "cs":
                return FirebaseAnalytics.Param.SOURCE;
            case "cm":
                return FirebaseAnalytics.Param.MEDIUM;
            case "cn":
                return FirebaseAnalytics.Param.CAMPAIGN;
            case "cc":
                return FirebaseAnalytics.Param.CONTENT;
            case "ck":
                return FirebaseAnalytics.Param.TERM;
            default:
                return getName(key);
        }
    }

    private void putIfPresent(Bundle params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.putString(key, getValue(value));
        }
    }

    /**
     * "Servicess Screen" becomes "Servicess_Screen"; a name not starting with a letter gets "e_"
     * in front.
     */
    private String getName(String name) {
        String cleaned = String.valueOf(name).trim().replaceAll("[^A-Za-z0-9_]", "_");
        if (cleaned.isEmpty() || !Character.isLetter(cleaned.charAt(0))) {
            cleaned = "e_" + cleaned;
        }
        return cleaned.length() > MAX_NAME_LENGTH ? cleaned.substring(0, MAX_NAME_LENGTH) : cleaned;
    }

    private String getValue(String value) {
        String text = String.valueOf(value);
        return text.length() > MAX_VALUE_LENGTH ? text.substring(0, MAX_VALUE_LENGTH) : text;
    }
}
