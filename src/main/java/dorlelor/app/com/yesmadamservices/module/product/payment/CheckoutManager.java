/*
 * Drives the checkout part of the product payment screen. It asks the server for an order summary
 * of the cart, shows the totals, and places the order when the pay button is tapped. Both requests
 * go through callApiByPost, which turns the loader on, and come back to onApiResult, which turns
 * it off and branches on the URL. Paytm and prepaid payments first run the Paytm flow and then
 * post create-order with its transaction details, while other modes post create-order at once. A
 * placed order reaches the host through Callback.onCheckout only after the user dismisses the
 * success dialog.
 */
package dorlelor.app.com.yesmadamservices.module.product.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.misc.PayTmPayment;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.LoginDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.TaxDialog;

/**
 * Built only through init. The constructor looks its views up in the given activity, so that
 * activity's layout must already be set.
 */
class CheckoutManager implements Api.Callback, View.OnClickListener {
    private final Callback callback;
    private final Activity activity;
    private final View vMainContainer;
    private final View vCheckoutContainer;
    private final View vSummaryContainer;
    private final TextView vProductCost;
    private final TextView vDeliveryCharges;
    private final TextView vAmountPayable;
    private final View vTaxInfo;
    private TextView vCheckout;
    /**
     * Null until a successful order-summary reply arrives; refresh and the tax button check it,
     * and checkout reads the payable amount from it.
     */
    private OrderSummaryApi.Summary mOrderSummary;
    /**
     * Set only when a Paytm transaction succeeds, and sent with the purchase-tracking event once
     * create-order succeeds.
     */
    private String paytmOrderId;
    /**
     * Holds one of the PaymentModeManager codes; it is 0, the same value as PREPAID, until
     * setPaymentMode is first called.
     */
    private int paymentMode;
    private String paymentSource;

    /**
     * Implemented by the host screen: onLoader brackets each API call, and onCheckout runs after a
     * placed order is confirmed.
     */
    public interface Callback {
        String getCategoryId();

        void onCheckout();

        void onLoader(boolean enable);
    }

    /**
     * Both containers stay hidden until refresh has a summary to show. The summary request is sent
     * last, after every view is bound, and uses whatever payment mode is set at that moment.
     */
    private CheckoutManager(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;

        vMainContainer = findViewById(R.id.content_payment);
        vMainContainer.setVisibility(View.GONE);

        vCheckoutContainer = findViewById(R.id.vCheckoutContainer);
        vCheckoutContainer.setVisibility(View.GONE);

        vCheckout = findViewById(R.id.vCheckout);
        vCheckout.setOnClickListener(this);

        vSummaryContainer = findViewById(R.id.vSummaryContainer);
        vProductCost = findViewById(R.id.vProductCost);
        vDeliveryCharges = findViewById(R.id.vDeliveryCharges);

        vTaxInfo = findViewById(R.id.vTaxInfo);
        vTaxInfo.setOnClickListener(this);

        vAmountPayable = findViewById(R.id.vAmountPayable);

        fetchOrderSummary();
    }

    /**
     * Every request uses this object as its callback, so onApiResult must tell the replies apart
     * by URL.
     */
    private void callApiByPost(String url, HashMap<String, Object> params) {
        callback.onLoader(true);
        new Api().post(url, params, this);
    }

    /**
     * The amount comes from the last summary; a payable of 0, for example, stops here with a toast
     * and sends no request.
     */
    private void checkout() {
        int amount = mOrderSummary.getPayable();
        if (amount <= 0) {
            Dialogs.showToast(getContext(), "Amount must be greater than 0");
            return;
        }
        // Paytm and prepaid go through the Paytm flow first; other modes create the order directly
        if ((paymentMode == PaymentModeManager.PAY_TM_ONLINE || paymentMode == PaymentModeManager.PREPAID)) {
            new PayTmPayment(getContext())
                    .of(amount)
                    .begin(new PayTmPayment.Callback() {
                        @Override
                        public void onPayTmError(String error) {
                            // A Paytm failure only shows the error, and no order is created.
                            Utility.getAppDialog(getContext(), error).show();
                        }

                        @Override
                        public void onPayTmSuccess(String orderId, String txnId, String txnDate, int status) {
                            submitPaytmOrder(orderId, txnId, txnDate);
                        }
                    });
        } else {
            callApiByPost("/product-sell-to-customer/create-order", getOrderParams());
        }

        // Tracked as soon as payment starts on either branch, before any result arrives.
        Appflyers.getInstance().trackProductPurchaseInitiate(Cart.getInstance().getProductsAsList(),
                mOrderSummary);
    }

