/*
 * Starts the Facebook SDK once and turns on app-event logging, with SDK debug mode on outside
 * production. getInstance creates the instance lazily under a lock, and all the work happens in
 * the constructor.
 */
package dorlelor.app.com.yesmadamservices.core.analytics;

import android.content.Context;

import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;

import dorlelor.app.com.yesmadamservices.core.Core;

class FacebookTracker {
    private static FacebookTracker sInstance;

    private FacebookTracker() {
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        if (Core.isProduction()) {
            FacebookSdk.setIsDebugEnabled(false);
        } else {
            FacebookSdk.setIsDebugEnabled(true);
        }
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // activateApp is given the Core instance, while the logger is built from the application
        // context.
        AppEventsLogger.activateApp(Core.getInstance());
        AppEventsLogger.newLogger(getContext());
    }

    private Context getContext() {
        return Core.getAppContext();
    }

    public static synchronized FacebookTracker getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookTracker();
        }
        return sInstance;
    }
}
