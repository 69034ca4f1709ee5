package dorlelor.app.com.yesmadamservices.core.logger;

import java.util.Map;

/**
 * The app's logger: every message goes to logcat under one tag.
 */
public class Log {

    private static final String TAG = "YesMadam";

    public static void debug(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        android.util.Log.i(TAG, String.valueOf(message));
    }

    public static void info(Exception e) {
        android.util.Log.i(TAG, String.valueOf(e), e);
    }

    public static void error(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }

    public static void exception(Exception e) {
        android.util.Log.e(TAG, String.valueOf(e), e);
    }

    /**
     * One API call: its Authorization header, method, URL, parameters, reply and request tag.
     */
    public static void api(String authorization, String method, String url, Map<String, ?> params, Object response, Object tag) {
        android.util.Log.d(TAG, tag + " " + method + " " + url + " params=" + params + " authorization=" + authorization + " response=" + response);
    }
}
