/*
 * Runs the checkout screen for a service order. It fetches an order summary from the server, shows
 * the charge breakdown, and lets the user apply a coupon, a wallet redemption, a referral code and
 * a suggestion, pick a payment mode and place the order. Every server reply comes back through
 * onApiResult, which dispatches on the API name. Nearly every reply ends with
 * manageSummaryVisiblities, so state kept in fields (totalPrice, couponDiscount, redeemAmount,
 * mCouponCode, the payment-mode strings, orderSummaryApi and the shared params map) is what the
 * screen redraws from. Coupon and wallet results trigger a fresh summary, and a successful summary
 * triggers a wallet balance fetch. Placing an order always goes through the first-time-user check
 * before create-order is sent, for PayTmPayment orders only after the payment succeeds.
 */
package dorlelor.app.com.yesmadamservices.module.service.payment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiSource;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.misc.PayTmPayment;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Constants;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.HomeCareProductsCart;
import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareApi;
import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareProductsManager;
import dorlelor.app.com.yesmadamservices.service.model.ConvenienceInfoApiModel;
import dorlelor.app.com.yesmadamservices.service.model.FirstTimeUserRespnose;
import dorlelor.app.com.yesmadamservices.service.model.OrderSummaryApi;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.service.model.ServiceProduct;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.activity.ThankyouActivity;
import dorlelor.app.com.yesmadamservices.views.dialog.AppInputDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.ConvenienceInfoDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.RateDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.TaxDialog;

/**
 * Receives every server response in onApiResult through Api.Callback, and routes taps on the
 * registered views through onClick.
 */
public class PaymentActivity extends BaseActivity implements Api.Callback, View.OnClickListener {
    Context context;
    /**
     * onCreate assigns Constants.orderRequestParams here, so this is the same map object, and
     * getOrderParams and submitPaytmOrder write their keys straight into it.
     */
    HashMap<String, Object> params;
    /**
     * Set only by the redeem-wallet response. It is sent as isWalletRedeem, and the wallet-balance
     * handler uses it to decide whether the coupon input is shown.
     */
    public boolean walletRedeemedFlag = false;
    TextView textPaymentvalue;
    /**
     * Both are read as strings from preferences in setDefaultValues and parsed to ints only there;
     * an empty string counts as 0.
     */
    String STANDARD_PRICE = "";
    String TRANSPORT = "";
    /**
     * Kept as a string, and both "0" and "" mean no coupon discount in the visibility checks.
     * redeemWalletApi parses it with Integer.valueOf, so a non-numeric value makes that method log
     * an error and send nothing.
     */
    String couponDiscount = "0";
    String categoryId = "";
    /**
     * totalPrice is the service total without home-care products; setTotalPrice adds the
     * HomeCareProductsCart total only for the pay button text. redeemAmount is the wallet amount
     * the server last confirmed, and 0 means none.
     */
    int totalPrice = 0, redeemAmount = 0;
    /**
     * orderID is set to the current time in milliseconds before a PayTmPayment run, replaced by
     * the callback's orderId, then by the oid returned from create-order.
     */
    String orderID = "", disposable = "";
    private String categoryName;
    String CALLBACK_URL = "", CHECKSUMHASH = "", TXN_AMOUNT = "", ORDER_ID = "";
    /**
     * The coupon code currently applied, or empty. A wallet redemption that is not insufficient
     * clears it.
     */
    private String mCouponCode = "";
    private TextView vReferralCode, vConvenienceFee;
    private View vContainerReferralCode;
    private TextView vConvenienceInfo;
    TextView vTotal;
    private TextView vCouponCode;
    TextView vCouponDiscount, vDisposableCharges, vSubtotal, vTransportCharges, vRedeemWallet, vServiceCharge, vProductCost, vPrimeTimeCharges, txt_label, vWalletbalance, vSuggestion, txt_summary;
    private LinearLayout vSummaryServiceCharge, vSummaryProductCost, vSummaryPrimetimeCharges, vSummaryTransportationCharges;
    private LinearLayout vSummaryCouponDiscount, vSummaryRedeemWallet, vSummaryDisposablecharge, vSummaryTotal;
    private View vContainerCouponCodeInput, vContainerSuggestion;
    private View vWalletRedeemCard;
    private RelativeLayout vContainerContent;
    private TextView vLabelPrimeTime;
    private TextView vLabelConvenienceFee;
    private CardView vContainerSummary;
    private TextView vPaymentModeDescription;
    private TaxDialog billBreakdownDialog;
    /**
     * Hold a create-order request across the first-time-user round trip. The create-order response
     * branch resets both.
     */
    private Map<String, Object> tempCreateOrderApiParams;
    private boolean tempCanShowLoaderOnCreateOrderApi = false;
    CheckBox vWalletRedeemCheckbox;
    private TextView vModeCod;
    private TextView vModeCreditDebitCard;
    private TextView vModePaytm;
    private TextView vModePaytmLater;
    /**
     * Three values per mode, set together only in setPaymentMode. onCreate clicks the
     * cash-on-delivery row, so they are set before the first pay tap.
     */
    private String paymentMode, paymentModeCode, paymentModeSource;
    private String mUserId;
    private View vWalletBalanceContainer;
    private LinearLayout vWalletRedeemCheckboxContainer;
    private ImageView vWalletBalanceArrow;
    private TextView vPay;
    /**
     * Created in onCreate; its manageVisibility runs on each successful summary.
     */
    private HomeCareProductsManager homeCareProductsManager;
    private CheckBox vCodCheckbox, vPaytmCheckbox, vCreditDebitCheckbox, vPaytmLaterCheckbox;
    private View vTotalInfo;
    private View vRateCardInfo;
    /**
     * The last parsed /order/summary response. It stays null until the first one arrives, and most
     * reads are wrapped in try/catch so that a null hides the row instead of crashing.
     */
    private OrderSummaryApi orderSummaryApi;
    private Snackbar mSnackBar;

    /**
     * Sends a shallow copy of the map, so later writes to the shared params map do not alter the
     * request body that was handed over.
     */
    private void callCreateOrderApi(Map<String, Object> params, Boolean canShowLoader) {
        String apiName = "/userapi/create-order";
        callApiByPost(apiName, new HashMap<>(params), canShowLoader);
    }

    /**
     * Stashes the order body; the GET reply reaches the "/is-first-time-user" branch of
     * onApiResult, whose handler then sends create-order with these stashed params, so every order
     * waits on this call.
     */
    private void checkIsFirstTimeUser(Map<String, Object> params) {
        tempCreateOrderApiParams = params;
        String tempUrl = "/is-first-time-user";
        callApiByGet(tempUrl, "", true);
    }

    /**
     * Disabled as soon as createOrder starts, and re-enabled on a PayTmPayment error or any failed
     * create-order reply. A successful order leaves it disabled because the screen moves on to
     * ThankyouActivity.
     */
    private void enablePay(boolean enable) {
        vPay.setEnabled(enable);
        if (enable) {
            vPay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            vPay.setBackgroundColor(getResources().getColor(R.color.grey_light));
        }
    }

