/*
 * Makes two payment checkboxes act as a single choice, Paytm or card, and reports each choice to
 * the host through Callback.onSelectPaymentMode. The constructor selects Paytm at once, so the
 * host receives a mode while it is still being set up.
 */
package dorlelor.app.com.yesmadamservices.module.product.payment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import dorlelor.app.com.yesmadamservices.R;

/**
 * Mode codes that CheckoutManager sends as payment_mode; it routes PREPAID and PAY_TM_ONLINE
 * through Paytm.
 */
class PaymentModeManager {
    static final int PREPAID = 0;
    static final int CASH_ON_DELIVERY = 1;
    static final int PAY_TM_ONLINE = 2;
    static final int PAY_LATER = 3;
    private final Activity activity;
    private final Callback callback;
    private CheckBox vPaytmCheckbox;
    private CheckBox vCreditDebitCheckbox;

    public interface Callback {
        void onLoader(boolean enable);

        void onSelectPaymentMode(String paymentSource, int paymentMode);
    }

    private PaymentModeManager(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;

        vPaytmCheckbox = findViewById(R.id.paytmCheckbox);
        vPaytmCheckbox.setOnClickListener(v -> setPaymentMode(vPaytmCheckbox));

        vCreditDebitCheckbox = findViewById(R.id.debitCreditCheckbox);
        vCreditDebitCheckbox.setOnClickListener(v -> {
            setPaymentMode(vCreditDebitCheckbox);
        });

        setPaymentMode(vPaytmCheckbox);
    }

    private Context getContext() {
        return getActivity();
    }

    public static PaymentModeManager init(Activity activity, Callback callback) {
        return new PaymentModeManager(activity, callback);
    }

    /**
     * Unchecks both boxes and then checks the given one, so one box stays checked even when the
     * checked box is tapped again. The Paytm box reports ("PAYTM", 2), and the card box reports
     * ("PREPAID", 0).
     */
    private void setPaymentMode(CheckBox view) {
        vPaytmCheckbox.setChecked(false);
        vCreditDebitCheckbox.setChecked(false);

        view.setChecked(true);

        if (view == vCreditDebitCheckbox) {
            callback.onSelectPaymentMode("PREPAID", PaymentModeManager.PREPAID);
        } else if (view == vPaytmCheckbox) {
            callback.onSelectPaymentMode("PAYTM", PaymentModeManager.PAY_TM_ONLINE);
        }
    }

    public <T extends View> T findViewById(int id) {
        return (T) activity.findViewById(id);
    }

    public Context getActivity() {
        return activity;
    }
}
