/*
 * Lists the cart's home-care products read-only. Each row shows the product's number and name,
 * with the quantity when it is above one, and a line price of unit price times quantity. The list
 * is read through Callback.getHomeCareProducts on every count and bind, so the host decides what
 * appears and calls notify after changes.
 */
package dorlelor.app.com.yesmadamservices.module.service.homecare;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;

public class HomeCareProductsAdapter extends RecyclerView.Adapter<HomeCareProductsAdapter.Holder> {

    private final Callback callback;

    public HomeCareProductsAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return callback.getHomeCareProducts().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The currency symbol is looked up again on each bind from the row's context.
        final String SYMBOL = holder.itemView.getContext().getResources().getString(R.string.Rs_symbol);
        HomeCareApi.Product product = callback.getHomeCareProducts().get(position);

        int quantity = product.getQuantity();

        // For example, at position 0 a quantity of 1 gives "1. Name", and a quantity of 3 gives
        // "1. Name(3)". A quantity of 0 also gets no suffix.
        if (quantity <= 1) {
            holder.vName.setText(String.format("%d. %s", (position + 1), product.getName()));
        } else {
            holder.vName.setText(String.format("%d. %s(%d)", (position + 1), product.getName(), quantity));
        }
        // %d needs an integral price and quantity; any other type makes String.format throw. For
        // example, a price of 250 with quantity 2 shows the symbol followed by 500.
        holder.vPrice.setText(String.format("%s%d", SYMBOL, (product.getPrice() * product.getQuantity())));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_services_summary_home_care_product, parent, false));
    }

    public interface Callback {
        List<HomeCareApi.Product> getHomeCareProducts();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final TextView vName, vPrice;

        public Holder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.vName);
            vPrice = itemView.findViewById(R.id.vPrice);
        }
    }

}
