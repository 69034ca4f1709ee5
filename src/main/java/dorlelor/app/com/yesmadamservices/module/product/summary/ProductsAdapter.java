/*
 * Binds cart products to summary rows in a RecyclerView. The adapter keeps no list of its own: the
 * item count, binding and clicks all read the list from its Callback on each call, so the owner
 * must notify the adapter after that list changes. Each row shows a numbered name, the price, a
 * struck-through MRP, a bulleted description, the combo contents and the quantity. Its increase,
 * decrease, remove and change buttons pass the row's product back through the Callback.
 */
package dorlelor.app.com.yesmadamservices.module.product.summary;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;
import dorlelor.app.com.yesmadamservices.views.custom.ExpandableTextView;
import dorlelor.app.com.yesmadamservices.views.custom.VerticalImageSpan;

class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.Holder> {

    private final Callback callback;

    public ProductsAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // Asks the callback every time, so the count always matches whatever list the callback
        // returns at that moment.
        return callback.getProducts().size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // Populate Data

        ProductsApi.Product product = callback.getProducts().get(position);

        String currency_symbol =  holder.itemView.getContext().getResources().getString(R.string.Rs_symbol);

        // Names are trimmed; a blank name hides the view, otherwise position 0 with "Facial" shows
        // "1. Facial". Every optional view is set to VISIBLE or GONE in both branches because
        // recycled holders keep the previous row's state.
        String name = product.getTitle().trim();
        if (!TextUtils.isEmpty(name)) {
            holder.vName.setText(String.format("%d%s%s", position + 1, ". ", name));
            holder.vName.setVisibility(View.VISIBLE);
        } else {
            holder.vName.setVisibility(View.GONE);
        }

        // The price is always shown, prefixed with the currency symbol from resources.
        holder.vPrice.setText(currency_symbol + product.getTotalPrice_for_customer());

        int mrp = product.getTotalMrp();
        // An MRP of 0 hides the struck-through MRP instead of showing the symbol followed by 0.
        if (mrp != 0) {
            holder.vMrp.setText(String.format("%s%s", currency_symbol, mrp));
            holder.vMrp.setVisibility(View.VISIBLE);
        } else {
            holder.vMrp.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(product.getShortDescription())) {
            holder.expandableTextView.setVisibility(View.GONE);
        } else {
            // Each description line gets a leading space, which the span replaces with a grey dot
            // image, followed by two spaces of padding; for "A\nB" the text is "   A\n   B\n" with
            // dots at indices 0 and 5.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (String line : product.getShortDescription().split("\n")) {
                builder.append(" ");
                int start = builder.length() - 1;
                builder.append("  ");
                builder.append(line + "\n");
                builder.setSpan(new VerticalImageSpan(holder.itemView.getContext(), R.drawable.ic_dot_grey), start, start + 1, 0);
            }
            holder.expandableTextView.setText(builder);
            holder.expandableTextView.setVisibility(View.VISIBLE);
        }

        if (product.isProductCombo()) {
            holder.vChangeProductContainer.setVisibility(View.VISIBLE);
            StringBuilder selectedProducts = new StringBuilder();
            int number = 1;
            HashMap<Integer, List<ProductsApi.Product.ComboProduct>> comboProductHashMap = product.getComboProductsMap();

            // Keys are read as 0 to size-1, so the combo groups must be keyed by consecutive
            // integers starting at 0.
            for (int i = 0; i < comboProductHashMap.size(); i++) {
                List<ProductsApi.Product.ComboProduct> comboProductList = comboProductHashMap.get(i);
                for (int k = 0; k < comboProductList.size(); k++) {
                    ProductsApi.Product.ComboProduct comboProduct = comboProductList.get(k);
                    selectedProducts.append(number++);
                    selectedProducts.append(". ");
                    selectedProducts.append(comboProduct.getProductname());
                    selectedProducts.append("\n");
                }
            }
            holder.vSelectedProducts.setText(selectedProducts);

        } else {
            holder.vChangeProductContainer.setVisibility(View.GONE);
        }

        // The quantity is set on every bind because recycled rows would otherwise show another
        // product's count.
        holder.vProductQuantity.setText(String.valueOf(product.getQuantity()));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_summary_product, parent, false));
    }

    /**
     * Finds each row's views once and handles its four buttons; the MRP strike-through and the
     * change-link underline are applied here, once per holder, so binds do not repeat them.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vName;
        private final View vRemove;
        private final TextView vPrice;
        private final TextView vMrp;
        private final TextView vChangeProduct;
        private final TextView vSelectedProducts;
        private final TextView vProductQuantity;

        private final View vIncreaseProduct;
        private final View vDecreaseProduct;
        private final View vChangeProductContainer;

        private ExpandableTextView expandableTextView;


        public Holder(View v) {
            super(v);
            vName = v.findViewById(R.id.vName);
            // The quantity controls sit in an included container, so increase, decrease and the
            // count are looked up inside it.
            View vQuantityContainer = v.findViewById(R.id.increase_decrease_product);
            vIncreaseProduct = vQuantityContainer.findViewById(R.id.increase);
            vIncreaseProduct.setOnClickListener(this);
            vDecreaseProduct = vQuantityContainer.findViewById(R.id.decrease);
            vDecreaseProduct.setOnClickListener(this);
            vProductQuantity = vQuantityContainer.findViewById(R.id.text);
            vRemove = v.findViewById(R.id.vRemove);
            vRemove.setOnClickListener(this);
            vPrice = v.findViewById(R.id.vPrice);
            vMrp = v.findViewById(R.id.vMrp);
            vMrp.setPaintFlags(vMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            vChangeProduct = v.findViewById(R.id.vChangeProduct);
            vChangeProduct.setPaintFlags(vChangeProduct.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            vChangeProduct.setOnClickListener(this);
            expandableTextView = v.findViewById(R.id.expand_text_view);
            vChangeProductContainer = v.findViewById(R.id.vChangeProductContainer);
            vSelectedProducts = v.findViewById(R.id.vSelectedProducts);
        }

        @Override
        public void onClick(View view) {
            Utility.disableDoubleClick(view);
            try {
                // The product is fetched by the adapter position at click time, not the position
                // used at bind time; a row being removed reports -1, get throws, and the exception
                // is logged instead of propagating, as is any exception from the callback handler.
                ProductsApi.Product product = callback.getProducts().get(getAdapterPosition());
                if (view == vChangeProduct) {
                    callback.onClickChangeProduct(product);
                } else if (view == vIncreaseProduct) {
                    callback.onClickIncreaseProduct(product);
                } else if (view == vDecreaseProduct) {
                    callback.onClickDecreaseProduct(product);
                } else if (view == vRemove) {
                    callback.onClickRemoveProduct(product);
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    /**
     * getProducts supplies the list used for the count, binding and clicks; each click method
     * receives the tapped row's product.
     */
    public interface Callback {
        List<ProductsApi.Product> getProducts();

        void onClickChangeProduct(ProductsApi.Product product);

        void onClickDecreaseProduct(ProductsApi.Product product);

        void onClickIncreaseProduct(ProductsApi.Product product);

        void onClickRemoveProduct(ProductsApi.Product product);

    }

}
