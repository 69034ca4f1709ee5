/*
 * Keeps app-wide settings, tokens, identifiers and feature flags in the private SharedPreferences
 * file "AppPreferences" behind a lazily created singleton. Each setter writes one key through the
 * shared editor and commits synchronously, so the value is on disk when the call returns. Each
 * getter reads its key back with a fixed default, so callers see "", null, false, true or 0 until
 * something is saved. The login flag is the exception: it goes through PreferenceHandler under
 * "isMobileDone" rather than through this object's preferences.
 */
package dorlelor.app.com.yesmadamservices.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;

public class App {

    /**
     * These strings are the key names stored on disk, so renaming one makes values already saved
     * under the old name unreachable.
     */
    private final static String FETCH_ADDRESS_LOCALLY = "FETCH_ADDRESS_LOCALLY";
    private final static String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";
    private final static String KEY_BASE_URL = "KEY_BASE_URL";
    private final static String KEY_BUILD_TYPE = "KEY_BUILD_TYPE";
    private final static String KEY_FACEBOOK_ADVERTISING_ID = "KEY_FACEBOOK_ADVERTISING_ID";
    private final static String KEY_GOOGLE_ADVERTISING_ID = "KEY_GOOGLE_ADVERTISING_ID";
    private final static String KEY_INSTALL_SOURCE = "KEY_INSTALL_SOURCE";
    private final static String KEY_TUTORIAL_COMPLETED = "KEY_TUTORIAL_COMPLETED";
    private final static String KEY_VERSION_CODE = "KEY_VERSION_CODE";
    private final static String KEY_IS_LOGGED_IN = "KEY_IS_LOGGED_IN";
    private final static String KEY_PREF_TOKEN = "KEY_PREF_TOKEN";
    private final static String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private final static String KEY_REFERRER = "KEY_REFERRER";
    private final static String PAY_TM_NUMBER = "PAY_TM_NUMBER";

    private final static String CASH_KARO_STATUS = "CASH_KARO_STATUS";
    private final static String MIX_PANEL_DISTINCT_ID = "MIX_PANEL_DISTINCT_ID";
    private final static String PRODUCTS_BANNER_URL = "PRODUCTS_BANNER_URL";
    private final static String PRODUCTS_STATUS = "PRODUCTS_STATUS";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static App instance = null;

    /**
     * Resolved when the singleton is constructed, so Core must already hold an application context
     * before getInstance is first called.
     */
    private final SharedPreferences sharedPreferences = Core.getInstance()
            .getApplicationContext()
            .getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    /**
     * Every setter reuses this one editor, and each call commits at once, so no edits are left
     * pending between calls.
     */
    private final SharedPreferences.Editor editor = sharedPreferences.edit();
    private boolean productsEnabled;

    private App() {
    }

    public static App getInstance() {
        // The first call assigns the new object and returns it in one expression; later calls
        // return that same object.
        return instance == null ? instance = new App() : instance;
    }

    public void clear() {
        // Removes every key in "AppPreferences", including the base URL override and any edited
        // base URLs saved under caller tags.
        editor.clear().commit();
    }

    public boolean fetchAddressLocally() {
        // Defaults to true, unlike the other flags, so local fetching stays on until false is
        // saved.
        return sharedPreferences.getBoolean(FETCH_ADDRESS_LOCALLY, true);
    }

    public String getAuthToken() {
        return sharedPreferences.getString(KEY_AUTH_TOKEN, "");
    }

    /**
     * In production the saved override is ignored and the production resource is always returned.
     * Otherwise the default is the live-testing or staging resource, picked by
     * Core.isTestingLive(), and a URL saved by setBaseUrl wins over it. Example: not production,
     * not testing live, nothing saved gives the staging string; after setBaseUrl("x") it gives
     * "x".
     */
    public String getBaseUrl() {

        final Resources resources = Core.getAppContext().getResources();

        if (Core.isProduction())
            return resources.getString(R.string.BASE_URL_PRODUCTION);

        final String baseUrl = Core.isTestingLive() ? resources.getString(R.string.BASE_URL_PRODUCTION_TESTING) : resources.getString(R.string.BASE_URL_STAGING);

        return sharedPreferences.getString(KEY_BASE_URL, baseUrl);
    }

    public String getBuildType() {
        return sharedPreferences.getString(KEY_BUILD_TYPE, "");
    }

    /**
     * The tag is the preference key itself, so a tag equal to one of the key constants above would
     * read that setting instead.
     */
    public String getEditedBaseUrl(String tag) {
        return sharedPreferences.getString(tag, "");
    }

    public String getFacebookAdvertisingId() {
        return sharedPreferences.getString(KEY_FACEBOOK_ADVERTISING_ID, "");
    }

    public String getGoogleAdvertisingId() {
        return sharedPreferences.getString(KEY_GOOGLE_ADVERTISING_ID, "");
    }

