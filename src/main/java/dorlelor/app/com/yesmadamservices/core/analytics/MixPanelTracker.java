/*
 * Sends Mixpanel events through one lazily created MixpanelAPI client built on the application
 * context from Core, so Core.onCreate must have run before the first getInstance call.
 */
package dorlelor.app.com.yesmadamservices.core.analytics;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.core.Core;

/**
 * Mixpanel tracking, on the same project token the Branch and deep-link code use.
 */
public class MixPanelTracker {

    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    private static MixPanelTracker sInstance;

    private final MixpanelAPI mixpanel;

    private MixPanelTracker() {
        mixpanel = MixpanelAPI.getInstance(Core.getAppContext(), MIXPANEL_TOKEN);
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each build a client.
     */
    public static synchronized MixPanelTracker getInstance() {
        if (sInstance == null) {
            sInstance = new MixPanelTracker();
        }
        return sInstance;
    }

    public void track(String event, JSONObject properties) {
        mixpanel.track(event, properties);
    }
}
