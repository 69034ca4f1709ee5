package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;

/**
 * The gift vouchers screen (drawer item, voucher deep links, login for vouchers).
 */
public class VouchersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_vouchers));
    }
}
