/*
 * Drives a home-care products section inside a host activity's layout, reading everything from the
 * HomeCareProductsCart singleton. It serves as the adapter's callback, so the rows are the cart's
 * current list. The amount text is the currency symbol followed by the cart's total price. The
 * host creates it with init after its content view is set, and calls manageVisibility after the
 * cart changes.
 */
package dorlelor.app.com.yesmadamservices.module.service.homecare;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.module.service.HomeCareProductsCart;

public class HomeCareProductsManager implements HomeCareProductsAdapter.Callback {
    private final Activity activity;
    private final View vHomeCareContainer;
    private final TextView vHomeCareProductsAmount;
    /**
     * Created with this as its callback, so the adapter reads rows through getHomeCareProducts.
     */
    private final HomeCareProductsAdapter homeCareProductsAdapter;

    /**
     * The amount and the visibility are read from the cart here, and read again by each
     * manageVisibility call.
     */
    private HomeCareProductsManager(Activity activity) {
        this.activity = activity;
        this.vHomeCareContainer = findViewById(R.id.vHomeCareContainer);
        this.vHomeCareContainer.setVisibility(View.GONE);

        final RecyclerView vHomeCareProducts = findViewById(R.id.vHomeCareProducts);
        this.vHomeCareProductsAmount = findViewById(R.id.vHomeCareProductsAmount);
        this.homeCareProductsAdapter = new HomeCareProductsAdapter(this);
        vHomeCareProducts.setAdapter(homeCareProductsAdapter);

        // The cart total is joined to the symbol by string concatenation, using its default string
        // form.
        this.vHomeCareProductsAmount.setText(getActivity().getString(R.string.Rs_symbol) + HomeCareProductsCart.getInstance().getTotalPrice());

        if (getHomeCareProducts().isEmpty()) {
            vHomeCareContainer.setVisibility(View.GONE);
        } else {
            vHomeCareContainer.setVisibility(View.VISIBLE);
        }
    }

    private Context getContext() {
        return getActivity();
    }

    /**
     * The constructor looks up vHomeCareContainer, vHomeCareProducts and vHomeCareProductsAmount
     * in the activity right away. Call this only after a layout with those ids is set, or the
     * lookups return null and the calls on them throw.
     */
    public static HomeCareProductsManager init(@NonNull Activity activity) {
        return new HomeCareProductsManager(activity);
    }

    /**
     * Reads the cart again: the rows, the amount and whether the section shows at all.
     */
    public void manageVisibility() {
        homeCareProductsAdapter.notifyDataSetChanged();
        this.vHomeCareProductsAmount.setText(getActivity().getString(R.string.Rs_symbol) + HomeCareProductsCart.getInstance().getTotalPrice());

        if (getHomeCareProducts().isEmpty()) {
            vHomeCareContainer.setVisibility(View.GONE);
        } else {
            vHomeCareContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to the activity. The return type is inferred from the assignment, so a wrong
     * target type fails only at runtime with a ClassCastException.
     */
    public <T extends View> T findViewById(int id) {
        return activity.findViewById(id);
    }

    public Context getActivity() {
        return activity;
    }

    @Override
    public List<HomeCareApi.Product> getHomeCareProducts() {
        return HomeCareProductsCart.getInstance().getProductsAsList();
    }

    public interface Callback {

    }

}
