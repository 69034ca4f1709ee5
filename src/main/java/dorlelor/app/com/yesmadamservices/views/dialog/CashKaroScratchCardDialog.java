/*
 * Runs a scratch-card dialog in two stages. The first tap on the cover hides it and shows the
 * Paytm field and Save button; Save then checks and stores the number. The order id is held only
 * to be passed back on Save, so it should be set with setOrderId first, otherwise the callback
 * gets null.
 */
package dorlelor.app.com.yesmadamservices.views.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.storage.App;

/**
 * A CashKaro scratch card for one order. Tapping the cover reveals the amount won, reports
 * onScratch and asks for a Paytm number (filled with the last one saved). Save keeps the number,
 * closes and reports it with the order id; Close just closes.
 */
public class CashKaroScratchCardDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The cover is hidden on its first tap and cannot be tapped again, so onScratch fires at most
     * once per dialog. onSavePaytmNumber fires only after a number passes the check.
     */
    public interface Callback {
        void onScratch();

        void onSavePaytmNumber(String paytmNumber, String orderId);
    }

    private final Callback callback;
    private final View vScratchCover;
    private final View vPaytmContainer;
    private final EditText vPaytmNumber;
    private final View vBtnSave;
    private final View vBtnClose;
    private String orderId;

    public CashKaroScratchCardDialog(Context context, int amount, Callback callback) {
        super(context);
        setCancelable(true);
        this.callback = callback;
        TextView vAmount = findViewById(R.id.vAmount);
        // The amount is shown as a whole number after the Rs_symbol string. For example, 50 gives
        // "You won " plus the symbol plus "50".
        vAmount.setText("You won " + context.getString(R.string.Rs_symbol) + amount);
        vScratchCover = findViewById(R.id.vScratchCover);
        vPaytmContainer = findViewById(R.id.vPaytmContainer);
        vPaytmNumber = findViewById(R.id.vPaytmNumber);
        // Prefilled with the saved number, so a returning user can press Save without typing.
        vPaytmNumber.setText(App.getInstance().getPayTmNumber());
        vBtnSave = findViewById(R.id.vBtnSave);
        vBtnClose = findViewById(R.id.vBtnClose);
        vScratchCover.setOnClickListener(this);
        vBtnSave.setOnClickListener(this);
        vBtnClose.setOnClickListener(this);
    }

    public CashKaroScratchCardDialog setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view == vScratchCover) {
            vScratchCover.setVisibility(View.GONE);
            vPaytmContainer.setVisibility(View.VISIBLE);
            vBtnSave.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onScratch();
            }
        } else if (view == vBtnSave) {
            // The number is trimmed first, so spaces around it don't fail the mobile-number check.
            String paytmNumber = vPaytmNumber.getText().toString().trim();
            if (!Utility.isValidMobileNumber(paytmNumber)) {
                vPaytmNumber.setError("Please enter valid mobile number");
                // On a failed check the dialog stays open with an error on the field, and nothing
                // is saved or reported.
                return;
            }
            // Steps run in order: store the number, close the dialog, then report.
            App.getInstance().savePaytmNumber(paytmNumber);
            dismiss();
            if (callback != null) {
                callback.onSavePaytmNumber(paytmNumber, orderId);
            }
        } else if (view == vBtnClose) {
            dismiss();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cash_karo_scratch_card;
    }
}
