/*
 * Reuses WebViewActivity's page display, telling it which extras hold the title and URL, and adds
 * a Download menu action when the launch intent carries a download URL. onCreate stores that URL,
 * which the menu callbacks then read.
 */
package dorlelor.app.com.yesmadamservices.core.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.views.activity.WebViewActivity;

/**
 * Shows a document page (privacy policy, FAQ) as WebViewActivity does, under the extras "KEY_TITLE"
 * and "KEY_URL"; "KEY_DOWNLOAD_URL", the document itself, is offered as a Download action that
 * hands it to another app.
 */
public class WebActivity extends WebViewActivity {

    /**
     * Item id of the Download action; onOptionsItemSelected matches on it to tell it apart from
     * other items.
     */
    private static final int MENU_DOWNLOAD = 1;

    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadUrl = getIntent().getStringExtra("KEY_DOWNLOAD_URL");
    }

    @Override
    protected String getTitleKey() {
        return "KEY_TITLE";
    }

    @Override
    protected String getUrlKey() {
        return "KEY_URL";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a download URL no item is added, so the action can only be selected when a URL
        // is present.
        if (!TextUtils.isEmpty(downloadUrl)) {
            menu.add(Menu.NONE, MENU_DOWNLOAD, Menu.NONE, R.string.web_download)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DOWNLOAD) {
            try {
                // ACTION_VIEW leaves the download to whichever app handles the URL; with none
                // installed, the exception is logged and a toast shown instead of a crash.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            } catch (ActivityNotFoundException e) {
                Log.exception(e);
                Dialogs.showToast(this, getString(R.string.something_went_wrong));
            }
            // Returning true marks the item as handled, so the parent's handler does not see it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
