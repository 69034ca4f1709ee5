package dorlelor.app.com.yesmadamservices.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.service.model.ServiceProduct;
import dorlelor.app.com.yesmadamservices.views.activity.ProductCostActivity;

/**
 * One row per person (up to productCount). For each product in that person's selection it lists
 * the alternatives with the same major product id, the one in use ticked. Tapping another
 * alternative asks the screen to swap it in for that person.
 */
public class ProductCostAdapter extends RecyclerView.Adapter<ProductCostAdapter.Holder> {

    private final ProductCostActivity activity;
    private final Service service;
    /**
     * Per person, the products in use; the screen swaps entries in place.
     */
    private final List<List<ServiceProduct>> selectedProducts;
    private final int productCount;
    /**
     * The alternatives, keyed by major product id.
     */
    private final HashMap<String, ArrayList<ServiceProduct>> alternatives;

    public ProductCostAdapter(ProductCostActivity activity, Service service, List<List<ServiceProduct>> selectedProducts,
                              int productCount, HashMap<String, ArrayList<ServiceProduct>> alternatives) {
        this.activity = activity;
        this.service = service;
        this.selectedProducts = selectedProducts;
        this.productCount = productCount;
        this.alternatives = alternatives;
    }

    private static boolean isSameProduct(ServiceProduct product, ServiceProduct other) {
        return product.getProductid() != null && product.getProductid().equalsIgnoreCase(other.getProductid());
    }

    /**
     * Adds one option row; a tap on an option not in use swaps it in for the person.
     */
    private void addOption(LinearLayout container, LayoutInflater inflater, final ServiceProduct option,
                           final ServiceProduct inUse, final int person) {
        Context context = container.getContext();
        View view = inflater.inflate(R.layout.row_product_cost_option, container, false);
        ImageView vCheck = view.findViewById(R.id.vCheck);
        TextView vName = view.findViewById(R.id.vName);
        TextView vPrice = view.findViewById(R.id.vPrice);

        final boolean selected = isSameProduct(option, inUse);
        vCheck.setImageResource(selected ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        vName.setText(option.getProductname());
        Utility.setTextOrHide(vPrice, TextUtils.isEmpty(option.getPrice()) ? null
                : context.getString(R.string.Rs_symbol) + option.getPrice());

        if (!selected) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.notifyAdapter(option, inUse, person);
                }
            });
        }
        container.addView(view);
    }

    @Override
    public int getItemCount() {
        if (selectedProducts == null) {
            return 0;
        }
        return Math.min(productCount, selectedProducts.size());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Context context = holder.itemView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        holder.vPerson.setText(context.getString(R.string.adapters_product_cost_person, position + 1));
        holder.vServiceName.setText(service.getName());

        holder.vProducts.removeAllViews();
        // A copy, because a swap reorders the person's list while this row is being built.
        List<ServiceProduct> inUseList = new ArrayList<>(selectedProducts.get(position));
        for (ServiceProduct inUse : inUseList) {
            List<ServiceProduct> options = alternatives == null ? null : alternatives.get(inUse.getMajorProductId());
            if (options == null || options.isEmpty()) {
                // Nothing to swap for: the product in use is shown alone.
                addOption(holder.vProducts, inflater, inUse, inUse, position);
                continue;
            }
            for (ServiceProduct option : options) {
                addOption(holder.vProducts, inflater, option, inUse, position);
            }
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_cost, parent, false);
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final TextView vPerson;
        private final TextView vServiceName;
        private final LinearLayout vProducts;

        public Holder(@NonNull View view) {
            super(view);
            vPerson = view.findViewById(R.id.vPerson);
            vServiceName = view.findViewById(R.id.vServiceName);
            vProducts = view.findViewById(R.id.vProducts);
        }
    }
}
