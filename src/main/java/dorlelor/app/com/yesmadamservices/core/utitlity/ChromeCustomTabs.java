/*
 * Opens a URL in a Custom Tab whose toolbar uses the app's primary colour and shows the page
 * title; when no browser can show it, the failure is logged rather than thrown.
 */
package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;

/**
 * Opens web pages in a Chrome Custom Tab coloured with the app's primary colour.
 */
public class ChromeCustomTabs {

    public static void openTab(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setShowTitle(true)
                .build();
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Only ActivityNotFoundException is caught; other launch errors reach the caller.
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            // No browser installed to show the page.
            Log.exception(e);
        }
    }
}
