/*
 * Shows the wallet layout under the shared action bar with its title. The screen has no logic
 * beyond what BaseActivity supplies.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;

/**
 * The wallet screen (drawer item).
 */
public class WalletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_wallet));
    }
}