    /**
     * Builds a new raining-confetti effect over the confettiView container, in the accent and
     * primary colours, from a source placed one confetti size above and to the left of the
     * container's origin.
     */
    private CommonConfetti getCommonConfetti() {
        Resources res = getResources();
        int confettiSize = res.getDimensionPixelSize(R.dimen.default_confetti_size);
        ConfettiSource confettiSource = new ConfettiSource(-confettiSize, -confettiSize);

        int[] colors = {
                res.getColor(R.color.colorAccent),
                res.getColor(R.color.colorPrimary)
        };

        final ViewGroup viewGroup = findViewById(R.id.confettiView);
        CommonConfetti commonConfetti = CommonConfetti.rainingConfetti(viewGroup, confettiSource, colors);

        // -------------------------
        // ---------- Rain ---------
        // -------------------------
        int velocitySlow = res.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        int velocityNormal = res.getDimensionPixelOffset(R.dimen.default_velocity_normal);
        int velocityFast = res.getDimensionPixelOffset(R.dimen.default_velocity_fast);
        // Each velocity and acceleration call takes a base value and an allowed deviation, so
        // horizontal speed varies around the fast value while the target drifts toward zero.
        commonConfetti.getConfettiManager()
                .setVelocityX(velocityFast, velocityNormal)
                .setAccelerationX(-velocityNormal, velocitySlow)
                .setTargetVelocityX(0, velocitySlow / 2)
                .setVelocityY(velocityNormal, velocitySlow);

        return commonConfetti;
    }

