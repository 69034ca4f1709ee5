/*
 * Drives the checkout bar of the cart summary screen. It fills the price views from the shared
 * Cart singleton and handles a checkout tap in one of three ways: an empty-cart dialog, a login
 * dialog, or a direct call to the host's onCheckout. The host must have set its content view
 * before init, because the constructor looks up views in the activity and calls refresh at once.
 * Showing and hiding the loader is left to the host through Callback.onLoader.
 */
package dorlelor.app.com.yesmadamservices.module.product.summary;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.dialog.LoginDialog;

class CheckoutManager implements Api.Callback, View.OnClickListener {

    private final Activity activity;
    private final Callback callback;

    private View vCheckoutContainer;
    private View vCheckout;

    private TextView vAmountPayableCheckout;

    /**
     * Private, so instances come only through init; views are looked up once and kept, and refresh
     * runs immediately so the bar shows current totals on first display.
     */
    private CheckoutManager(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.vCheckoutContainer = findViewById(R.id.vCheckoutContainer);
        this.vCheckout = findViewById(R.id.vCheckout);
        this.vCheckout.setOnClickListener(this);
        this.vAmountPayableCheckout = findViewById(R.id.vAmountPayableCheckout);
        refresh();
    }

    /**
     * Raises the host loader before the request; onApiResult hides it again when the result comes
     * back.
     */
    private void callApiByPost(String url, HashMap<String, Object> dataToSend) {
        callback.onLoader(true);
        new Api().post(url, dataToSend, this);
    }

    private Context getContext() {
        return getActivity();
    }

    public static CheckoutManager init(Activity activity, Callback callback) {
        return new CheckoutManager(activity, callback);
    }

    /**
     * The unchecked cast lets callers assign straight to the expected view type; a wrong type
     * shows up as a ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        return (T) activity.findViewById(viewId);
    }

    public Context getActivity() {
        return activity;
    }

    @Override
    public void onApiResult(String url, String response, String errorMessage, Object tag) {
        callback.onLoader(false);
        if (TextUtils.isEmpty(response)) {
            Dialogs.showToast(getActivity(), "Servers may be temporarily down. Please try after some time");
        }
    }

    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);
        if (view == vCheckout) {
            // Checks run in order, empty cart first and login second, so a logged-out user with an
            // empty cart sees only the empty-cart dialog.
            if (Cart.getInstance().isEmpty()) {
                Utility.getAppDialog(getContext(), "Cart is empty. Add products in cart to proceed").show();
            } else if (!User.getInstance().isLoggedIn()) {
                // While the login dialog is up the checkout bar is hidden, and it comes back when
                // the dialog closes; a verified OTP continues into the same onCheckout path as a
                // logged-in user.
                new LoginDialog(getContext(), new LoginDialog.Callback() {

                    @Override
                    public void onClose() {vCheckoutContainer.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onOtpVerified() {
                        callback.onCheckout();
                    }

                    @Override
                    public void onShow() {vCheckoutContainer.setVisibility(View.GONE);

                    }
                }).show();
            } else {
                callback.onCheckout();
            }
        }
    }

    /**
     * Recomputes every total from the Cart on each call, so it can run any number of times; e.g.
     * an MRP total of 1000 and a price total of 800 show 800 payable and 200 saved, and the saving
     * goes negative if price exceeds MRP.
     */
    public void refresh() {
        TextView vActualPriceLabel = findViewById(R.id.vActualPriceLabel);
        TextView vActualPrice = findViewById(R.id.vActualPrice);
        TextView vTotalSaving = findViewById(R.id.vTotalSaving);
        TextView vAmountPayable = findViewById(R.id.vAmountPayable);

        int mrpValue = Cart.getInstance().getTotalMrp();
        int netAmountLeftToPay = Cart.getInstance().getTotalPrice();
        int saving = mrpValue - netAmountLeftToPay;
        String currency_symbol =  getContext().getResources().getString(R.string.Rs_symbol);
        vAmountPayable.setText(currency_symbol + netAmountLeftToPay);
        vAmountPayableCheckout.setText(currency_symbol + netAmountLeftToPay);
        vActualPrice.setText(currency_symbol + mrpValue);
        // Only the suffix changes: one product reads "(1 item)", three read "(3 items)", and an
        // empty cart reads "(0 item)".
        if (Cart.getInstance().getSize() > 1) {
            vActualPriceLabel.setText("Actual Price (" + Cart.getInstance().getSize() + " items)");
        } else {
            vActualPriceLabel.setText("Actual Price (" + Cart.getInstance().getSize() + " item)");
        }

        vTotalSaving.setText(currency_symbol + saving);
    }

    /**
     * Implemented by the host activity; onLoader toggles its progress dialog and onCheckout moves
     * on to payment.
     */
    public interface Callback {
        String getCategoryId();

        void onCheckout();

        void onLoader(boolean show);
    }

}
