/*
 * Lists the home-care products that Callback.getProducts returns and turns taps into callback
 * calls; the adapter holds no list or cart of its own. onBindViewHolder draws each row from the
 * product's current quantity, and Holder.onClick looks the product up again by adapter position
 * and hands it, with that position, to onAddProduct, onIncreaseProductQuantity or
 * onDecreaseProductQuantity. The adapter never changes a quantity or notifies itself, so a row
 * shows a tap's effect only after the implementer changes the product and notifies the adapter.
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
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;

/**
 * Home-care products with an add button, or the quantity controls once a product is in the cart.
 * Rows are read from the callback on every call and taps are reported with the row position.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.Holder> {

    private final Callback callback;

    public ProductsAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The count follows the callback's list as it stands at this moment, so the implementer
        // must notify the adapter after changing that list.
        return callback.getProducts().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final String SYMBOL = holder.itemView.getContext().getString(R.string.Rs_symbol);
        HomeCareApi.Product product = callback.getProducts().get(position);

        holder.vName.setText(product.getName());
        // A price of 250 shows as the Rs_symbol string followed by "250".
        holder.vPrice.setText(SYMBOL + product.getPrice());
        holder.vQuantity.setText(String.valueOf(product.getQuantity()));

        // A product with no quantity is not in the cart, so it offers "Add" instead of the
        // quantity controls.
        if (product.getQuantity() > 0) {
            // Both branches set both views because holders are recycled: a holder last bound to an
            // in-cart product would otherwise keep its quantity controls for a product whose
            // quantity is 0.
            holder.vAdd.setVisibility(View.GONE);
            holder.vIncreaseDecrease.setVisibility(View.VISIBLE);
        } else {
            holder.vAdd.setVisibility(View.VISIBLE);
            holder.vIncreaseDecrease.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_care_product, parent, false));
    }

    /**
     * Implemented by HomeCareProductsActivity, which changes the quantities and the cart.
     */
    public interface Callback {
        List<HomeCareApi.Product> getProducts();

        void onAddProduct(HomeCareApi.Product product, int position);

        void onDecreaseProductQuantity(HomeCareApi.Product product, int position);

        void onIncreaseProductQuantity(HomeCareApi.Product product, int position);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView vName, vPrice, vQuantity;
        private final View vAdd, vIncreaseDecrease, vIncrease, vDecrease;

        /**
         * The quantity buttons and count live inside the increase_decrease_product sub-layout.
         */
        public Holder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.vName);
            vPrice = itemView.findViewById(R.id.vPrice);
            vAdd = itemView.findViewById(R.id.vAdd);
            vAdd.setOnClickListener(this);
            vIncreaseDecrease = itemView.findViewById(R.id.increase_decrease_product);
            vIncrease = vIncreaseDecrease.findViewById(R.id.increase);
            vIncrease.setOnClickListener(this);
            vDecrease = vIncreaseDecrease.findViewById(R.id.decrease);
            vDecrease.setOnClickListener(this);
            vQuantity = vIncreaseDecrease.findViewById(R.id.text);
        }

        @Override
        public void onClick(View view) {
            Utility.disableDoubleClick(view);
            // NO_POSITION comes while the row is being removed or a layout is pending, and using
            // it as an index would fail.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            try {
                // The product is read from the list now rather than kept from binding, so the
                // callback gets the product currently at the tapped position.
                HomeCareApi.Product product = callback.getProducts().get(position);
                if (view == vAdd) {
                    callback.onAddProduct(product, position);
                } else if (view == vIncrease) {
                    callback.onIncreaseProductQuantity(product, position);
                } else if (view == vDecrease) {
                    callback.onDecreaseProductQuantity(product, position);
                }
            } catch (Exception e) {
                // A list that shrank since binding makes get throw; that exception, or one thrown
                // inside a callback, is logged and the tap is dropped.
                Log.exception(e);
            }
        }
    }
}
