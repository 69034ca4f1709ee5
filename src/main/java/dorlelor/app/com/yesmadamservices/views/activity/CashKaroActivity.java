/*
 * Shows CashKaro's invite-and-earn and rewards pages as two swipeable tabs under one toolbar. The
 * tab strip takes its labels from the pager, and the "SCREEN" extra only moves the pager to the
 * rewards tab when it equals 1.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.views.fragment.CashKaroInviteAndEarnFragment;
import dorlelor.app.com.yesmadamservices.views.fragment.CashKaroRewardsFragment;

/**
 * CashKaro: the "Invite & earn" page and the rewards page as two tabs. Extra "SCREEN" picks the
 * page to open on (0 invite and earn, 1 rewards).
 */
public class CashKaroActivity extends BaseActivity {

    private static final int SCREEN_INVITE_AND_EARN = 0;
    private static final int SCREEN_REWARDS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_karo);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_cash_karo));

        ViewPager vViewPager = findViewById(R.id.viewPager);
        vViewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        TabLayout vTabLayout = findViewById(R.id.tabLayout);
        vTabLayout.setupWithViewPager(vViewPager);

        // The default is the invite page, so a missing extra or any value but 1 (for example 5)
        // leaves the pager on tab 0.
        int screen = getIntent().getIntExtra("SCREEN", SCREEN_INVITE_AND_EARN);
        if (screen == SCREEN_REWARDS) {
            vViewPager.setCurrentItem(SCREEN_REWARDS);
        }
    }

    /**
     * Builds both tab pages and their labels from the position alone, so position 1 is rewards and
     * every other position is invite and earn.
     */
    private class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fragmentManager) {
            // With this behaviour only the fragment on screen is resumed, and the page beside it
            // stops at started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 falls through to the invite page.
            if (position == SCREEN_REWARDS) {
                return CashKaroRewardsFragment.newInstance();
            }
            return CashKaroInviteAndEarnFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Must stay 2 so that positions 0 and 1 match SCREEN_INVITE_AND_EARN and
            // SCREEN_REWARDS.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels use the same test as getItem, so each tab title matches its page.
            return getString(position == SCREEN_REWARDS
                    ? R.string.tab_cash_karo_rewards : R.string.tab_cash_karo_invite_and_earn);
        }
    }
}