    /**
     * Hides both containers so old totals are not shown while the new summary loads; refresh
     * brings them back.
     */
    private void fetchOrderSummary() {
        vMainContainer.setVisibility(View.GONE);
        vCheckoutContainer.setVisibility(View.GONE);

        callApiByPost("/product-sell-to-customer/order-summary", getOrderParams());
    }

    private Context getContext() {
        return getActivity();
    }

    /**
     * Builds the shared body for the summary and create-order calls from the basic params, the
     * current payment mode and the cart. Each product becomes {pid, pQntity}, and a combo also
     * gets prodIds, the ids of all its combo entries flattened across lists. For example, a combo
     * of quantity 2 whose map holds lists [a] and [b, c] becomes {pid, pQntity: 2, prodIds: [a, b,
     * c]}.
     */
    private HashMap<String, Object> getOrderParams() {
        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("order_from", "Android App");
        params.put("fromHomeCare", false);
        params.put("payment_mode", paymentMode);
        params.put("payment_source", String.valueOf(paymentSource));

        try {
            JSONArray products = new JSONArray();

            for (ProductsApi.Product product :
                    Cart.getInstance().getProductsAsList()) {
                JSONObject jProduct = new JSONObject();
                jProduct.put("pid", product.getId());
                jProduct.put("pQntity", product.getQuantity());

                if (product.isProductCombo()) {
                    JSONArray jCombos = new JSONArray();
                    for (List<ProductsApi.Product.ComboProduct> comboProducts : product.getComboProductsMap().values()) {
                        for (ProductsApi.Product.ComboProduct comboProduct : comboProducts) {
                            jCombos.put(comboProduct.getProductid());
                        }
                    }
                    jProduct.put("prodIds", jCombos);
                }

                products.put(jProduct);
            }

            params.put("prods", products);
        } catch (JSONException e) {
            Log.exception(e);
        }

        return params;
    }

    public static CheckoutManager init(Activity activity, Callback callback) {
        return new CheckoutManager(activity, callback);
    }

    /**
     * Uses the same body as a direct order plus the Paytm transaction fields. The order id is kept
     * for the purchase-tracking event.
     */
    private void submitPaytmOrder(String orderId, String txnId, String txnDate) {
        this.paytmOrderId = orderId;
        HashMap<String, Object> params = getOrderParams();
        params.put("payment_source_id", orderId);
        params.put("payment_source_txnid", txnId);
        params.put("payment_source_txndate", txnDate);
        callApiByPost("/product-sell-to-customer/create-order", params);
    }

    /**
     * The return type is inferred from the assignment, so a view of another class fails with
     * ClassCastException in the caller.
     */
    public <T extends View> T findViewById(int id) {
        return (T) activity.findViewById(id);
    }

    public Context getActivity() {
        return activity;
    }

