package dorlelor.app.com.yesmadamservices.views.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorlelor.app.com.yesmadamservices.R;

/**
 * The label and amount rows of the bill dialogs (TaxDialog, RateDialog, ConvenienceInfoDialog).
 */
class AmountRows {

    /**
     * Adds a row with the label on the left and the value on the right.
     */
    static void add(ViewGroup vRows, String label, String value) {
        View row = LayoutInflater.from(vRows.getContext()).inflate(R.layout.row_dialog_amount, vRows, false);
        ((TextView) row.findViewById(R.id.vLabel)).setText(label);
        ((TextView) row.findViewById(R.id.vValue)).setText(value);
        vRows.addView(row);
    }
}
