package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;

/**
 * The FAQ screen (drawer item).
 */
public class FaqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_faq));
    }
}