    public String getInstallSource() {
        return sharedPreferences.getString(KEY_INSTALL_SOURCE, "");
    }

    public String getKeyDeviceId() {
        // Defaults to null rather than "", so callers can tell an unsaved id apart from a saved
        // empty one; the same holds for the distinct id and the banner URL below.
        return sharedPreferences.getString(KEY_DEVICE_ID, null);
    }

    public String getMixPanelDistinctId() {
        return sharedPreferences.getString(MIX_PANEL_DISTINCT_ID, null);
    }

    public String getPayTmNumber() {
        return sharedPreferences.getString(PAY_TM_NUMBER, "");
    }
    public String getProductsBannerUrl() {
        return sharedPreferences.getString(PRODUCTS_BANNER_URL, null);
    }

    public String getReferrer() {
        return sharedPreferences.getString(KEY_REFERRER, "");
    }

    public String getTrackingToken() {
        return sharedPreferences.getString(KEY_PREF_TOKEN, "");
    }

    public long getVersionCode() {
        // 0 stands for "no version code saved yet".
        return sharedPreferences.getLong(KEY_VERSION_CODE, 0);
    }
    public boolean isCashKaroEnabled() {
        return sharedPreferences.getBoolean(CASH_KARO_STATUS, false);
    }

    public boolean isLoggedIn() {

        // Reads the "isMobileDone" flag through PreferenceHandler; setLoggedIn writes the same
        // key, so both must keep using that literal.
        return PreferenceHandler.readBoolean(Core.getAppContext(), "isMobileDone", false);
    }

    public boolean isProductsEnabled() {
        return sharedPreferences.getBoolean(PRODUCTS_STATUS, false);
    }

    public boolean isTutorialCompleted() {
        return sharedPreferences.getBoolean(KEY_TUTORIAL_COMPLETED, false);
    }

    public void saveDeviceId(String deviceId) {
        editor.putString(KEY_DEVICE_ID, deviceId).commit();
    }

    public void savePaytmNumber(String payTmNumber) {
        editor.putString(PAY_TM_NUMBER, payTmNumber).commit();
    }
    public void saveTrackingToken(String trackingToken) {
        editor.putString(KEY_PREF_TOKEN, trackingToken).commit();
    }
    public void setAuthToken(String authToken) {
        editor.putString(KEY_AUTH_TOKEN, authToken).commit();
    }

    public void setBaseUrl(String baseUrl) {
        editor.putString(KEY_BASE_URL, baseUrl).commit();
    }

    public void setBuildType(String buildType) {
        editor.putString(KEY_BUILD_TYPE, buildType).commit();
    }

    public void setCashKaroEnabled(boolean isCashKaroEnabled) {
        editor.putBoolean(CASH_KARO_STATUS, isCashKaroEnabled).commit();
    }

    public void setEditedBaseUrl(String tag, String baseUrl) {
        // Pairs with getEditedBaseUrl: the caller's tag becomes the key, so the same tag must be
        // used to read the URL back.
        editor.putString(tag, baseUrl).commit();
    }

    public void setFacebookAdvertisingId(String advertisingId) {
        editor.putString(KEY_FACEBOOK_ADVERTISING_ID, advertisingId).commit();
    }

    public void setFetchAddressLocally(boolean status) {
        editor.putBoolean(FETCH_ADDRESS_LOCALLY, status).commit();
    }

    public void setGoogleAdvertisingId(String advertisingId) {
        editor.putString(KEY_GOOGLE_ADVERTISING_ID, advertisingId).commit();
    }

    public void setInstallSource(String installSource) {
        editor.putString(KEY_INSTALL_SOURCE, installSource).commit();
    }

    public void setLoggedIn(boolean loggedIn) {
        // Writes the key that isLoggedIn reads, through PreferenceHandler rather than this
        // object's editor.
        PreferenceHandler.writeBoolean(Core.getAppContext(), "isMobileDone", loggedIn);
    }

    public void setMixPanelDistinctId(String distinctId) {
        editor.putString(MIX_PANEL_DISTINCT_ID, distinctId).commit();
    }
    public void setProductsBannerUrl(String productsBannerUrl) {
        editor.putString(PRODUCTS_BANNER_URL, productsBannerUrl).commit();
    }

    public void setProductsEnabled(boolean isProductsEnabled) {
        editor.putBoolean(PRODUCTS_STATUS, isProductsEnabled).commit();
    }

    public void setReferrer(String referrer) {
        editor.putString(KEY_REFERRER, referrer).commit();
    }

    public void setTutorialCompleted(boolean status) {
        editor.putBoolean(KEY_TUTORIAL_COMPLETED, status).commit();
    }
    public void setVersionCode(long versionCode) {
        editor.putLong(KEY_VERSION_CODE, versionCode).commit();
    }
}
