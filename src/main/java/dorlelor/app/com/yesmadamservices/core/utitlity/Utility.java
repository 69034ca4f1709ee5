package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

/**
 * Assorted helpers: device details sent with every request, input checks, image loading, the
 * message dialog and small view and intent helpers.
 */
public class Utility {

    /**
     * How long a view stays disabled after a click unless the caller says otherwise.
     */
    private static final int DOUBLE_CLICK_DELAY_MILLIS = 1000;

    /**
     * A name: letters, with spaces or dots between them.
     */
    private static final Pattern NAME = Pattern.compile("^[A-Za-z][A-Za-z. ]*$");

    /**
     * The app's version code once read, see getVersionCode.
     */
    private static String versionCode;

    // ---------------------------------------------------------------------------------------
    // Device details
    // ---------------------------------------------------------------------------------------

    /**
     * The phone number of the SIM, "" when it is unknown or may not be read.
     */
    public static String getMobileNo(Context context) {
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            String lineNumber = telephonyManager == null ? null : telephonyManager.getLine1Number();
            if (lineNumber != null) {
                return lineNumber;
            }
        } catch (SecurityException e) {
            Log.exception(e);
        }
        return "";
    }

    /**
     * The device's Android id.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The installed app's version code, "" if the package cannot be read. Read once: it cannot
     * change while the app runs.
     */
    public static String getVersionCode(Context context) {
        if (versionCode != null) {
            return versionCode;
        }
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.exception(e);
        }
        return "";
    }

    /**
     * Location area code of the serving GSM cell, "" when unknown.
     */
    public static String getLAC(Context context) {
        GsmCellLocation cellLocation = getGsmCellLocation(context);
        return cellLocation == null ? "" : String.valueOf(cellLocation.getLac());
    }

    /**
     * Mobile country code of the network, "" when unknown.
     */
    public static String getMCC(Context context) {
        String networkOperator = getNetworkOperator(context);
        return networkOperator.length() > 3 ? networkOperator.substring(0, 3) : "";
    }

    /**
     * Mobile network code of the network, "" when unknown.
     */
    public static String getMNC(Context context) {
        String networkOperator = getNetworkOperator(context);
        return networkOperator.length() > 3 ? networkOperator.substring(3) : "";
    }

    /**
     * Id of the serving GSM cell, "" when unknown.
     */
    public static String getCellID(Context context) {
        GsmCellLocation cellLocation = getGsmCellLocation(context);
        return cellLocation == null ? "" : String.valueOf(cellLocation.getCid());
    }

    /**
     * The device's first IPv4 address that is not a loopback address, "" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.exception(e);
        }
        return "";
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        String networkOperator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
        return networkOperator == null ? "" : networkOperator;
    }

    private static GsmCellLocation getGsmCellLocation(Context context) {
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            CellLocation cellLocation = telephonyManager == null ? null : telephonyManager.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                return (GsmCellLocation) cellLocation;
            }
        } catch (SecurityException e) {
            Log.exception(e);
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Logging
    // ---------------------------------------------------------------------------------------

    public static void logError(Class<?> source, String message) {
        Log.error(source.getSimpleName() + ": " + message);
    }

    /**
     * Simple name of the class that called the method which calls this one, e.g. the screen that
     * started a request. Used as the request tag. When an Api works out its own tag, the classes
     * of the api package count as the class asking, so the tag is the class that sent the request.
     */
    public static Object getCallingClassName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String utility = Utility.class.getName();
        String apiPackage = Api.class.getPackage().getName() + ".";
        String caller = null;
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            if (className.startsWith("java.") || className.startsWith("dalvik.") || className.equals(utility)) {
                continue;
            }
            if (className.startsWith(apiPackage)) {
                // Api and ApiVolley on the way from post/get to getRequestTag
                caller = className;
            } else if (caller == null) {
                // the class asking for its caller
                caller = className;
            } else if (!className.equals(caller)) {
                return className.substring(className.lastIndexOf('.') + 1);
            }
        }
        return caller == null ? "" : caller.substring(caller.lastIndexOf('.') + 1);
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs and navigation
    // ---------------------------------------------------------------------------------------

    /**
     * The app's message dialog with one OK button; callers add buttons, a callback and show it.
     */
    public static AppDialog getAppDialog(Context context, String message) {
        return new AppDialog(context, message);
    }

    /**
     * Opens a url (a web page or a link another app or this one handles). Empty urls are
     * ignored.
     */
    public static void processUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
            return;
        }
        ShareUtility.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens this app's page in the Play Store app, or on the web when the store is missing.
     */
    public static void goToPlayStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException noBrowser) {
                Log.exception(noBrowser);
            }
        }
    }

    public static boolean isNetworkAvailable(Activity activity) {
        return CheckNetworkConnection.isConnectionAvailable(activity);
    }

    // ---------------------------------------------------------------------------------------
    // Input checks
    // ---------------------------------------------------------------------------------------

    /**
     * A 10-digit Indian mobile number starting with 6-9.
     */
    public static boolean isValidMobileNumber(String mobile) {
        return Validator.isValidMobile(mobile);
    }

    /**
     * Letters with spaces or dots between them; blank fails.
     */
    public static boolean isValidName(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return false;
        }
        return NAME.matcher(name.trim()).matches();
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * "HAIR care" becomes "Hair Care": each word starts upper case, the rest is lower case.
     */
    public static String toCamelCase(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char character : text.toCharArray()) {
            if (Character.isWhitespace(character)) {
                wordStart = true;
                builder.append(character);
            } else if (wordStart) {
                builder.append(Character.toUpperCase(character));
                wordStart = false;
            } else {
                builder.append(Character.toLowerCase(character));
            }
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Views
    // ---------------------------------------------------------------------------------------

    /**
     * Ignores further clicks on the view for a second.
     */
    public static void disableDoubleClick(View view) {
        disableDoubleClick(view, DOUBLE_CLICK_DELAY_MILLIS);
    }

    /**
     * Disables the view and enables it again after the given milliseconds.
     */
    public static void disableDoubleClick(final View view, int delayMillis) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delayMillis);
    }

    /**
     * Hides the status and navigation bars (sticky immersive mode), keeping the layout stable.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Shows the text in the view, or hides the view when the text is empty.
     */
    public static void setTextOrHide(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts pixels to density-independent pixels.
     */
    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(px / density);
    }

    /**
     * Draws the view as it is on screen into a new bitmap of the view's size.
     */
    public static Bitmap takeScreenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap to the device's pictures and returns its content uri, null if saving
     * failed.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "YesMadam_" + System.currentTimeMillis(), null);
        return path == null ? null : Uri.parse(path);
    }

    // ---------------------------------------------------------------------------------------
    // Images (Glide)
    // ---------------------------------------------------------------------------------------

    /**
     * Loads a drawable of the app (a gif plays).
     */
    public static void setImage(int drawableRes, ImageView imageView) {
        Glide.with(imageView).load(drawableRes).into(imageView);
    }

    /**
     * Loads an image url with the default placeholder.
     */
    public static void setImage(String url, ImageView imageView) {
        setImage(url, R.drawable.placeholder_1, imageView);
    }

    /**
     * Loads an image url; the placeholder shows while loading and when the load fails.
     */
    public static void setImage(String url, int placeholder, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Loads an image url and shows nothing until it has arrived.
     */
    public static void setImageWithNoPlaceHolder(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * The home screen's "buy products" banner: the whole image is shown, scaled to fit.
     */
    public static void setHomeProductBanner(String url, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(R.drawable.placeholder_1).fitCenter().into(imageView);
    }

    /**
     * A footer banner: the placeholder shows while loading and when the load fails.
     */
    public static void setImageHomeFooterBanner(String url, int placeholder, ImageView imageView) {
        setImage(url, placeholder, imageView);
    }
}
