package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dorlelor.app.com.yesmadamservices.core.logger.Log;

/**
 * Sharing through other apps: plain text, an image with a caption, and a WhatsApp chat with a
 * given number.
 */
public class ShareUtility {

    /**
     * Opens a WhatsApp chat with the number (country code included, "+" optional) and the text
     * typed in. Without WhatsApp the link opens in the browser.
     */
    public static void shareTextToMobile(Context context, String text, String mobile) {
        String phone = mobile == null ? "" : mobile.replace("+", "").replace(" ", "");
        Uri uri = Uri.parse("https://api.whatsapp.com/send")
                .buildUpon()
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("text", text)
                .build();
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Lets the user pick an app to share the image with the text as its caption.
     */
    public static void shareImage(Context context, Uri imageUri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, "Share via"));
    }

    /**
     * Lets the user pick an app to share the text with.
     */
    public static void shareText(Context context, String text) {
        shareText(context, null, text);
    }

    /**
     * Lets the user pick an app to share the text with, under the subject when there is one.
     */
    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, "Share via"));
    }

    /**
     * Starts the intent from the context (in a new task when it is not an activity); a missing app
     * is only logged.
     */
    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.exception(e);
        }
    }
}
