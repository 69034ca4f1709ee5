/*
 * Shows the user's invite codes and per-order gift cards for a cashback program, and runs a
 * three-request flow through BaseFragment's callApiByGet and callApiByPost. Opening the view,
 * pulling to refresh, saving a mobile number and scratching a card each re-request the invite
 * list. Tapping a gift card requests its amount, and that reply opens a scratch-card dialog, which
 * can in turn submit a mobile number. Every reply arrives in onApiResult, which tells requests
 * apart by their full path string, so mOrderId and mSavePaytmNumberParams must still hold the
 * values used to build the request. The invite rows live in mShareCodes and are handed out through
 * the overridden getShareCodes.
 */
package dorlelor.app.com.yesmadamservices.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseFragment;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.ShareUtility;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.CashKaroReferCodesApi;
import dorlelor.app.com.yesmadamservices.service.model.CashKaroSavePaytmNumberApi;
import dorlelor.app.com.yesmadamservices.service.model.ScratchAmountApi;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;
import dorlelor.app.com.yesmadamservices.views.adapter.CashKaroInvitesAdapter;
import dorlelor.app.com.yesmadamservices.views.dialog.CashKaroScratchCardDialog;

public class CashKaroInviteAndEarnFragment extends BaseFragment implements Api.Callback, View.OnClickListener, CashKaroInvitesAdapter.Callback {

    /**
     * Created in onViewCreated with this fragment as its callback; onApiResult notifies it, so it
     * must exist before the first invite reply arrives.
     */
    private CashKaroInvitesAdapter mCodesAdapter;
    /**
     * Backing list for the invite rows, created lazily by getShareCodes and refilled in place on
     * each successful invite reply rather than replaced.
     */
    private List<CashKaroReferCodesApi.ObjectBean> mShareCodes;

    private SwipeRefreshLayout vSwipeRefresh;

    public static CashKaroInviteAndEarnFragment newInstance() {
        return new CashKaroInviteAndEarnFragment();
    }

    /**
     * Order id of the last scratch-card or number-save request; onApiResult rebuilds the
     * scratch-card path from it to recognise the reply, and hands it to the dialog.
     */
    private String mOrderId;
    /**
     * Query string of the last number-save request; for example, mobile 9876543210 and order 42
     * give "?mnumber=9876543210&oid=42", and the reply is matched against the path plus this exact
     * string.
     */
    private String mSavePaytmNumberParams;

    private void savePaytmNumber(String paytmNumber, String orderId) {
        // An invalid number stops here with a toast, so no tracking event fires and no request is
        // sent.
        if (!Utility.isValidMobileNumber(paytmNumber)) {
            Dialogs.showToast(getContext(), "Please enter valid mobile number");
            return;
        }

        Analytics.trackEvent("CASH_KRO_INVITE_EARN_SCREEN", "TAP", "Save Paytm Number");
        Appflyers.getInstance().trackCashKroSavePaytmNumber();

        // Both fields are set before the call so they are in place when the reply is matched in
        // onApiResult.
        mOrderId = orderId;
        mSavePaytmNumberParams = "?mnumber=" + paytmNumber + "&oid=" + orderId;
        // Parameters travel in the path, not the body; the map is empty.
        callApiByPost("/cashkro/add-paytm-number" + mSavePaytmNumberParams, new HashMap<>());
    }

    private void fetchCashKaroAmount(String orderId) {
        // Recorded so the reply path "/cashkro/scratch-card-response?oid=" + mOrderId can be
        // matched in onApiResult.
        mOrderId = orderId;
        callApiByPost("/cashkro/scratch-card-response?oid=" + orderId, new HashMap<>());
    }

    private void showScratchCard(int wAmount, String orderId) {
        // A number submitted in the dialog goes through the same validation and save path as
        // onSavePaytmNumber, and scratching reloads the invite list so the card's new state
        // appears.
        CashKaroScratchCardDialog scratchCardDialog = new CashKaroScratchCardDialog(getContext(), wAmount, new CashKaroScratchCardDialog.Callback() {
            @Override
            public void onSavePaytmNumber(String paytmNumber, String orderId) {
                savePaytmNumber(paytmNumber, orderId);
            }

            @Override
            public void onScratch() {
                getInvites();
            }
        });
        // Back presses and outside touches do not dismiss this dialog.
        scratchCardDialog.setCancelable(false);
        scratchCardDialog
                .setOrderId(orderId)
                .show();
    }

