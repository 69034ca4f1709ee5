package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.views.fragment.ReferAndRewardsFragment;

/**
 * The refer-and-earn screen (drawer item and refer deep links): the home tab's refer page on its
 * own, sharing the referral text stored at OTP verification.
 */
public class RewardsActivity extends BaseActivity implements ReferAndRewardsFragment.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_rewards));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.vFragmentContainer, ReferAndRewardsFragment.newInstance())
                    .commit();
        }
    }
}
