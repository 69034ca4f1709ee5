/*
 * Shows the user's cashback earnings: one GET to "/cashkro/rewards" fills four total fields and a
 * list of orders, and each total or order can open CashKaroRewardDetailsActivity with a type code.
 * onViewCreated wires the views through initRewards, hides the content container, then requests
 * data. onApiResult reveals the container only after a successful reply with orders. The order
 * rows live in mRewards and reach the adapter through its getRewards callback, and pull-to-refresh
 * repeats the same request.
 */
package dorlelor.app.com.yesmadamservices.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.CashKaroRewardsApi;
import dorlelor.app.com.yesmadamservices.views.activity.CashKaroRewardDetailsActivity;
import dorlelor.app.com.yesmadamservices.views.adapter.CashKaroRewardsAdapter;

public class CashKaroRewardsFragment extends BaseFragment implements Api.Callback, View.OnClickListener {

    private CashKaroRewardsAdapter mCashKaroRewardsAdapter;
    /**
     * Created lazily by getRewards and filled in place on each successful reply.
     */
    private List<CashKaroRewardsApi.ObjectBean.OrderResponsesBean> mRewards;
    private SwipeRefreshLayout vSwipeRefresh;

    /**
     * Set in onViewCreated after initRewards; stays invisible until a reply arrives that has
     * orders and a success status.
     */
    private View vContentContainer;
    private View vRewardsContainer;
    private TextView vTotalAmount;
    private TextView vTotalAmountTransferredDetails;
    private TextView vPendingAmountFromOwnDetails;
    private TextView vPendingAmountFromReferralDetails;
    /**
     * Pending-amount rows whose taps show an explanatory dialog, unlike the matching detail text
     * views, which open the details screen.
     */
    private View vPendingAmountFromOwn;
    private View vPendingAmountFromReferral;

    public static CashKaroRewardsFragment newInstance() {
        return new CashKaroRewardsFragment();
    }

    private void getRewardsData() {
        // No loader is shown for this request; the reply is handled in onApiResult.
        callApiByGet("/cashkro/rewards", "");
    }

    private void initRewards(View view) {
        vRewardsContainer = view.findViewById(R.id.rewardsContainer);
        vTotalAmount = view.findViewById(R.id.totalAmount);
        vTotalAmountTransferredDetails = view.findViewById(R.id.total_amount_transferred_details);
        vPendingAmountFromReferralDetails = view.findViewById(R.id.pending_amount_from_referral_details);
        vPendingAmountFromOwnDetails = view.findViewById(R.id.pending_amount_from_own_details);
        vPendingAmountFromOwn = view.findViewById(R.id.pending_amount_from_own);
        vPendingAmountFromReferral = view.findViewById(R.id.pending_amount_from_referral);

        RecyclerView vRewards = view.findViewById(R.id.rewards);
        // The adapter pulls its rows from this fragment's list and reports order taps back.
        vRewards.setAdapter(mCashKaroRewardsAdapter = new CashKaroRewardsAdapter(new CashKaroRewardsAdapter.Callback() {
            @Override
            public List<CashKaroRewardsApi.ObjectBean.OrderResponsesBean> getRewards() {
                return CashKaroRewardsFragment.this.getRewards();
            }

            @Override
            public void onClickReward(CashKaroRewardsApi.ObjectBean.OrderResponsesBean order) {
                // The event category is prefixed with the stored "selectedtab" string, so with
                // nothing stored it is just "CASH_KARO_REWARDS".
                Analytics.trackEvent(PreferenceHandler.readString(getActivity(), "selectedtab", "") + "CASH_KARO_REWARDS", "TAP", "Total Amount Earned");
                // Order taps use type 0 with the order's id, while the total views pass 0 as the
                // id.
                goToRewardDetails(0, order.getOid());
            }
        }));

        vPendingAmountFromOwn.setOnClickListener(this);
        vPendingAmountFromReferral.setOnClickListener(this);
        vTotalAmountTransferredDetails.setOnClickListener(this);
        vPendingAmountFromReferralDetails.setOnClickListener(this);
        vPendingAmountFromOwnDetails.setOnClickListener(this);
    }

    // type: 0 earned, 1 transferred, 2 pending from own, 3 pending from referral
    private void goToRewardDetails(final int type, final int orderId) {
        // Both values reach the activity as int extras under "TYPE" and "ORDER_ID".
        Intent cashKaroIntent = new Intent(getContext(), CashKaroRewardDetailsActivity.class);
        cashKaroIntent.putExtra("TYPE", type);
        cashKaroIntent.putExtra("ORDER_ID", orderId);
        startActivity(cashKaroIntent);
    }

