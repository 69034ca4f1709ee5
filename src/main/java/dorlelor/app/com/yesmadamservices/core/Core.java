package dorlelor.app.com.yesmadamservices.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.storage.App;

/**
 * The Application: holds the app context and the launch intent, and starts what the app needs
 * once per process.
 */
public class Core extends Application {

    /** This build talks to the stand-in backend (stubs/server), never to production. */
    private static final boolean PRODUCTION = false;
    private static final boolean TESTING_LIVE = false;

    /**
     * The user's own preferences, written when the OTP is verified. Location, the saved mobiles
     * and the intro flag belong to the device and survive a logout.
     */
    private static final String[] SESSION_STRING_KEYS = {"sellerId", "sellerName", "sellerEmail",
            "mobile", "DOB", "ANNIVERSARY_DATE", "REFERRAL_URL_WHATSAPP", "reference_id",
            "know_about_us", "gender", "addressId"};
    private static final String[] SESSION_BOOLEAN_KEYS = {"HIDE_KNOW_ABOUT_US", "isSavedAddress"};

    private static Core instance;
    private static Intent appLaunchIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FacebookSdk.sdkInitialize(this);
        Analytics.init();
        Appflyers.initializeAndStart(this);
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

    /**
     * Ends the session on this device: the auth token, the login flag and the user's preferences
     * are cleared, and any Facebook session is closed.
     */
    public static void logout() {
        Context context = getAppContext();
        App.getInstance().setAuthToken("");
        App.getInstance().setLoggedIn(false);
        for (String key : SESSION_STRING_KEYS) {
            PreferenceHandler.writeString(context, key, "");
        }
        for (String key : SESSION_BOOLEAN_KEYS) {
            PreferenceHandler.writeBoolean(context, key, false);
        }
        logoutFromFacebook();
    }

    /**
     * Closes the Facebook login session. Without an initialised SDK there is no session to close.
     */
    public static void logoutFromFacebook() {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Called once the auth token of a new login is stored: the saved addresses kept on the device
     * are fetched from the server again, for this user. The service cart picked before the login
     * is uploaded by the callers themselves once they have stored the user ({@link Cart#upload()}),
     * so nothing is sent here.
     */
    public static void syncWithRemote() {
        App.getInstance().setFetchAddressLocally(false);
    }
}