    /**
     * True hides the pay button and false shows it.
     */
    void hidePay(boolean hide) {
        if (hide) {
            vCheckout.setVisibility(View.GONE);
        } else {
            vCheckout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApiResult(String url, String response, String errorMessage, Object tag) {
        callback.onLoader(false);

        if (!(TextUtils.isEmpty(response))) {
            if (url.equalsIgnoreCase("/product-sell-to-customer/order-summary")) {
                try {
                    OrderSummaryApi orderSummaryApi = new Gson().fromJson(response, OrderSummaryApi.class);
                    // Only an exact, case-sensitive "success" keeps the summary; any other status
                    // shows the server's message.
                    if (orderSummaryApi.getStatus().equals("success")) {
                        mOrderSummary = orderSummaryApi.getSummary();
                        refresh();
                    } else {
                        Utility.getAppDialog(getContext(), String.valueOf(orderSummaryApi.getMessage())).show();
                    }
                } catch (Exception e) {
                    // A reply that is not the summary (an error page, no status) is a server fault.
                    Log.exception(e);
                    Dialogs.showToast(getActivity(), "Servers may be temporarily down. Please try after some time");
                }

            } else if (url.equalsIgnoreCase("/product-sell-to-customer/create-order")) {
                try {
                    JSONObject json = new JSONObject(response);
                    String statusCode = json.optString("status_code");
                    String message = json.optString("message");
                    // Here the status is compared ignoring case, and optString reads missing
                    // fields as empty strings.
                    if (json.optString("status").equalsIgnoreCase("success")) {
                        Utility.getAppDialog(getContext(), message)
                                .setCallback(new AppDialog.Callback() {
                                    @Override
                                    public void onClickOk() {
                                        super.onClickOk();
                                        // Waiting for OK leaves the success message on screen
                                        // before the host clears the cart and moves on.
                                        callback.onCheckout();
                                    }
                                })
                                .show();
                        // Tracked at once, with paytmOrderId as set by the last Paytm success, or
                        // null if there was none.
                        Appflyers.getInstance().trackProductPurchase(paytmOrderId,
                                Cart.getInstance().getProductsAsList(), mOrderSummary);
                    } else {
                        Utility.getAppDialog(getContext(), message).show();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                    Dialogs.showToast(getActivity(), "Servers may be temporarily down. Please try after some time");
                }
            }
        } else {
            Dialogs.showToast(getActivity(), "Servers may be temporarily down. Please try after some time");
        }
    }

    @Override
    public void onClick(View v) {
        // Guards both buttons against repeated taps.
        Utility.disableDoubleClick(v);

        if (v == vTaxInfo) {
            // Tax details need a loaded summary, so taps before it arrives do nothing.
            if (mOrderSummary == null) return;
            new TaxDialog(getContext())
                    .setData(mOrderSummary)
                    .show();
        } else if (v == vCheckout) {
            Utility.disableDoubleClick(v);

            if (Cart.getInstance().isEmpty()) {
                Utility.getAppDialog(getContext(), "Cart is empty. Add products in cart to proceed").show();
                return;
            }

            if (!User.getInstance().isLoggedIn()) {
                // A logged-out user must log in first, and checkout goes on only after OTP
                // verification. The checkout bar is hidden while the dialog is open and shown
                // again when it closes.
                new LoginDialog(getContext(), new LoginDialog.Callback() {
                    @Override
                    public void onClose() {
                        vCheckoutContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onOtpVerified() {
                        checkout();
                    }

                    @Override
                    public void onShow() {
                        vCheckoutContainer.setVisibility(View.GONE);
                    }
                })
                        .show();
            } else {
                checkout();
            }
        }

    }

    /**
     * With no summary, only the summary block is hidden. Otherwise all three containers are shown
     * and filled; a payable of 499, for example, puts the symbol then 499 in the amount field and
     * "PAY " plus the symbol and 499 on the button.
     */
    public void refresh() {
        if (mOrderSummary == null) {
            vSummaryContainer.setVisibility(View.GONE);
            return;
        }

        vMainContainer.setVisibility(View.VISIBLE);
        vCheckoutContainer.setVisibility(View.VISIBLE);
        vSummaryContainer.setVisibility(View.VISIBLE);
        String rupeesSymbol = getContext().getResources().getString(R.string.Rs_symbol);

        vProductCost.setText(rupeesSymbol + mOrderSummary.getTotal());
        vDeliveryCharges.setText(rupeesSymbol + mOrderSummary.getDelivery_charges());
        vAmountPayable.setText(rupeesSymbol + mOrderSummary.getPayable());

        vCheckout.setText("PAY " + rupeesSymbol + mOrderSummary.getPayable());
    }

    /**
     * Called by the host whenever a mode is picked, and applies to the next body that
     * getOrderParams builds.
     */
    void setPaymentMode(String paymentSource, int mode) {
        this.paymentSource = paymentSource;
        this.paymentMode = mode;
    }
}
