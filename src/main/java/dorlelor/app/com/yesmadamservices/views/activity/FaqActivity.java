package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.api.WebActivity;
import dorlelor.app.com.yesmadamservices.core.api.WebAPIConstants;

/**
 * The FAQ screen (drawer item): the FAQ document, shown as HomeActivity.startWebViewActivity shows
 * it, in the Google-docs viewer with its Download action.
 */
public class FaqActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String downloadUrl = WebAPIConstants.getBaseUrl() + "/userapi/download/faq";
        getIntent().putExtra("KEY_TITLE", getString(R.string.title_faq))
                .putExtra("KEY_URL", getString(R.string.URL_GOOGLE_DOCS) + downloadUrl)
                .putExtra("KEY_DOWNLOAD_URL", downloadUrl);
        super.onCreate(savedInstanceState);
    }
}
