/*
 * Shows the Beauty Coins screen with no logic of its own: onCreate inflates its layout, then sets
 * up the action bar and titles it from a string resource.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;

/**
 * The Beauty Coins screen (drawer item and home tile).
 */
public class BeautyCoinsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_coins);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_beauty_coins));
    }
}