    private void getInvites() {
        // The loader is hidden again only in the invite branch of onApiResult.
        showLoader(true);
        callApiByGet("/cashkro/invite-and-earn", "");
    }

    @Override
    public List<CashKaroReferCodesApi.ObjectBean> getShareCodes() {
        if (mShareCodes == null) {
            mShareCodes = new ArrayList<>();
        }
        // Sorting happens in place on every read, so items added after a read take their order at
        // the next call; for example, ids 7 and 12 come back as 12, 7.
        if (!mShareCodes.isEmpty()) {
            // Highest order id first; unparsable ids keep their order
            Collections.sort(mShareCodes, new Comparator<CashKaroReferCodesApi.ObjectBean>() {
                @Override
                public int compare(CashKaroReferCodesApi.ObjectBean item, CashKaroReferCodesApi.ObjectBean other) {
                    try {
                        // Both ids are parsed on each comparison, and the reversed compareTo gives
                        // descending order.
                        Integer itemInt = Integer.valueOf(item.getOid());
                        Integer otherInt = Integer.valueOf(other.getOid());
                        return otherInt.compareTo(itemInt);
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
        }
        return mShareCodes;
    }

    @Override
    public void onApiResult(String api, String response, String errorMessage, Object tag) {
        super.onApiResult(api, response, errorMessage, tag);
        // Replies are told apart by path; the two later branches rebuild the path from fields, so
        // they match only the most recent request of their kind.
        if (api.equalsIgnoreCase("/cashkro/invite-and-earn")) {

            // Hidden before parsing, so the loader goes away on every invite reply, including
            // failures and empty lists.
            showLoader(false);

            CashKaroReferCodesApi cashKaroRefCodesApi = new Gson().fromJson(response, CashKaroReferCodesApi.class);
            // A null parse result, as Gson returns for an empty body, matches neither branch and
            // leaves the screen as it was.
            if (cashKaroRefCodesApi != null && cashKaroRefCodesApi.getStatus().equals("success")) {

                List<CashKaroReferCodesApi.ObjectBean> invites = cashKaroRefCodesApi.getObject();
                // An empty list shows the empty state and leaves the old rows and the adapter
                // untouched.
                if (invites == null || invites.isEmpty()) {
                    noDataFound(true);
                    return;
                }

                noDataFound(false);
                // Cleared and refilled rather than reassigned, so the same list instance that
                // getShareCodes hands out stays in use.
                getShareCodes().clear();
                getShareCodes().addAll(cashKaroRefCodesApi.getObject());
                mCodesAdapter.notifyDataSetChanged();

            } else if (cashKaroRefCodesApi != null) {
                Utility.getAppDialog(getContext(), cashKaroRefCodesApi.getMessage()).show();
            }

        } else if (api.equalsIgnoreCase("/cashkro/add-paytm-number" + mSavePaytmNumberParams)) {

            // A null parse result here shows the empty state instead of a message.
            CashKaroSavePaytmNumberApi savePaytmNumberApi = new Gson().fromJson(response, CashKaroSavePaytmNumberApi.class);

            if (savePaytmNumberApi == null) {
                noDataFound(true);
                return;
            }

            if (savePaytmNumberApi != null && savePaytmNumberApi.getStatus().equals("success")) {

                // On success the invites are fetched again, then the server's message is shown
                // over the list.
                getInvites();

                Utility.getAppDialog(getContext(), savePaytmNumberApi.getMessage()).show();

            } else if (savePaytmNumberApi != null) {
                Utility.getAppDialog(getContext(), savePaytmNumberApi.getMessage()).show();
            }

        } else if (api.equalsIgnoreCase("/cashkro/scratch-card-response?oid=" + mOrderId)) {
            try {
                // Parsing and the getDetails() read sit inside the try, so a malformed body or
                // missing details is logged instead of escaping the callback.
                ScratchAmountApi scratchAmountApi = new Gson().fromJson(response, ScratchAmountApi.class);
                if (scratchAmountApi != null && scratchAmountApi.getStatus().equals("success")) {
                    Analytics.trackEvent("CASH_KRO_INVITE_EARN_SCREEN", "On Scratch", "Gift Card");
                    Appflyers.getInstance().trackCashKroScrachGiftCard();
                    // The won amount and the order id recorded at request time are passed to the
                    // dialog.
                    showScratchCard(scratchAmountApi.getDetails().getWamount(), mOrderId);
                } else if (scratchAmountApi != null) {
                    Utility.getAppDialog(getContext(), scratchAmountApi.getMessage()).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only guards the tapped view against quick repeat taps; no view-specific action follows.
        Utility.disableDoubleClick(v);
    }

    @Override
    public void onClickGiftCard(String orderId) {
        Analytics.trackEvent("CASH_KRO_INVITE_EARN_SCREEN", "TAP", "Gift Card");
        Appflyers.getInstance().trackCashKroGiftCard();
        fetchCashKaroAmount(orderId);
    }

    @Override
    public void onClickShareViaWhatsApp(String code) {
        Analytics.trackEvent("CASH_KRO_INVITE_EARN_SCREEN", "TAP", "Share Via WhatsApp");
        Appflyers.getInstance().trackCashKroShareViaWhatsApp();

        // Sharing needs the stored "isMobileDone" flag; when it is absent it defaults to false,
        // and the user is sent to LoginActivity instead.
        boolean isLogin = PreferenceHandler.readBoolean(getContext(), "isMobileDone", false);
        if (isLogin) {

            // The user's code is embedded in the message text, and the finished string is passed
            // to ShareUtility.shareText.
            String message = "" +
                    "\n" +
                    "Hi Friends,\n" +
                    "I called a beautician at my home from *YES MADAM-AT HOME SALON.*\n" +
                    "\n" +
                    "The *pricing* was very affordable and the *quality of service* was simply superb.\n" +
                    "\n" +
                    "In the beginning beautician gave me *ONE TIME DISPOSABLE PACK* (containing Gown,Bed-sheet etc) which were used during my services.\n" +
                    "\n" +
                    "They are even using a PPE SAFETY KIT which consists of Mask for both service provider and customer, Gloves, Sanitizer, disinfectant and shoe cover.\n" +
                    "\n" +
                    "Beautician used *mono sachets* of *O3+,Lotus,VLCC,Vedic Line* for hygiene & *authenticity* of products.\n" +
                    "\n" +
                    "Also after the services , she handed over the *left over products* to me  (for next time use).I was really impressed by the same.\n" +
                    "\n" +
                    "All luxurious *Facials, Mani-Pedi,Rica Waxing etc are very affordable.*\n" +
                    "\n" +
                    "I really *love the services & recommend* all to avail the services at least once.\n" +
                    "\n" +
                    "Use my code ' *" + code + "* ' and get *Rs 100* off on your first booking.\n" +
                    "\n" +
                    "Download Yes Madam app now -  http://app-download.example/ck";

            ShareUtility.shareText(getContext(), message);
        } else {
            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
            loginIntent.putExtra("screen", "home");
            startActivity(loginIntent);
        }
    }

    @Override
    public void onSavePaytmNumber(String paytmNumber, String orderId) {
        // Takes the same validation and request path as the scratch-card dialog's callback.
        savePaytmNumber(paytmNumber, orderId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.trackScreen("CASH_KRO_INVITE_EARN_SCREEN");

        ((TextView) view.findViewById(R.id.take_this_service))
                .setText(Html.fromHtml(String.format(view.getContext().getString(R.string.cash_karo_take_services_free_of_cost))));

        RecyclerView vRecyclerView = view.findViewById(R.id.recyclerView);
        // The adapter is assigned here, before getInvites is called at the end of this method, so
        // the first invite reply can notify it.
        vRecyclerView.setAdapter(mCodesAdapter = new CashKaroInvitesAdapter(this));
        final LinearLayoutManager layoutManager = (LinearLayoutManager) vRecyclerView.getLayoutManager();
        vRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag reacts; the settling and idle states do nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mCodesAdapter.removeFocus();
                }
            }
        });

        vSwipeRefresh = view.findViewById(R.id.swipeRefresh);
        vSwipeRefresh.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once, and getInvites shows its own loader for the
            // refetch.
            vSwipeRefresh.setRefreshing(false);
            getInvites();
        });

        // First load, run after the adapter and listeners are in place.
        getInvites();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_cash_karo_invite_and_earn;
    }
}