    public List<CashKaroRewardsApi.ObjectBean.OrderResponsesBean> getRewards() {
        if (mRewards == null) {
            mRewards = new ArrayList<>();
        }
        return mRewards;
    }

    @Override
    public void onApiResult(String api, String response, String errorMessage, Object tag) {
        super.onApiResult(api, response, errorMessage, tag);
        if (api.equalsIgnoreCase("/cashkro/rewards")) {

            try {
                CashKaroRewardsApi cashKaroRewardsApi = new Gson().fromJson(response, CashKaroRewardsApi.class);

                // This check runs before the status check, so a failed reply with no orders shows
                // the empty state rather than the server message.
                if (cashKaroRewardsApi == null || cashKaroRewardsApi.getObject() == null || cashKaroRewardsApi.getObject().getOrderResponses() == null
                        || cashKaroRewardsApi.getObject().getOrderResponses().isEmpty()) {
                    noDataFound(true);
                    return;
                }

                if (cashKaroRewardsApi.getStatus().equals("success")) {

                    List<CashKaroRewardsApi.ObjectBean.OrderResponsesBean> rewards = cashKaroRewardsApi.getObject().getOrderResponses();
                    if (rewards == null || rewards.isEmpty()) {
                        noDataFound(true);
                        return;
                    }

                    noDataFound(false);
                    vContentContainer.setVisibility(View.VISIBLE);
                    // String concatenation turns each total into text whatever its type; an int
                    // passed straight to setText would be read as a string resource id.
                    vTotalAmount.setText("" + cashKaroRewardsApi.getObject().getTotalEarn());
                    vTotalAmountTransferredDetails.setText("" + cashKaroRewardsApi.getObject().getTransferredAmount());
                    vPendingAmountFromOwnDetails.setText("" + cashKaroRewardsApi.getObject().getTotalPendingFromOwn());
                    vPendingAmountFromReferralDetails.setText("" + cashKaroRewardsApi.getObject().getTotalPendingFromRef());

                    // Cleared and refilled, so the list instance the adapter reaches through
                    // getRewards stays the same.
                    getRewards().clear();
                    getRewards().addAll(rewards);
                    mCashKaroRewardsAdapter.notifyDataSetChanged();

                } else {
                    Utility.getAppDialog(getContext(), cashKaroRewardsApi.getMessage()).show();
                }

            } catch (Exception e) {
                // Any parse or null error is logged and leaves the screen as it was, with the
                // container still hidden on a first load.
                Log.exception(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Applied to every tapped view before dispatch.
        Utility.disableDoubleClick(v);
        // Views are matched by identity against the fields looked up in initRewards.
        if (v == vPendingAmountFromOwn) {
            Utility.getAppDialog(getContext(), "Kindly complete your pending orders to get this amount in your paytm wallet").show();
        } else if (v == vPendingAmountFromReferral) {
            Utility.getAppDialog(getContext(), "Kindly ask your friend/relative to complete the booking").show();
        } else if (v == vTotalAmountTransferredDetails) {
            Analytics.trackEvent("CASH_KARO_REWARDS", "TAP", "Total Amount Transferred");
            // The detail views pass order id 0, with types 1, 3 and 2 as listed above
            // goToRewardDetails.
            goToRewardDetails(1, 0);
        } else if (v == vPendingAmountFromReferralDetails) {
            Analytics.trackEvent("CASH_KARO_REWARDS", "TAP", "Pending Amount from Referral");
            goToRewardDetails(3, 0);
        } else if (v == vPendingAmountFromOwnDetails) {
            Analytics.trackEvent("CASH_KARO_REWARDS", "TAP", "Pending Amount from Own");
            goToRewardDetails(2, 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.trackScreen("CASH_KARO_REWARDS");

        // Must run before any reply arrives, since onApiResult writes to the views looked up here.
        initRewards(view);

        vContentContainer = view.findViewById(R.id.contentContainer);
        // INVISIBLE keeps the layout space while no data is shown.
        vContentContainer.setVisibility(View.INVISIBLE);

        vSwipeRefresh = view.findViewById(R.id.swipeRefresh);
        vSwipeRefresh.setOnRefreshListener(() -> {
            // The spinner is stopped at once, and the refetch runs without it.
            vSwipeRefresh.setRefreshing(false);
            getRewardsData();
        });

        // Called last, after vContentContainer is assigned, because the success path makes it
        // visible.
        getRewardsData();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_cash_karo_rewards;
    }
}
