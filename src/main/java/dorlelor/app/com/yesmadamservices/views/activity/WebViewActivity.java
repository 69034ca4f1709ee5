package dorlelor.app.com.yesmadamservices.views.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;

/**
 * Shows one web page, e.g. the terms and conditions. Extras: "url" the page, "title" the toolbar
 * title.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setUpActionBar();
        setToolbarTitle(getIntent().getStringExtra(getTitleKey()));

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
        String url = getIntent().getStringExtra(getUrlKey());
        if (!TextUtils.isEmpty(url)) {
            vWebView.loadUrl(url);
        }
    }

    /** The extra that holds the toolbar title. */
    protected String getTitleKey() {
        return "title";
    }

    /** The extra that holds the page shown. */
    protected String getUrlKey() {
        return "url";
    }
}
