package dorlelor.app.com.yesmadamservices.views.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseDialog;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.service.model.Service;

/**
 * The rate card of a category: its standard and premium per-minute charges, taken from the
 * category's services in the cart, with the one that applies to this booking marked. With no
 * service of the category in the cart, it says so instead.
 */
public class RateDialog extends BaseDialog {

    public RateDialog(Activity activity, String categoryId) {
        super(activity);
        setCancelable(true);
        ViewGroup vRows = findViewById(R.id.vRows);
        String perMinCharge = null;
        String premiumPrice = null;
        // The charges are per category, so any service of it carries them; like the slot
        // request, the last one is used.
        for (Service service : Cart.getServices(categoryId).values()) {
            perMinCharge = service.getPerMinCharge();
            premiumPrice = service.getPremiumPrice();
        }
        // "servicetype" is "1" when the booking got a premium service provider.
        boolean premium = PreferenceHandler.readString(activity, "servicetype", "0").equalsIgnoreCase("1");
        String rupees = activity.getString(R.string.Rs_symbol);
        if (!TextUtils.isEmpty(perMinCharge)) {
            AmountRows.add(vRows, "Standard Charge" + (premium ? "" : " (applied)"), rupees + perMinCharge + " / min");
        }
        if (!TextUtils.isEmpty(premiumPrice)) {
            AmountRows.add(vRows, "Premium Charge" + (premium ? " (applied)" : ""), rupees + premiumPrice + " / min");
        }
        findViewById(R.id.vNoRates).setVisibility(vRows.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.vBtnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_rate;
    }
}
