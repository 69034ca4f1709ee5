/*
 * Builds a read-only bill dialog entirely in its constructor. Each info entry becomes a row
 * through AmountRows, followed by a Total row, and OK only dismisses. The entries and the total
 * both go through formatAmount, so all figures share one format.
 */
package dorlelor.app.com.yesmadamservices.views.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.service.model.ConvenienceInfoApiModel;

/**
 * The convenience fee breakdown: one row per part (text and price), then the final amount.
 */
public class ConvenienceInfoDialog extends BaseDialog {

    public ConvenienceInfoDialog(Activity activity, double finalAmount, ArrayList<ConvenienceInfoApiModel.Info> infoList) {
        super(activity);
        setCancelable(true);
        ViewGroup vRows = findViewById(R.id.vRows);
        // A null list gives no part rows, only the total.
        if (infoList != null) {
            for (ConvenienceInfoApiModel.Info info : infoList) {
                AmountRows.add(vRows, info.getText(), formatAmount(info.getPrice()));
            }
        }
        ((TextView) findViewById(R.id.vTotalLabel)).setText("Total");
        ((TextView) findViewById(R.id.vTotalValue)).setText(formatAmount(finalAmount));
        findViewById(R.id.vBtnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Whole amounts without decimals ("₹49"), others with two ("₹8.82").
     */
    private String formatAmount(double amount) {
        String rupees = getContext().getString(R.string.Rs_symbol);
        // This tests for a whole number. rint(49.0) equals 49.0, so it prints 49. rint(8.82) is
        // 9.0, which differs, so 8.82 takes the two-decimal branch.
        if (amount == Math.rint(amount)) {
            return rupees + (long) amount;
        }
        // Locale.ENGLISH keeps the decimal separator a dot, even on devices whose locale uses a
        // comma.
        return rupees + String.format(Locale.ENGLISH, "%.2f", amount);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_convenience_info;
    }
}
