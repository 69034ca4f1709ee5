/*
 * Order-confirmation screen that reads the order id and category from the intent, loads
 * promotional banners, offers to share a referral text and, when enabled, a scratch-card reward
 * tied to the order. Requests go out through BaseActivity's callApiByGet and callApiByPost, and
 * every reply comes back to onApiResult. onApiResult picks a branch by comparing apiName, ignoring
 * case, with the exact path string that was sent, so each request path and its matching string
 * must change together. Both the back key and the got-it button restart HomeActivity in a fresh
 * task and finish this screen.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.analytics.TrackerDorleLor;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.service.model.CashKaroSavePaytmNumberApi;
import dorlelor.app.com.yesmadamservices.service.model.ScratchAmountApi;
import dorlelor.app.com.yesmadamservices.service.model.ThankYouBannersApi;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.adapter.ThankYouBannersAdapter;
import dorlelor.app.com.yesmadamservices.views.dialog.CashKaroScratchCardDialog;

public class ThankyouActivity extends BaseActivity implements ThankYouBannersAdapter.Callback {

    /**
     * Intent extra keys: callers put the order id and the category name under these.
     */
    public static final String ORDER_ID = "ORDER_ID";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";

    private TextView buttonShare;
    private String mOrderId;
    private String mCategoryName;
    /**
     * Read from the "selectedtab" preference in onCreate and kept apart from mCategoryName, which
     * comes from the intent.
     */
    private String categoryName;
    private ThankYouBannersAdapter bannersAdapter;
    private RecyclerView vBanners;

    //cash karo
    private View vCashKaroScratchGift;
    private View vScratchHere;
    /**
     * Query string of the last save-number request, kept in a field so onApiResult can rebuild the
     * same apiName and recognise the reply.
     */
    private String mSavePaytmNumberParams;
    /**
     * Stays zero until a successful scratch-card reply sets it, so the first tap fetches the
     * amount and later taps open the card directly.
     */
    private int mCashKaroAmount;
    private void fetchCashKaroAmount() {
        // onApiResult matches the reply against this exact path, including mOrderId, so the two
        // strings must stay identical.
        callApiByPost("/cashkro/scratch-card-response?oid=" + mOrderId, new HashMap<>());

    }

    private void getBanners() {
        // The reply lands in the "thank-you/banners" branch of onApiResult.
        callApiByGet("thank-you/banners", "", false);
    }

    private void initBanners() {
        vBanners = findViewById(R.id.banners);
        bannersAdapter = new ThankYouBannersAdapter(this);
        vBanners.setAdapter(bannersAdapter);
        vBanners.setHasFixedSize(true);
        // Stays hidden until a banners reply brings at least one banner.
        vBanners.setVisibility(View.GONE);
    }

    private void initCashKaro() {
        View vContainer = findViewById(R.id.cash_karo_container);
        // When the feature is off, the whole container is hidden and the scratch views stay null.
        // The scratch-card methods are reached only through the listener set in the else branch.
        if (!App.getInstance().isCashKaroEnabled()) {
            vContainer.setVisibility(View.GONE);
        } else {
            vCashKaroScratchGift = findViewById(R.id.cash_karo_scratch_gift);
            vScratchHere = findViewById(R.id.scratch_here);

            vCashKaroScratchGift.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    Utility.disableDoubleClick(v);
                    Analytics.trackEvent("Thankyou Screen", "TAP", "Cash Karo Gift Card");

                    Appflyers.getInstance().trackThanksServiceCashKroTap();
                    // With no cached amount the server is asked first, and the reply branch then
                    // opens the card; otherwise the cached amount is shown at once.
                    if (mCashKaroAmount <= 0)
                        fetchCashKaroAmount();
                    else
                        showScratchCard(mCashKaroAmount);
                    // Returning false leaves the event unconsumed, so the view goes on handling
                    // the touch.
                    return false;
                }
            });
        }
    }

    private void onCashKaroSaveAndNext(String mobileNumber, String orderId) {

        // An invalid number stops here with a toast, and no request is sent.
        if (!Utility.isValidMobileNumber(mobileNumber)) {
            Dialogs.showToast(this, "Please enter valid mobile number");
            return;
        }

        // Set before the call so the comparison in onApiResult uses the same string; for example,
        // number 9876543210 and order 42 give "?mnumber=9876543210&oid=42".
        mSavePaytmNumberParams = "?mnumber=" + mobileNumber + "&oid=" + mOrderId;
        callApiByPost("/cashkro/add-paytm-number" + mSavePaytmNumberParams, new HashMap<>());

        Appflyers.getInstance().trackThanksServiceCashKroPaytmSaveTap();
    }

    private void showScratchCard(int amount) {
        // Blocks repeat taps on the gift view while the dialog opens.
        Utility.disableDoubleClick(vCashKaroScratchGift);

        CashKaroScratchCardDialog dialog = new CashKaroScratchCardDialog(this, amount, new CashKaroScratchCardDialog.Callback() {

            @Override
            public void onScratch() {
                // Once the card is scratched, both views are hidden so the card cannot be opened
                // again from this screen.
                vCashKaroScratchGift.setVisibility(View.GONE);
                vScratchHere.setVisibility(View.GONE);
            }

            @Override
            public void onSavePaytmNumber(String mobileNumber, String orderId) {
                vCashKaroScratchGift.setVisibility(View.GONE);
                Analytics.trackEvent("THANK_YOU_PRODUCTS_SCREEN", "TAP", "Tap Cash Karo Paytm Save");
                vScratchHere.setVisibility(View.GONE);
                onCashKaroSaveAndNext(mobileNumber, orderId);
            }
        }).setOrderId(mOrderId);
        // The dialog cannot be dismissed with back or an outside tap, so it closes only through
        // its own actions.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onApiResult(String apiName, String response, String errorMessage, Object tag) {
        super.onApiResult(apiName, response, errorMessage, tag);
        if (apiName.equalsIgnoreCase("/cashkro/add-paytm-number" + mSavePaytmNumberParams)) {
            CashKaroSavePaytmNumberApi result = new Gson().fromJson(response, CashKaroSavePaytmNumberApi.class);
            // On "success" a toast is shown and CashKaroActivity opens with SCREEN set to 1. Any
            // other status shows the server message in a dialog. A null parse result does nothing.
            if (result != null && result.getStatus().equals("success")) {
                Dialogs.showToast(this, result.getMessage());

                Analytics.trackEvent("Thankyou Screen", "TAP", "Cash Karo save paytm number");
                Intent intent = new Intent(this, CashKaroActivity.class);
                intent.putExtra("SCREEN", 1);
                startActivity(intent);
            } else if (result != null)
                Utility.getAppDialog(this, result.getMessage()).show();
        } else if (apiName.equalsIgnoreCase("thank-you/banner/click")) {
            // banner click response needs no handling
        } else if (apiName.equalsIgnoreCase("/cashkro/scratch-card-response?oid=" + mOrderId)) {
            try {
                ScratchAmountApi result = new Gson().fromJson(response, ScratchAmountApi.class);
                if (result != null && result.getStatus().equals("success")) {

                    Analytics.trackEvent("Thankyou Screen", "SCRATCH", "Cash Karo Gift Card");
                    // Caching the amount lets later taps skip the request.
                    mCashKaroAmount = result.getDetails().getWamount();
                    showScratchCard(mCashKaroAmount);
                } else if (result != null)
                    Utility.getAppDialog(this, result.getMessage()).show();
            } catch (Exception e) {
                // A parse failure or missing details is only logged, and no card is shown.
                Log.exception(e);
            }
        } else if (apiName.equalsIgnoreCase("thank-you/banners")) {
            try {
                ThankYouBannersApi result = new Gson().fromJson(response, ThankYouBannersApi.class);
                if (result != null && result.getStatus().equals("success")) {
                    List<ThankYouBannersApi.Banner> banners = result.getBanners();
                    // An empty or missing list keeps the list hidden. A non-success status leaves
                    // the list as it was.
                    if (banners == null || banners.isEmpty())
                        vBanners.setVisibility(View.GONE);
                    else {
                        vBanners.setVisibility(View.VISIBLE);
                        bannersAdapter.update(banners);
                    }
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the task means back starts a new Home screen instead of returning to the
        // screens before this one.
        Intent cancelIntent = new Intent(this, HomeActivity.class);
        cancelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(cancelIntent);
        finish();
    }

    @Override
    public void onClickBanner(ThankYouBannersApi.Banner banner) {
        // Banners without a URL ignore taps. Otherwise the URL is opened first and the click is
        // then reported with basic params plus "bid"; onApiResult ignores that reply.
        if (banner != null && !TextUtils.isEmpty(banner.getUrl())) {
            Utility.processUrl(getContext(), banner.getUrl());

            HashMap params = ApiHelper.getBasicParams(this);
            params.put("bid", banner.getId());
            callApiByPost("thank-you/banner/click?bid=" + banner.getId(), params, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_thankyoupage);
        System.gc();
        // When the extras are absent, mOrderId stays null and string concatenation turns it into
        // "null" in the request paths.
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra(ORDER_ID);
            mCategoryName = getIntent().getStringExtra(CATEGORY_NAME);
        }
        // The empty default keeps the later equalsIgnoreCase call from running on null.
        categoryName=PreferenceHandler.readString(this,"selectedtab","");
        buttonShare = (TextView) findViewById(R.id.apply_coupon);

        initBanners();
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the stored "REFERRAL_URL_WHATSAPP" preference, or "0" when it
                // was never saved.
                String share = PreferenceHandler.readString(ThankyouActivity.this, "REFERRAL_URL_WHATSAPP", "0");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "dorlelor");
                sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        TextView buttonGotIt = (TextView) findViewById(R.id.gotit_button);
        initCashKaro();
        buttonGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cancelIntent = new Intent(ThankyouActivity.this, HomeActivity.class);
                cancelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(cancelIntent);
                finish();
            }
        });
        // Analytics failures are logged so they do not stop the screen setup; a null mCategoryName
        // prefixes the event name with "null".
        try {
            Analytics.trackScreen("THANKS_SERVICE_SCREEN");
            Analytics.trackEvent(mCategoryName+"THANKS_SERVICE_SCREEN", "On Create", "Order Placed");
            Appflyers.getInstance().trackServiceThankYouScreen();
        } catch (Exception e) {
            Log.exception(e);
        }
        getBanners();

        // "Beauty" in any letter case is sent as "BEAUTY"; other values are sent as stored.
        if(categoryName.equalsIgnoreCase("Beauty"))
            categoryName="BEAUTY";

        Analytics.trackEvent("THANKS_SERVICE_SCREEN", "SCREEN_VIEWED_WITH_CATEGORY", categoryName);

        try {
            // The screen-view payload is a JSON object with a single "screen" key; a JSONException
            // is only logged.
            JSONObject obj = new JSONObject();
            obj.put("screen","THANKS_SERVICE_SCREEN");
            TrackerDorleLor.getInstance(this).logEvent("Screen View",obj);
        }
        catch (JSONException e)
        {
            Log.exception(e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
