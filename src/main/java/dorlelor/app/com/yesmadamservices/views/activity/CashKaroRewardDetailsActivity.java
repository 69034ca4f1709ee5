/*
 * Shows one CashKaro reward amount. The "TYPE" extra picks the toolbar title, and only order
 * rewards also get an order number as the subtitle.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;

/**
 * Details of a CashKaro reward amount. Extra "TYPE": 0 earned on one order (extra "ORDER_ID"),
 * 1 transferred, 2 pending from own orders, 3 pending from referrals.
 */
public class CashKaroRewardDetailsActivity extends BaseActivity {

    private static final int TYPE_ORDER = 0;
    private static final int TYPE_TRANSFERRED = 1;
    private static final int TYPE_PENDING_OWN = 2;
    private static final int TYPE_PENDING_REFERRAL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_karo_reward_details);
        setUpActionBar();

        // A missing extra counts as an order reward.
        int type = getIntent().getIntExtra("TYPE", TYPE_ORDER);
        setToolbarTitle(getString(getTitle(type)));
        // The action bar can be null, so the subtitle is set only when it exists and the type is
        // 0. A missing "ORDER_ID" shows as "Order #0".
        if (type == TYPE_ORDER && getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle("Order #" + getIntent().getIntExtra("ORDER_ID", 0));
        }
    }

    /**
     * Returns a string resource id, not text. Types outside 1 to 3, such as 7, get the same
     * "earned" title as type 0.
     */
    private int getTitle(int type) {
        switch (type) {
            case TYPE_TRANSFERRED:
                return R.string.title_reward_transferred;
            case TYPE_PENDING_OWN:
                return R.string.title_reward_pending_own;
            case TYPE_PENDING_REFERRAL:
                return R.string.title_reward_pending_referral;
            default:
                return R.string.title_reward_earned;
        }
    }
}
