package dorlelor.app.com.yesmadamservices.views.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.ShareUtility;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;

/**
 * Home tab "refer": invites friends by sharing the user's referral text through the share sheet.
 */
public class ReferAndRewardsFragment extends BaseFragment implements View.OnClickListener {

    private View vRefer;

    public static ReferAndRewardsFragment newInstance() {
        return new ReferAndRewardsFragment();
    }

    /**
     * Shares the referral text stored at login; "0" is shared when none is stored.
     */
    private void refer() {
        String referral = PreferenceHandler.readString(getContext(), "REFERRAL_URL_WHATSAPP", "0");
        ShareUtility.shareText(getContext(), "dorlelor", referral);
    }

    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);
        if (view == vRefer) {
            Analytics.trackEvent("REFER_SCREEN", "TAP", "Refer Button");
            refer();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vRefer = view.findViewById(R.id.vRefer);
        vRefer.setOnClickListener(this);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_refer_and_rewards;
    }

    /**
     * Implemented by the host activity; the fragment reports nothing through it.
     */
    public interface Callback {

    }
}
