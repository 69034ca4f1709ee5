/*
 * Shows a bill in a cancelable dialog: a container of rows filled through AmountRows, plus a
 * separate total label and value. Each setData overload empties the rows before adding its own, so
 * calling either one again, or switching between the service and product forms, leaves no earlier
 * rows behind. Both overloads return the dialog, so show() can be chained. Every amount is
 * prefixed with the rupee symbol read from resources.
 */
package dorlelor.app.com.yesmadamservices.views.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.service.model.OrderSummaryApi;

/**
 * The bill breakdown of an order summary: one row per charge, then the total. setData refills
 * it, so one dialog can be reused for the latest summary.
 */
public class TaxDialog extends BaseDialog {

    private final ViewGroup vRows;
    private final TextView vTotalLabel;
    private final TextView vTotalValue;

    public TaxDialog(Context context) {
        super(context);
        setCancelable(true);
        vRows = findViewById(R.id.vRows);
        vTotalLabel = findViewById(R.id.vTotalLabel);
        vTotalValue = findViewById(R.id.vTotalValue);
        findViewById(R.id.vBtnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Service order: each charge above 0, the taxes, and the total.
     */
    public TaxDialog setData(OrderSummaryApi orderSummaryApi) {
        vRows.removeAllViews();
        // A charge of 0 or less adds no row. For example, a prime time charge of 0 is skipped,
        // while 150 adds "Prime Time Charges" with the symbol and 150.
        addRowIfPositive("Service Charge", orderSummaryApi.getObject().getServicecharge());
        addRowIfPositive("Product Cost", orderSummaryApi.getObject().getProductcost());
        addRowIfPositive("Prime Time Charges", orderSummaryApi.getObject().getPrimetimecharge());
        addRowIfPositive("Premium Service Provider Charges", orderSummaryApi.getObject().getPremiumcharges());
        addRowIfPositive("Transportation Charges", orderSummaryApi.getObject().getTranspotationcharge());
        addRowIfPositive("Disposable Charges", orderSummaryApi.getObject().getDisposable());
        // Unlike the charges above, taxes and the total are always shown, even when they are zero.
        AmountRows.add(vRows, "Taxes", getRupees() + orderSummaryApi.getObject().getTaxTotal());
        setTotal("Total", getRupees() + orderSummaryApi.getObject().getTotal());
        return this;
    }

    /**
     * Product order: product cost, delivery charges, and the amount payable.
     */
    public TaxDialog setData(dorlelor.app.com.yesmadamservices.module.product.payment.OrderSummaryApi.Summary summary) {
        vRows.removeAllViews();
        // Every row here is shown whatever its value; the summary's total appears as the product
        // cost and its payable amount as the total.
        AmountRows.add(vRows, "Product Cost", getRupees() + summary.getTotal());
        AmountRows.add(vRows, "Delivery Charges", getRupees() + summary.getDelivery_charges());
        setTotal("Amount Payable", getRupees() + summary.getPayable());
        return this;
    }

    /**
     * The symbol is read from the dialog's own context on each call rather than kept in a field.
     */
    private String getRupees() {
        return getContext().getString(R.string.Rs_symbol);
    }

    /**
     * The amount is an int, so only whole rupees are shown, without decimals.
     */
    private void addRowIfPositive(String label, int amount) {
        if (amount > 0) {
            AmountRows.add(vRows, label, getRupees() + amount);
        }
    }

    private void setTotal(String label, String value) {
        vTotalLabel.setText(label);
        vTotalValue.setText(value);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_tax;
    }
}
