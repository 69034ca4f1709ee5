package dorlelor.app.com.yesmadamservices.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The Application: holds the app context and the launch intent, and starts what the app needs
 * once per process.
 */
public class Core extends Application {

    /** This build talks to the stand-in backend (stubs/server), never to production. */
    private static final boolean PRODUCTION = false;
    private static final boolean TESTING_LIVE = false;

    private static Core instance;
    private static Intent appLaunchIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Core getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static boolean isProduction() {
        return PRODUCTION;
    }

    public static boolean isTestingLive() {
        return TESTING_LIVE;
    }

    public static Intent getAppLaunchIntent() {
        return appLaunchIntent;
    }

    public static void setAppLaunchIntent(Intent intent) {
        appLaunchIntent = intent;
    }
}