    /**
     * Returns null when the home-care cart is empty, so getOrderParams leaves out the nested
     * request. Otherwise it returns basic params plus payment fields and a prods array of {pid,
     * pQntity} items. A JSONException is logged and the map is returned without prods.
     */
    private HashMap<String, Object> getHomeCareProductsOrderParams() {
        if (HomeCareProductsCart.getInstance().getProductsAsList().isEmpty()) {
            return null;
        }

        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("order_from", "Android App");
        params.put("payment_mode", paymentModeCode);
        params.put("payment_source", String.valueOf(paymentMode));
        try {
            JSONArray jsonArray = new JSONArray();
            for (HomeCareApi.Product item : HomeCareProductsCart.getInstance().getProductsAsList()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pid", item.getPid());
                jsonObject.put("pQntity", item.getQuantity());
                jsonArray.put(jsonObject);
            }
            params.put("prods", jsonArray);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return params;
    }

    /**
     * Fills the shared params map with the current coupon, wallet, payment-mode, suggestion and
     * slot values and returns that map. Any unexpected exception is logged and an empty map is
     * returned instead.
     */
    private HashMap<String, Object> getOrderParams() {
        try {
            if (params == null) {
                params = Constants.orderRequestParams;
            }
            params.put("fromHomeCare", true);
            params.put("i_accepted", "1");
            params.put("coupon_added", mCouponCode);
            params.put("utf4", vReferralCode.getText().toString());
            params.put("payment_mode", paymentModeCode);
            params.put("transportCharges", TRANSPORT);
            params.put("couponDiscount", couponDiscount);
            params.put("disposable", disposable);
            params.put("payment_source", paymentMode);
            params.put("paymentMode", paymentModeSource);
            params.put("order_from", "Android App");
            params.put("isWalletRedeem", walletRedeemedFlag);
            params.put("walletRedeemAmount", redeemAmount);
            params.put("additionalComment", vSuggestion.getText().toString());
            params.put("payment_source_txnid", "");

            String initialServiceId = PreferenceHandler.readString(this, "serviceid", "");
            String initialServiceType = PreferenceHandler.readString(this, "INITIAL_SERVICE_TYPE", "");
            params.put("initialServiceType", initialServiceId);

            // Before the first summary, orderSummaryApi is null (for example on the getSummary
            // call from onCreate), so this throws, is logged, and the key is simply left out.
            try {
                params.put("isConvenienceApplicable", orderSummaryApi.getObject().getConvenience().isApplicable());
            } catch (NullPointerException e) {
                Log.info(e);
            }

            String servicecode = PreferenceHandler.readString(this, "servicecode", "0");
            String servicetype = PreferenceHandler.readString(this, "servicetype", "0");
            String servicerating = PreferenceHandler.readString(this, "servicerating", "0");
            String serviceid = PreferenceHandler.readString(this, "serviceid", "");
            boolean primetme = PreferenceHandler.readBoolean(this, "primetme", false);
            boolean isservice = PreferenceHandler.readBoolean(this, "isservice", false);
            // Slot values fall back to -1 when no slot was ever stored in preferences.
            int spId = PreferenceHandler.readInteger(this, "SLOT_SID",-1);
            int hour = PreferenceHandler.readInteger(this, "SLOT_HOUR",-1);
            params.put("serviceProviderRating", servicerating);
            params.put("service_type_code", servicecode);
            params.put("service_type_id", serviceid);
            params.put("slotStartHour", hour);
            params.put("spid", spId);

            // The home-care purchase is nested under customerProductPurchaseRequest only when that
            // cart has items; the builder is called twice, producing two equal maps.
            if (getHomeCareProductsOrderParams() != null) {
                params.put("customerProductPurchaseRequest", getHomeCareProductsOrderParams());
            }
            return params;
        } catch (Exception e) {
            Log.exception(e);
            return new HashMap<>();
        }

    }

    /**
     * The reply is handled in onApiResult's "userapi" branch, which shows the referral-code row
     * only when isReferCodeExist is false.
     */
    private void getReferCodeStatus() {
        callApiByGet("userapi", "/" + User.getInstance().getId(), false);
    }

    /**
     * Services in the Cart for the current categoryId; couponCode checks the result for null
     * before iterating.
     */
    private LinkedHashMap<String, Service> getStock() {
        return Cart.getServices(categoryId);
    }

    /**
     * Posts the current order params so the server recomputes every charge. It is called at
     * startup and after each successful coupon or wallet result, and the reply's total then
     * becomes totalPrice in manageSummaryVisiblities.
     */
    private void getSummary() {
        Utility.disableDoubleClick(vPay);
        String tempUrl = "/order/summary";
        callApiByPost(tempUrl, getOrderParams(), false);
    }

    /**
     * A success reply shows its message, stores the discount and code, marks the coupon strip,
     * sets totalPrice from nPrice, plays confetti, hides the coupon input, tracks the redemption
     * and refreshes the summary. A failure reply shows its message. A parse error clears the
     * coupon strip.
     */
    private void handleCouponCodeResult(@Nullable String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                final String status_code = jsonObject.optString("status_code");
                String status = jsonObject.optString("status");
                final String message = jsonObject.optString("message");
                if (status.equalsIgnoreCase("success")) {
                    String couponText = jsonObject.optString("object");
                    JSONObject coupon = new JSONObject(couponText);
                    coupon.optString("message");
                    showAppDialog(message);
                    String amount = coupon.optString("nPrice");
                    couponDiscount = coupon.optString("discount");
                    vCouponDiscount.setText(" " + couponDiscount);
                    String couponcode = coupon.optString("couponcode");
                    setStrip(vCouponCode, couponcode);
                    int transport = 0;
                    if (!TextUtils.isEmpty(TRANSPORT)) {
                        transport = Integer.parseInt(TRANSPORT);
                    }
                    int newPrice = 0;
                    if (!TextUtils.isEmpty(amount)) {
                        newPrice = Integer.parseInt(amount);
                    }
                    // The pay text first repeats the old total and is overwritten below once
                    // nPrice parses. For example, nPrice "450" makes totalPrice 450, and the
                    // button shows 450 plus the home-care cart total. If nPrice is not a number,
                    // the old total stays.
                    setTotalPrice(totalPrice);
                    textPaymentvalue.setText(getString(R.string.Rs_symbol) + " " + totalPrice);
                    showParticleEffect();
                    mCouponCode = couponcode;
                    try {
                        int amountInt = Integer.valueOf(amount);
                        setTotalPrice(totalPrice = amountInt);
                    } catch (NumberFormatException e) {
                        Log.exception(e);
                    }
                    vContainerCouponCodeInput.setVisibility(View.GONE);
                    if (!(couponDiscount.equals("0") || couponDiscount.equals(""))) {
                        vSummaryCouponDiscount.setVisibility(View.VISIBLE);
                        // If the wallet box was checked, unchecking it fires its change listener,
                        // which calls redeemWalletApi(false). A non-zero coupon discount therefore
                        // replaces any wallet redemption.
                        vWalletRedeemCheckbox.setChecked(false);
                    } else {
                        vSummaryCouponDiscount.setVisibility(View.GONE);
                    }

                    Analytics.trackCouponRedeem(mCouponCode, couponDiscount);
                    Appflyers.getInstance().trackCouponRedeem(couponcode, couponDiscount);
                    // Refreshes the summary so the server's totals include the new coupon.
                    getSummary();
                } else {
                    showAppDialog(message);
                }
            } catch (Exception e) {
                Log.exception(e);
                setStrip(vCouponCode, "");
            }
        }
    }

    /**
     * Parse failures are only logged, and tracking happens only when the reply says first-time
     * user. The stashed create-order call is made unconditionally, even for a null, empty or
     * unreadable result, so this check never blocks an order.
     */
    private void handleFirstTimeUserResponse(@Nullable String result) {
        if (result != null) {
            if (result.length() > 0) {
                FirstTimeUserRespnose response = null;
                try {
                    response = new Gson().fromJson(result, FirstTimeUserRespnose.class);
                } catch (Exception e) {

                    android.util.Log.d(getLocalClassName(), "handleFirstTimeUserResponse: " + e.getLocalizedMessage());
                }


                if (response != null && response.isFirstTimeUser()) {
                    Analytics.trackFirstTimeUser();
                }


            }
        }


        callCreateOrderApi(tempCreateOrderApiParams, tempCanShowLoaderOnCreateOrderApi);
    }

    /**
     * The server computes all redeemed amounts and this handler only applies them. A success reply
     * sets the checkbox, the flag and redeemAmount, clears the coupon when the balance is
     * sufficient, updates the summary texts and totalPrice, tracks, and refreshes the summary. A
     * failure reply shows its message.
     */
    private void handleRedeemWalletResult(@Nullable String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status_code = jsonObject.optString("status_code");
                String status = jsonObject.optString("status");
                String message = jsonObject.optString("message");

                if (status.equalsIgnoreCase("success")) {
                    String redemptionText = jsonObject.optString("object");
                    JSONObject redemption = new JSONObject(redemptionText);
                    String _amount = redemption.optString("amount");
                    String coupan_discount = redemption.optString("coupan_discount");
                    String transport_charge = redemption.optString("transport_charge");
                    String total_amount = redemption.optString("total_amount");
                    boolean is_wallet_redeem = redemption.optBoolean("is_wallet_redeem");
                    String wallet_redeem_amount = redemption.optString("wallet_redeem_amount");
                    boolean is_insufficient = redemption.optBoolean("is_insufficient");

                    if (vPay != null) {
                        showAppDialog(message);
                    } else {
                        Dialogs.showToast(this, message);
                    }
                    // setChecked with the state the box already has fires no listener, so
                    // confirming a tap the user just made does not resend the request.
                    if (is_wallet_redeem) {
                        if (wallet_redeem_amount == null) {
                            vWalletRedeemCheckbox.setChecked(false);
                            walletRedeemedFlag = false;
                            redeemAmount = 0;
                        } else {
                            vWalletRedeemCheckbox.setChecked(true);
                            walletRedeemedFlag = true;
                            // A blank or non-numeric wallet_redeem_amount throws here, and the
                            // outer catch logs it, leaving every later field in this handler
                            // unchanged.
                            redeemAmount = Integer.parseInt(wallet_redeem_amount);

                            // Only when the wallet fully covers the order are the coupon fields
                            // cleared, so the next summary is not sent with both a coupon and a
                            // wallet redemption.
                            if (!is_insufficient) {
                                vCouponCode.setText("");
                                mCouponCode = "";
                                couponDiscount = "0";

                                showParticleEffect();
                            }
                        }

                        vWalletRedeemCard.setVisibility(View.VISIBLE);
                        vContainerCouponCodeInput.setVisibility(View.GONE);

                    } else {
                        vWalletRedeemCheckbox.setChecked(false);
                        walletRedeemedFlag = false;
                        redeemAmount = 0;
                    }

                    // These texts show the server's strings as given; only total_amount is parsed,
                    // below.
                    vSubtotal.setText(getString(R.string.Rs_symbol) + " " + _amount);
                    vCouponDiscount.setText(" " + coupan_discount);
                    vTransportCharges.setText(" " + transport_charge);

                    vRedeemWallet.setText(" " + redeemAmount);
                    textPaymentvalue.setText(getString(R.string.Rs_symbol) + " " + total_amount);

                    // For example, total_amount "650" makes totalPrice 650; a non-numeric value
                    // keeps the previous total and only logs.
                    try {
                        int amountInt = Integer.valueOf(total_amount);
                        setTotalPrice(totalPrice = amountInt);
                    } catch (NumberFormatException e) {
                        Log.exception(e);
                    }

                    if (redeemAmount <= 0) {
                        vSummaryRedeemWallet.setVisibility(View.GONE);
                    } else {
                        vSummaryRedeemWallet.setVisibility(View.VISIBLE);
                    }


                    Analytics.trackWalletRedeem(wallet_redeem_amount);
                    Appflyers.getInstance().trackWalletRedeem(wallet_redeem_amount);

                    // Refreshes the summary so the server's breakdown matches the redemption just
                    // applied.
                    getSummary();
                } else {
                    showAppDialog(message);
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    /**
     * Runs after each handled API response and once in onCreate. Each server-driven row is shown
     * only when its amount is above 0, and a null summary or missing field hides it through that
     * row's catch. The prime-time row is shared: a prime-time charge takes precedence, otherwise
     * premium charges fill it under a different label. For example, prime time 0 and premium 99
     * shows "Premium Service Provider Charges" with 99.
     */
    private void manageSummaryVisiblities() {

        // The tax total is a string parsed as a double. With no summary yet, this throws, is
        // logged, and the info icon keeps its current visibility.
        try {
            double _total = Double.valueOf(orderSummaryApi.getObject().getTaxTotal());
            if (_total <= 0) {
                vTotalInfo.setVisibility(View.GONE);
            } else {
                vTotalInfo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.exception(e);
        }


        try {
            int servicecharge = orderSummaryApi.getObject().getServicecharge();
            if (servicecharge > 0) {
                vSummaryServiceCharge.setVisibility(View.VISIBLE);
                vServiceCharge.setText(String.valueOf(orderSummaryApi.getObject().getServicecharge()));
            } else {
                vSummaryServiceCharge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vSummaryServiceCharge.setVisibility(View.GONE);
        }

        try {
            int productcost = orderSummaryApi.getObject().getProductcost();
            if (productcost > 0) {
                vSummaryProductCost.setVisibility(View.VISIBLE);
                vProductCost.setText(String.valueOf(orderSummaryApi.getObject().getProductcost()));
            } else {
                vSummaryProductCost.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vSummaryProductCost.setVisibility(View.GONE);
        }

        try {

            int primetimecharge = orderSummaryApi.getObject().getPrimetimecharge();

            if (primetimecharge > 0) {
                vSummaryPrimetimeCharges.setVisibility(View.VISIBLE);
                vLabelPrimeTime.setText("Prime Time Charges");
                vPrimeTimeCharges.setText(String.valueOf(orderSummaryApi.getObject().getPrimetimecharge()));
            } else {
                int premiumcharges = orderSummaryApi.getObject().getPremiumcharges();

                if (premiumcharges > 0) {
                    vSummaryPrimetimeCharges.setVisibility(View.VISIBLE);
                    vLabelPrimeTime.setText("Premium Service Provider Charges");
                    vPrimeTimeCharges.setText(String.valueOf(orderSummaryApi.getObject().getPremiumcharges()));
                } else {
                    vSummaryPrimetimeCharges.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            vSummaryPrimetimeCharges.setVisibility(View.GONE);
        }

        try {
            int transportCharge = orderSummaryApi.getObject().getTranspotationcharge();
            if (transportCharge > 0) {
                vSummaryTransportationCharges.setVisibility(View.VISIBLE);
                vTransportCharges.setText(String.valueOf(orderSummaryApi.getObject().getTranspotationcharge()));
            } else {
                vSummaryTransportationCharges.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vSummaryTransportationCharges.setVisibility(View.GONE);
        }


        // These two rows depend on local fields rather than the summary, so they update even
        // before any summary arrives.
        if (redeemAmount <= 0) {
            vSummaryRedeemWallet.setVisibility(View.GONE);
        } else {
            vSummaryRedeemWallet.setVisibility(View.VISIBLE);
        }

        if (couponDiscount.equals("0") || couponDiscount.equals("")) {
            vSummaryCouponDiscount.setVisibility(View.GONE);
        } else {
            vSummaryCouponDiscount.setVisibility(View.VISIBLE);
        }


        try {
            int disposable = orderSummaryApi.getObject().getDisposable();
            if (disposable > 0) {
                vSummaryDisposablecharge.setVisibility(View.VISIBLE);
                vDisposableCharges.setText(String.valueOf(orderSummaryApi.getObject().getDisposable()));
            } else {
                vSummaryDisposablecharge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vSummaryDisposablecharge.setVisibility(View.GONE);
        }

        // Resetting to "0" first means a failure further down leaves "0" instead of a stale fee.
        // The int cast drops any fraction, so 49.5 shows as 49.
        try {
            vConvenienceFee.setText("0");
            int fee = (int) orderSummaryApi.getObject().getConvenience().getFee();
            vConvenienceFee.setText(String.valueOf(fee));
            if (orderSummaryApi.getObject().getConvenience().isApplicable()) {
                vConvenienceFee.setPaintFlags(vConvenienceFee.getPaintFlags() | Paint.LINEAR_TEXT_FLAG);
                // When the fee applies, the label gets an empty suffix; otherwise the fee is
                // struck through and the label ends with "(Limited Offer)".
                String str = String.format(getString(R.string.convenience_fee_amp_taxes), "");
                vLabelConvenienceFee.setText(Html.fromHtml(str));
            } else {
                vConvenienceFee.setPaintFlags(vConvenienceFee.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                String str = String.format(getString(R.string.convenience_fee_amp_taxes), "(Limited Offer)");
                vLabelConvenienceFee.setText(Html.fromHtml(str));
            }
        } catch (Exception e) {
            Log.exception(e);
        }

        // A positive server total overwrites totalPrice, so after every summary the server's
        // figure, not the local arithmetic, drives the pay button.
        try {

            int total = orderSummaryApi.getObject().getTotal();
            if (total > 0) {
                vSummaryTotal.setVisibility(View.VISIBLE);
                setTotalPrice(totalPrice = orderSummaryApi.getObject().getTotal());
            } else {
                vSummaryTotal.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vSummaryTotal.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks the pay tap and then places the order; any exception is logged and the order is not
     * placed.
     */
    private void pay() {
        try {
            Analytics.trackOnClickPay(paymentMode, orderSummaryApi);
            createOrder();
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Works like a radio group: all four boxes are cleared, then the chosen one is checked. Codes
     * are cash on delivery "1"/"0"/"cod", PayTmPayment wallet "2"/"1"/"paytm", card
     * "0"/"1"/"paytm" and pay later "3"/"0"/"paylater" (code/source/mode). The card mode therefore
     * also runs through PayTmPayment, and only pay later shows the description text.
     */
    private void setPaymentMode(CheckBox view) {
        vPaymentModeDescription.setVisibility(View.GONE);
        vCodCheckbox.setChecked(false);
        vPaytmCheckbox.setChecked(false);
        vCreditDebitCheckbox.setChecked(false);
        vPaytmLaterCheckbox.setChecked(false);

        view.setChecked(true);
        if (view == vCodCheckbox) {
            paymentModeCode = "1";
            paymentModeSource = "0";
            paymentMode = "cod";
        } else if (view == vPaytmCheckbox) {
            paymentModeCode = "2";
            paymentModeSource = "1";
            paymentMode = "paytm";
        } else if (view == vCreditDebitCheckbox) {
            paymentModeCode = "0";
            paymentModeSource = "1";
            paymentMode = "paytm";
        } else if (view == vPaytmLaterCheckbox) {
            vPaymentModeDescription.setVisibility(View.VISIBLE);
            paymentModeCode = "3";
            paymentModeSource = "0";
            paymentMode = "paylater";
        }
        Appflyers.getInstance().trackServicePaymentTypeMode(paymentMode);
    }

    /**
     * Sets the text and the row's icons: an empty text gets a right arrow and a non-empty text
     * gets a checkmark. The left icon depends on which of the three rows is passed, and any other
     * view gets none.
     */
    private void setStrip(TextView view, String text) {
        view.setText(text);
        if (TextUtils.isEmpty(text)) {
            int leftId = 0;
            int rightId = R.drawable.ic_right_arrow_black;
            if (view == vCouponCode) {
                leftId = R.drawable.bg_coupon;
            } else if (view == vReferralCode) {
                leftId = R.drawable.bg_users;

            } else if (view == vSuggestion) {
                leftId = R.drawable.bg_comment;

            }
            view.setCompoundDrawablesWithIntrinsicBounds(leftId, 0, rightId, 0);
        } else {
            int leftId = 0;
            int rightId = R.drawable.checkmark;

            if (view == vCouponCode) {
                leftId = R.drawable.bg_coupon;


            } else if (view == vReferralCode) {
                leftId = R.drawable.bg_users;

            } else if (view == vSuggestion) {
                leftId = R.drawable.bg_comment;

            }
            view.setCompoundDrawablesWithIntrinsicBounds(leftId, 0, rightId, 0);
        }

    }

    /**
     * vTotal shows the service total only, while the pay button adds the home-care cart total. For
     * example, totalPrice 500 with a home-care total of 200 gives the Rs_symbol text followed by
     * "500/-" on the total and "PAY" then 700 on the button.
     */
    private void setTotalPrice(int totalPrice) {
        String rs_symbol = getResources().getString(R.string.Rs_symbol);
        vTotal.setText(rs_symbol + totalPrice + "/-");

        int totalHCPCartPrice = HomeCareProductsCart.getInstance().getTotalPrice();
        vPay.setText("PAY " + " " + rs_symbol + (totalPrice + totalHCPCartPrice) + "/-");
    }

    /**
     * A new confetti effect is built on each call and streams for 3000 ms.
     */
    private void showParticleEffect() {
        CommonConfetti commonConfetti = getCommonConfetti();
        commonConfetti.stream(3000);
    }

    /**
     * Builds one orderServiceRequests item per cart service and posts it with the coupon code and
     * current amounts; the reply goes to handleCouponCodeResult. Any exception is logged and no
     * request is sent.
     */
    public void couponCode(final String code) {
        try {
            JSONArray array = new JSONArray();

            if (getStock() != null) {
                for (Map.Entry<String, Service> item : getStock().entrySet()) {
                    Service service = item.getValue();
                    List<ServiceProduct> products = service.getServiceProducts();
                    if (products != null && products.size() > 0) {
                        List<List<ServiceProduct>> childProducts = service.getSelectedProducts();

                        // Services that have product options and per-person selections get one
                        // item per person, each with persons "1" and that person's product ids.
                        if (childProducts != null && !childProducts.isEmpty()) {
                            for (int i = 0; i < service.getQuantity(); i++) {
                                JSONObject selectedProducts = new JSONObject();
                                JSONArray productids = new JSONArray();
                                selectedProducts.put("persons", "1");
                                selectedProducts.put("service_id", service.getId());

                                try {
                                    // For example, quantity 3 with two selections gives three
                                    // items, and the third has product_quantity "0" and no ids.
                                    List<ServiceProduct> serviceChildProducts = childProducts.get(i);
                                    selectedProducts.put("product_quantity", "1");

                                    for (ServiceProduct product : serviceChildProducts) {
                                        productids.put(product.getProductid());
                                    }
                                    selectedProducts.put("productids", productids);
                                } catch (IndexOutOfBoundsException ex) {
                                    // fewer product selections than persons
                                    selectedProducts.put("product_quantity", "0");
                                    selectedProducts.put("productids", new JSONArray());
                                }
                                array.put(selectedProducts);
                            }
                        } else {
                            // Services that have product options but no selections are sent as one
                            // item for all persons.
                            JSONObject selectedProducts = new JSONObject();
                            JSONArray productids = new JSONArray();
                            selectedProducts.put("persons", String.valueOf(service.getQuantity()));
                            selectedProducts.put("product_quantity", service.getProductQuantity());
                            selectedProducts.put("service_id", service.getId());
                            selectedProducts.put("productids", productids);
                            array.put(selectedProducts);
                        }
                    } else {
                        // Services without product options send one item whose product_quantity is
                        // the size of the selected-products list.
                        JSONObject selectedProducts = new JSONObject();
                        JSONArray productids = new JSONArray();
                        selectedProducts.put("persons", String.valueOf(service.getQuantity()));
                        selectedProducts.put("product_quantity", String.valueOf(service.getSelectedProducts().size()));
                        selectedProducts.put("service_id", service.getId());
                        selectedProducts.put("productids", productids);
                        array.put(selectedProducts);
                    }
                }
            }

            String tempUrl = "/userapi/couponCode";
            HashMap<String, Object> params = ApiHelper.getBasicParams(this);
            params.put("orderServiceRequests", array);
            params.put("couponCode", code);
            params.put("couponAmount", couponDiscount);
            params.put("cat_id", categoryId);
            // The amount already net of the wallet, for example 800 - 100 = 700; total_amount is
            // the standard price string read from preferences.
            params.put("amount", totalPrice - redeemAmount);
            params.put("total_amount", STANDARD_PRICE);
            params.put("user_id", PreferenceHandler.readString(this, "sellerId", ""));

            callApiByPost(tempUrl, params);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Disables pay and tracks the attempt. Both "paytm" modes, wallet and card, run PayTmPayment
     * for totalPrice plus the home-care total, and on success submitPaytmOrder carries the
     * transaction into create-order. Cash on delivery and pay later go straight to the
     * first-time-user check with getOrderParams, and the loader flag is set to true.
     */
    public void createOrder() {
        enablePay(false);
        Analytics.trackPurchaseInitiate(orderID, Cart.getServicesAsList(categoryId), orderSummaryApi);
        Appflyers.getInstance().trackPurchaseInitiate(orderID, Cart.getServicesAsList(categoryId), orderSummaryApi);
        try {
            if (paymentMode.equalsIgnoreCase("paytm")) {
                final Calendar c = Calendar.getInstance();
                // The order id starts as the current time in milliseconds and is replaced by the
                // id the payment callback returns.
                orderID = String.valueOf(c.getTimeInMillis());
                new PayTmPayment(this)
                        .of(totalPrice + HomeCareProductsCart.getInstance().getTotalPrice())
                        .begin(new PayTmPayment.Callback() {
                            @Override
                            public void onPayTmError(String errorString) {
                                // A payment error shows its message and re-enables pay so the user
                                // can retry.
                                Utility.getAppDialog(PaymentActivity.this, errorString).show();
                                enablePay(true);
                            }

                            @Override
                            public void onPayTmSuccess(String orderId, String TXNID, String TXNDATE, int amount) {
                                // The loader stays up through the first-time-user check and
                                // create-order, until the create-order reply hides it.
                                showLoader(true);
                                orderID = orderId;
                                submitPaytmOrder(orderId, TXNID, TXNDATE);
                            }
                        });
            } else {
                tempCanShowLoaderOnCreateOrderApi = true;
                checkIsFirstTimeUser(getOrderParams());
            }

        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Uses the context field set in onCreate. The reply is handled in the "/userapi/user/wallet"
     * branch, and this is called after every successful summary.
     */
    public void getBalance() {
        String tempUrl = "/userapi/user/wallet";

        HashMap<String, Object> params = ApiHelper.getBasicParams(this);
        params.put("userId", PreferenceHandler.readString(context, "sellerId", ""));
        callApiByPost(tempUrl, params);
    }

    /**
     * Dispatches on apiName. The convenience-fee and referral names are compared without a leading
     * slash, and the others with one. Every branch falls through to manageSummaryVisiblities
     * except a failed summary, which returns early.
     */
    @Override
    public void onApiResult(@NonNull String apiName, @Nullable String result, String message, Object object) {
        super.onApiResult(apiName, result, message, object);


        // Builds a two-line breakdown, "Amount" and "Tax(p%)", and shows it with the final amount;
        // a tax of 18.0 prints as "Tax(18.0%)". A null result makes Gson return null, which throws
        // on getStatus, is caught, and shows the generic error dialog.
        if (apiName.equals("order/convenience-fee-break-up")) {
            try {
                ConvenienceInfoApiModel responseObj = new Gson().fromJson(result, ConvenienceInfoApiModel.class);
                if (responseObj.getStatus().equals("success")) {
                    double finalAmount = responseObj.getObject().getFinalAmount();
                    double amount = responseObj.getObject().getAmount();
                    double taxAmount = responseObj.getObject().getTaxAmount();
                    double taxPercentage = responseObj.getObject().getTax();

                    ArrayList<ConvenienceInfoApiModel.Info> infoList = new ArrayList<>();

                    ConvenienceInfoApiModel.Info info = new ConvenienceInfoApiModel.Info();
                    info.setText("Amount");
                    info.setPrice(amount);
                    infoList.add(info);


                    ConvenienceInfoApiModel.Info tax = new ConvenienceInfoApiModel.Info();
                    tax.setText("Tax(" + taxPercentage + "%)");
                    tax.setPrice(taxAmount);
                    infoList.add(tax);

                    ConvenienceInfoDialog dialog = new ConvenienceInfoDialog(this, finalAmount, infoList);
                    dialog.show();


                } else {
                    Utility.getAppDialog(this, responseObj.getMessage()).show();
                }

            } catch (Exception e) {
                Log.exception(e);
                Utility.getAppDialog(this, "Something went wrong !").show();
            }
        } else if (apiName.equalsIgnoreCase("userapi/check-and-update-refercode")) {
            // Hides the loader that the referral submit showed. On failure, the referral strip is
            // cleared back to its arrow icon.
            try {
                showLoader(false);
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    message = jsonObject.optString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject wallet = jsonObject.getJSONObject("object");
                        int newBalance = wallet.optInt("newBalance");
                        vWalletbalance.setText(String.valueOf(newBalance));
                        // A positive new balance checks the redeem box. If it was unchecked, that
                        // fires the listener and calls redeemWalletApi(true).
                        if (newBalance > 0) {
                            vWalletRedeemCheckbox.setChecked(true);
                        }
                    } else {
                        setStrip(vReferralCode, "");
                        Utility.getAppDialog(this, message).show();
                    }
                }
            } catch (Exception e) {
                Log.exception(e);
                setStrip(vReferralCode, "");

            }

        } else if (apiName.equalsIgnoreCase("userapi")) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    final String message1 = jsonObject.optString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject referStatus = jsonObject.getJSONObject("object");
                        boolean isReferCodeExist = referStatus.optBoolean("isReferCodeExist");
                        if (isReferCodeExist) {
                            vContainerReferralCode.setVisibility(View.GONE);
                        } else {
                            vContainerReferralCode.setVisibility(View.VISIBLE);
                        }


                    }

                } catch (Exception e) {
                    Log.exception(e);
                }
            }

        } else if (apiName.equalsIgnoreCase("/order/summary")) {
            // Gson returns null for a failed request or an empty body; its message is shown then. A
            // failed summary returns early and skips the shared visibility pass below.
            orderSummaryApi = new Gson().fromJson(result, OrderSummaryApi.class);
            if (orderSummaryApi == null || !orderSummaryApi.getStatus().equals("success")) {
                Utility.getAppDialog(this, orderSummaryApi == null ? message : orderSummaryApi.getMessage()).show();
                vContainerSummary.setVisibility(View.INVISIBLE);
                vContainerContent.setVisibility(View.INVISIBLE);
                return;
            } else {
                // A good summary reveals the screen, hides the loader started in onCreate, and
                // fetches the wallet balance.
                vContainerSummary.setVisibility(View.VISIBLE);
                vContainerContent.setVisibility(View.VISIBLE);
                homeCareProductsManager.manageVisibility();
                showLoader(false);
                getBalance();
                Analytics.trackPurchaseInitiate(orderID, Cart.getServicesAsList(categoryId), orderSummaryApi);
            }
        } else if (apiName.equalsIgnoreCase("/userapi/create-order")) {
            try {
                tempCreateOrderApiParams = null;
                tempCanShowLoaderOnCreateOrderApi = false;

                showLoader(false);

                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    final String status_code = jsonObject.optString("status_code");
                    String status = jsonObject.optString("status");
                    message = jsonObject.optString("message");
                    if (status.equalsIgnoreCase("success")) {

                        try {
                            JSONObject order = jsonObject.optJSONObject("object");
                            // If the reply has no "object", order is null and this throws; the
                            // inner catch re-enables pay.
                            orderID = order.optString("oid");

                            if (orderID == null) {
                                orderID = "";
                            }

                            Analytics.trackPurchase(orderID, getStock(), orderSummaryApi, mCouponCode, vCouponDiscount.getText().toString(), vReferralCode.getText().toString(), redeemAmount, categoryName);

                            Intent intent = new Intent(PaymentActivity.this, ThankyouActivity.class);
                            intent.putExtra("ORDER_ID", orderID);
                            intent.putExtra("CATEGORY_NAME", categoryName);
                            startActivity(intent);
                            Cart.clear(categoryId);
                            HomeCareProductsCart.getInstance().clear();
                            // Category "15" also clears the cart stored under "5".
                            if (categoryId.equals("15")) {
                                Cart.clear("5");
                            }
                        } catch (Exception e) {
                            Log.exception(e);
                            enablePay(true);
                        }


                    } else {
                        showAppDialog(message);
                        enablePay(true);
                    }
                } else {
                    showAppDialog(message);
                    enablePay(true);
                }
            } catch (Exception e) {
                Log.exception(e);
                enablePay(true);
            }
        } else if (apiName.equalsIgnoreCase("/userapi/couponCode")) {
            handleCouponCodeResult(result);
        } else if (apiName.equalsIgnoreCase("/userapi/redeem-wallet")) {
            handleRedeemWalletResult(result);
        } else if (apiName.equalsIgnoreCase("/userapi/user/wallet")) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status_code = jsonObject.optString("status_code");
                    String status = jsonObject.optString("status");
                    message = jsonObject.optString("message");
                    String balance = "";
                    if (status.equalsIgnoreCase("success")) {
                        try {
                            balance = jsonObject.optString("object");
                            // only a numeric balance is shown
                            int amount = Integer.valueOf(balance);
                            vWalletbalance.setText(balance);
                            if (walletRedeemedFlag) {
                                vWalletRedeemCard.setVisibility(View.VISIBLE);
                                vContainerCouponCodeInput.setVisibility(View.GONE);
                            } else {
                                if (!TextUtils.isEmpty(mCouponCode) && !couponDiscount.equals("0")) {
                                    vWalletRedeemCard.setVisibility(View.GONE);
                                    vContainerCouponCodeInput.setVisibility(View.VISIBLE);

                                } else {
                                    vWalletRedeemCard.setVisibility(View.VISIBLE);
                                    vContainerCouponCodeInput.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (Exception e) {
                            Log.exception(e);
                        }
                    } else {
                        showAppDialog(message);
                    }

                } catch (Exception e) {
                    Log.exception(e);
                }
            }
        } else if (apiName.equalsIgnoreCase("/userapi/values")) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String status_code = jsonObject.optString("status_code");
                    String status = jsonObject.optString("status");
                    message = jsonObject.optString("message");
                    String valuesText = "";
                    if (status.equalsIgnoreCase("success")) {
                        try {
                            valuesText = jsonObject.optString("object");
                            JSONObject values = new JSONObject(valuesText);
                            disposable = values.optString("disposable");
                            if (disposable != null && disposable.length() > 0) {
                                int _disposable = Integer.parseInt(disposable);
                                setTotalPrice(totalPrice += _disposable);
                                vDisposableCharges.setText(" " + _disposable);
                            }
                        } catch (Exception e) {
                            Log.exception(e);
                        }
                    } else {
                        showAppDialog(message);
                    }

                } catch (Exception e) {
                    Log.exception(e);
                }
            }
        } else if (apiName.contains("/is-first-time-user")) {
            handleFirstTimeUserResponse(result);
        }
        manageSummaryVisiblities();
    }

    /**
     * Every tap first collapses the redeem checkbox row. A tap on the wallet balance row then
     * finds it collapsed and expands it, so a tap on any other registered view closes it again.
     */
    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);
        vWalletRedeemCheckboxContainer.setVisibility(View.GONE);
        vWalletBalanceArrow.setVisibility(View.VISIBLE);

        if (view == vWalletBalanceContainer) {
            if (vWalletRedeemCheckboxContainer.getVisibility() == View.GONE) {
                vWalletRedeemCheckboxContainer.setVisibility(View.VISIBLE);
                vWalletBalanceArrow.setVisibility(View.GONE);
            } else {
                vWalletRedeemCheckboxContainer.setVisibility(View.GONE);
                vWalletBalanceArrow.setVisibility(View.VISIBLE);
            }
        } else if (view == vRateCardInfo) {
            RateDialog rateDialog = new RateDialog(this, categoryId);
            rateDialog.show();
        } else if (view == vTotalInfo) {
            if (orderSummaryApi != null) {
                if (billBreakdownDialog == null) {
                    billBreakdownDialog = new TaxDialog(this);
                }
                billBreakdownDialog.setData(orderSummaryApi).show();
                Appflyers.getInstance().trackPaymentScreenOpenTotalBreakDown();
            }

        } else if (view == vConvenienceInfo) {
            String hubId = PreferenceHandler.readString(this, "hub_id", "");
            String query = "?cat_id=" + categoryId + "&hub_id=" + hubId;
            String tempUrl = "order/convenience-fee-break-up";
            callApiByGet(tempUrl, query);
            Appflyers.getInstance().trackOpenSafetyAndHygieneAmountBreakdownDialog();
        } else if (view == vContainerSuggestion) {
            AppInputDialog dialog = new AppInputDialog(view.getContext(), new AppInputDialog.Callback() {
                @Override
                public void onSubmit(String s) {
                    setStrip(vSuggestion, s);
                }
            })
                    .setTitle("Suggestion")
                    .setInputInstructions("Please add your instructions...")
                    .setDescription("We will follow your instructions on the best effort basis");

            String suggestions = vSuggestion.getText().toString();
            if (!TextUtils.isEmpty(suggestions)) {
                dialog.setInputText(suggestions);
            }

            dialog.show();

            Appflyers.getInstance().trackPaymentScreenOpenSuggestionDialog();

        } else if (view == vContainerCouponCodeInput) {
            AppInputDialog dialog = new AppInputDialog(view.getContext(), new AppInputDialog.Callback() {
                @Override
                public void onSubmit(String s) {
                    Analytics.trackEvent("PAYMENT_SERVICE_SCREEN", "TAP", "coupon apply button");
                    Appflyers.getInstance().trackCouponButtonTap();
                    couponCode(s);
                }
            })
                    .setTitle("Coupon Code")
                    .setInputInstructions("Please input the coupon code...").setMaxLines(1);

            String _couponCode = vCouponCode.getText().toString();
            if (!TextUtils.isEmpty(_couponCode)) {
                dialog.setInputText(_couponCode);
            }

            dialog.show();
        } else if (view == vContainerReferralCode) {
            AppInputDialog dialog = new AppInputDialog(view.getContext(), new AppInputDialog.Callback() {
                @Override
                public void onSubmit(String s) {
                    setStrip(vReferralCode, s);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("referCode", s);
                    map.put("userId", mUserId);
                    showLoader(true);
                    callApiByPost("userapi/check-and-update-refercode", map);
                }
            }).setTitle("Referral Code")
                    .setInputInstructions("Please input the referral code...").setMaxLines(1);
            String _referCode = vReferralCode.getText().toString();
            if (!TextUtils.isEmpty(_referCode)) {
                dialog.setInputText(_referCode);
            }

            dialog.show();

        } else if (view == vPay) {
            Utility.disableDoubleClick(vPay, 2500);
            pay();
        } else if (view == vModeCod) {
            setPaymentMode(vCodCheckbox);

        } else if (view == vModeCreditDebitCard) {
            setPaymentMode(vCreditDebitCheckbox);

        } else if (view == vModePaytm) {
            setPaymentMode(vPaytmCheckbox);

        } else if (view == vModePaytmLater) {
            setPaymentMode(vPaytmLaterCheckbox);
        }
    }


    /**
     * Binds the views and hides the summary and content until the first successful summary. It
     * selects cash on delivery, loads the category and price labels, sets the default totals,
     * wires listeners, and then starts the summary and referral-status requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);

        setUpActionBar();
        context = this;
        categoryName = PreferenceHandler.readString(this, "selectedtab", "");
        mUserId = PreferenceHandler.readString(this, "sellerId", "");
        vContainerContent = findViewById(R.id.content_payment);
        vSummaryServiceCharge = findViewById(R.id.summary_service_charge);
        vSummaryProductCost = findViewById(R.id.summary_product_cost);
        vSummaryPrimetimeCharges = findViewById(R.id.summary_primetime_charges);
        vSummaryTransportationCharges = findViewById(R.id.summary_transport_charges);
        vSummaryCouponDiscount = findViewById(R.id.summary_coupon_discount);
        vContainerCouponCodeInput = findViewById(R.id.container_coupon_code_input);
        vContainerSuggestion = findViewById(R.id.container_suggestion);
        vSummaryRedeemWallet = findViewById(R.id.summary_redeem_wallet);
        vWalletRedeemCard = findViewById(R.id.container_redeem_wallet);
        vSummaryDisposablecharge = findViewById(R.id.summary_disposable_charges);
        vSummaryTotal = findViewById(R.id.summary_total);
        vContainerSummary = findViewById(R.id.container_summary);

        vContainerReferralCode = findViewById(R.id.container_referral_code);
        vContainerReferralCode.setVisibility(View.GONE);

        vReferralCode = findViewById(R.id.referral_code);
        vConvenienceFee = findViewById(R.id.convenience_fee);
        vConvenienceInfo = findViewById(R.id.convenience_info);
        vConvenienceInfo.setText(Html.fromHtml(getString(R.string.info_underline)));
        vModeCod = findViewById(R.id.cod);
        vModeCreditDebitCard = findViewById(R.id.debit_credit);
        vModePaytm = findViewById(R.id.pay_tm);
        vModePaytmLater = findViewById(R.id.pay_tm_later);
        vPaymentModeDescription = findViewById(R.id.payment_mode_description);

        vTotalInfo = findViewById(R.id.total_info);

        vCodCheckbox = findViewById(R.id.codCheckbox);
        vCodCheckbox.setOnClickListener(view -> setPaymentMode(vCodCheckbox));

        vPaytmCheckbox = findViewById(R.id.paytmCheckbox);
        vPaytmCheckbox.setOnClickListener(view -> setPaymentMode(vPaytmCheckbox));

        vCreditDebitCheckbox = findViewById(R.id.debitCreditCheckbox);
        vCreditDebitCheckbox.setOnClickListener(view -> setPaymentMode(vCreditDebitCheckbox));

        vPaytmLaterCheckbox = findViewById(R.id.paytmLaterCheckbox);
        vPaytmLaterCheckbox.setOnClickListener(view -> setPaymentMode(vPaytmLaterCheckbox));

        vCouponCode = findViewById(R.id.coupon);
        textPaymentvalue = findViewById(R.id.editTextPaymentvalue);
        vSubtotal = findViewById(R.id.textvalueSubtotal);
        vCouponDiscount = findViewById(R.id.textvalueCouponDiscount);
        vTotal = findViewById(R.id.vTotal);
        vTransportCharges = findViewById(R.id.textvalueTransportCharges);
        vRedeemWallet = findViewById(R.id.textvalueRedeemWallet);
        vDisposableCharges = findViewById(R.id.textvalueDisposableCharges);
        vServiceCharge = findViewById(R.id.textvalueServiceCharge);
        vProductCost = findViewById(R.id.textvalueProductCost);
        vPrimeTimeCharges = findViewById(R.id.textvaluePrimeTimeCharges);
        txt_label = findViewById(R.id.txt_label);
        vWalletbalance = findViewById(R.id.walletbalance);
        vSuggestion = findViewById(R.id.suggestion);
        txt_summary = findViewById(R.id.txt_summary);
        vLabelPrimeTime = findViewById(R.id.textLabelPrimeTimeCharges);

        vWalletRedeemCheckbox = findViewById(R.id.check_box);
        vWalletBalanceContainer = findViewById(R.id.wallet_balance_container);
        vWalletBalanceArrow = findViewById(R.id.wallet_balance_arrow);
        vWalletRedeemCheckboxContainer = findViewById(R.id.redeem_wallet_checkbox_container);

        vConvenienceInfo.setOnClickListener(this);
        vContainerSuggestion.setOnClickListener(this);
        vContainerCouponCodeInput.setOnClickListener(this);
        vContainerReferralCode.setOnClickListener(this);
        vModeCod.setOnClickListener(this);
        vModeCreditDebitCard.setOnClickListener(this);
        vModePaytm.setOnClickListener(this);
        vModePaytmLater.setOnClickListener(this);
        vTotalInfo.setOnClickListener(this);

        vContainerSummary.setVisibility(View.GONE);
        vContainerContent.setVisibility(View.GONE);
        vWalletRedeemCard.setVisibility(View.GONE);
        vContainerCouponCodeInput.setVisibility(View.GONE);
        vPaymentModeDescription.setVisibility(View.GONE);
        vTotalInfo.setVisibility(View.GONE);
        // Triggers onClick for the cash-on-delivery row, so a payment mode is always chosen before
        // the user can pay.
        vModeCod.performClick();

        try {
            // From here on, params is the same map object as Constants.orderRequestParams.
            params = Constants.orderRequestParams;

        } catch (Exception e) {
            Log.exception(e);
        }
        try {
            categoryId = getIntent().getStringExtra("catId");
        } catch (Exception e) {
            Log.exception(e);
        }

        vLabelConvenienceFee = findViewById(R.id.label_convenience_fee);
        String strLabelConvinienceFee = String.format(getString(R.string.convenience_fee_amp_taxes), "");
        vLabelConvenienceFee.setText(Html.fromHtml(strLabelConvinienceFee));

        String pricingStrLabel = "(Standard Charge)";
        String pricingStrSummary = "(Standard Services)";
        // A service type of "1" switches both labels to the premium wording; any other value keeps
        // the standard wording.
        String servicetype = PreferenceHandler.readString(this, "servicetype", "0");
        if (servicetype.equalsIgnoreCase("1")) {
            pricingStrLabel = "(Premium Charge)";
            pricingStrSummary = "(Premium Services)";
        }
        txt_label.setText(pricingStrLabel);
        txt_summary.setText(pricingStrSummary);


        setDefaultValues();
        vPay = findViewById(R.id.pay);
        vPay.setOnClickListener(this);

        vRateCardInfo = findViewById(R.id.img_info);
        vRateCardInfo.setOnClickListener(this);

        vWalletBalanceContainer.setOnClickListener(this);
        // Fires on every checked-state change, including ones made in code by setChecked, and asks
        // the server to apply or remove the wallet redemption.
        vWalletRedeemCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            redeemWalletApi(isChecked);
        });

        homeCareProductsManager = HomeCareProductsManager.init(this);
        // The loader stays visible until a successful summary reply hides it.
        showLoader(true);

        // With no summary yet, this pass hides every server-driven row.
        manageSummaryVisiblities();
        getSummary();

        getReferCodeStatus();
        Analytics.trackPaymentScreen(categoryName);
        Appflyers.getInstance().trackPaymentScreenOpen();
        Utility.disableDoubleClick(vPay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Analytics.trackScreen("PAYMENT_SERVICE_SCREEN");
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Needs a summary: with orderSummaryApi null it throws, the error is logged, and nothing is
     * sent. total_amount is totalPrice minus the coupon discount (for example 900 - 100 = 800),
     * and amount sums premium, service, product and prime-time charges (for example 0 + 600 + 200
     * + 0 = 800). The reply goes to handleRedeemWalletResult.
     */
    public void redeemWalletApi(Boolean isChecked) {

        try {

            Analytics.trackEvent(PreferenceHandler.readString(this, "selectedtab", "") + "PAYMENT_SERVICE_SCREEN", "TAP", "redeem selection");
            Appflyers.getInstance().trackPaymentScreenRedeem(isChecked);

            int premiumcharges = orderSummaryApi.getObject().getPremiumcharges();
            int servicecharge = orderSummaryApi.getObject().getServicecharge();
            int productcost = orderSummaryApi.getObject().getProductcost();
            int primetimecharge = orderSummaryApi.getObject().getPrimetimecharge();


            String tempUrl = "/userapi/redeem-wallet";
            HashMap<String, Object> params = new HashMap<>();

            params.put("total_amount", totalPrice - Integer.valueOf(couponDiscount));
            params.put("coupan_discount", couponDiscount);
            params.put("amount", premiumcharges + servicecharge + productcost + primetimecharge);
            params.put("transport_charge", orderSummaryApi.getObject().getTranspotationcharge());
            params.put("isChecked", isChecked);
            params.put("user_id", PreferenceHandler.readString(this, "sellerId", ""));
            callApiByPost(tempUrl, params);
        } catch (Exception e) {
            Log.exception(e);
        }

    }

    /**
     * Starts the totals from preferences: totalPrice is standard price plus transport, for example
     * "700" + "50" = 750, and the coupon discount is shown but not subtracted. A non-numeric
     * preference throws, is logged, and skips the remaining steps.
     */
    public void setDefaultValues() {
        try {
            redeemAmount = 0;

            STANDARD_PRICE = PreferenceHandler.readString(this, "standardprice", "");
            TRANSPORT = PreferenceHandler.readString(this, "transportCharges", "0");
            vSubtotal.setText(getString(R.string.Rs_symbol) + " " + STANDARD_PRICE);
            vTransportCharges.setText(" " + TRANSPORT);

            int transport = 0;
            if (!TextUtils.isEmpty(TRANSPORT)) {
                transport = Integer.parseInt(TRANSPORT);
            }
            int standardPrice = 0;
            if (!TextUtils.isEmpty(STANDARD_PRICE)) {
                standardPrice = Integer.parseInt(STANDARD_PRICE);
            }

            int discount = 0;
            if (!TextUtils.isEmpty(couponDiscount)) {
                discount = Integer.parseInt(couponDiscount);
            }
            vCouponDiscount.setText(" " + discount);
            vRedeemWallet.setText(" " + redeemAmount);
            totalPrice = standardPrice + transport;
            setTotalPrice(totalPrice);
            textPaymentvalue.setText(getString(R.string.Rs_symbol) + " " + totalPrice);

        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Card payments (code "0", source "1", mode "paytm") are relabelled "prepaid", and the change
     * stays in the paymentMode field. The transaction id and date are written straight into the
     * shared params map. The loader flag is false because onPayTmSuccess already showed the
     * loader, and the first-time-user check then leads to create-order.
     */
    public void submitPaytmOrder(String orderId, String TXNID, String TXNDATE) {
        try {

            if (paymentModeCode.equals("0") && paymentModeSource.equals("1") && paymentMode.equals("paytm")) {
                paymentMode = "prepaid";
            }

            params.put("coupon_added", mCouponCode);
            params.put("payment_mode", paymentModeCode);
            params.put("transportCharges", TRANSPORT);
            params.put("couponDiscount", couponDiscount);
            params.put("disposable", disposable);
            params.put("payment_source", paymentMode);
            params.put("paymentMode", paymentModeSource);
            params.put("order_from", "Android App");
            params.put("isWalletRedeem", walletRedeemedFlag);
            params.put("walletRedeemAmount", redeemAmount);
            params.put("additionalComment", vSuggestion.getText().toString());
            params.put("payment_source_id", orderId);
            params.put("payment_source_txnid", TXNID);
            params.put("payment_source_txndate", TXNDATE);

            tempCanShowLoaderOnCreateOrderApi = false;
            checkIsFirstTimeUser(params);
        } catch (Exception e) {
            Log.exception(e);
        }
    }
}
