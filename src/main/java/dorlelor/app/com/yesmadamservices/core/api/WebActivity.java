package dorlelor.app.com.yesmadamservices.core.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;

/**
 * Shows a document page (privacy policy, FAQ). Extras: "KEY_TITLE" the toolbar title, "KEY_URL"
 * the page shown, "KEY_DOWNLOAD_URL" the document itself, offered as a Download action that hands
 * it to another app.
 */
public class WebActivity extends BaseActivity {

    private static final int MENU_DOWNLOAD = 1;

    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setUpActionBar();

        setToolbarTitle(getIntent().getStringExtra("KEY_TITLE"));
        downloadUrl = getIntent().getStringExtra("KEY_DOWNLOAD_URL");

        WebView vWebView = findViewById(R.id.webView);
        vWebView.getSettings().setJavaScriptEnabled(true);
        vWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoader(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showLoader(false);
            }
        });
        String url = getIntent().getStringExtra("KEY_URL");
        if (!TextUtils.isEmpty(url)) {
            vWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            } catch (ActivityNotFoundException e) {
                Log.exception(e);
                Dialogs.showToast(this, getString(R.string.something_went_wrong));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
