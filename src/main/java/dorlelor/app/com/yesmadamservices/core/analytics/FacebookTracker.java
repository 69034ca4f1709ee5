package dorlelor.app.com.yesmadamservices.core.analytics;

import android.content.Context;

import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.f;

import dorlelor.app.com.yesmadamservices.core.Core;

/**
 * Tracker setup runs in the constructor and depends on Core's application instance and context.
 */
class FacebookTracker {
    private static FacebookTracker sInstance;

    private FacebookTracker() {
        sInstance = new FacebookTracker();
        f.a(true);
        f.c();
        // Gets false in production and true otherwise.
        if (Core.isProduction()) {
            f.b(false);
        } else {
            f.b(true);
        }
        f.a(LoggingBehavior.APP_EVENTS);
        AppEventsLogger.a(Core.getInstance());
        AppEventsLogger.b(getContext());
    }

    private Context getContext() {
        return Core.getAppContext();
    }

    public static FacebookTracker getInstance() {
        return sInstance;
    }
}
