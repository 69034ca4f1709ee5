/*
 * Shows the blog screen with no logic of its own: onCreate inflates its layout, then sets up the
 * action bar and titles it from a string resource.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;

/**
 * The blog screen (the home blog "view all" links).
 */
public class BlogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_blog));
    }
}
