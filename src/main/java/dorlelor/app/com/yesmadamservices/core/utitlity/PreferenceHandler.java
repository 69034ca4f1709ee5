/*
 * Stores and reads typed values under string keys in one private SharedPreferences file. Every
 * read and write first resolves the file through preferences, so callers holding any context, or
 * none, share the same values. Writes are committed before the method returns.
 */
package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.content.Context;
import android.content.SharedPreferences;

import dorlelor.app.com.yesmadamservices.core.Core;

/**
 * The app's main preference file (the user's session, location and screen state).
 */
public class PreferenceHandler {

    private static final String PREFERENCES = "YesMadamPreferences";

    /**
     * The file is the app's, so a fragment not attached yet (null context) reads the same one.
     */
    private static SharedPreferences preferences(Context context) {
        // Going through the application context makes every caller's context give the same file.
        Context app = context == null ? Core.getAppContext() : context.getApplicationContext();
        return app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defaultValue) {
        // A key never written returns defaultValue; a key stored with a different type makes
        // SharedPreferences throw ClassCastException.
        return preferences(context).getString(key, defaultValue);
    }

    public static void writeString(Context context, String key, String value) {
        // commit writes synchronously and blocks the caller; its success flag is dropped, so a
        // failed write goes unreported.
        preferences(context).edit().putString(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static long readLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static void writeLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).commit();
    }

    public static int readInteger(Context context, String key, int defaultValue) {
        // Keys written with writeLong cannot be read here.
        return preferences(context).getInt(key, defaultValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }
}
