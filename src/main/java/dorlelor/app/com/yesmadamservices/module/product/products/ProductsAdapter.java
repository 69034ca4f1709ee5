/*
 * Binds product rows from the list the callback returns, read afresh on every count, bind and
 * click, so the adapter keeps no copy of its own and shows changes once the RecyclerView is
 * notified. onCreateViewHolder inflates row_product, and each Holder finds its views once, strikes
 * through the MRP text and listens for clicks on the video link, Add, increase and decrease.
 * onBindViewHolder fills the texts and switches visibilities for the product at that position.
 * onClick maps the tapped view to one Callback method for the product at the holder's current
 * position.
 */
package dorlelor.app.com.yesmadamservices.module.product.products;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;

/**
 * Product rows of a sub-category: image, title, description, price and struck-through MRP, the
 * video link when the product has a video, and either Add (not in the cart) or the quantity
 * controls (in the cart). Rows read the live list from the callback.
 */
class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.Holder> {

    private final Callback callback;

    public ProductsAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The count comes from the callback's live list on each call.
        return callback.getProducts().size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductsApi.Product product = callback.getProducts().get(position);
        String currencySymbol = holder.itemView.getResources().getString(R.string.Rs_symbol);

        // An empty or null path leaves the image view untouched.
        if (!TextUtils.isEmpty(product.getHttpPath())) {
            Utility.setImage(product.getHttpPath(), holder.vImage);
        }

        // A null title shows as empty text, and any other title loses its surrounding whitespace.
        holder.vName.setText(product.getTitle() == null ? "" : product.getTitle().trim());

        Utility.setTextOrHide(holder.vDescription, product.getShortDescription());

        // The price text is the currency string followed by the number as Java formats it.
        holder.vPrice.setText(currencySymbol + product.getPrice_for_customer());
        // The MRP is shown only when it is above the price.
        if (product.getMrp() > product.getPrice_for_customer()) {
            // For example, an MRP of 600 and a price of 499 shows the struck-through 600; an MRP
            // equal to the price hides it.
            holder.vMrp.setText(currencySymbol + product.getMrp());
            holder.vMrp.setVisibility(View.VISIBLE);
        } else {
            holder.vMrp.setVisibility(View.GONE);
        }

        // The video link is visible only when the product has a video id, which is the only way
        // onClickVideoTutorial can be reached.
        holder.vVideo.setVisibility(TextUtils.isEmpty(product.getVideoId()) ? View.GONE : View.VISIBLE);

        // A quantity above zero puts the quantity controls in place of Add; zero or less shows
        // Add. The quantity text is set only in the first case.
        if (product.getQuantity() > 0) {
            holder.vAdd.setVisibility(View.GONE);
            holder.vQuantityContainer.setVisibility(View.VISIBLE);
            holder.vQuantity.setText(String.valueOf(product.getQuantity()));
        } else {
            holder.vAdd.setVisibility(View.VISIBLE);
            holder.vQuantityContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product, parent, false));
    }

    public interface Callback {

        List<ProductsApi.Product> getProducts();

        void onAddProduct(ProductsApi.Product product);

        void onClickVideoTutorial(ProductsApi.Product product);

        void onDecreaseProductQuantity(ProductsApi.Product product);

        void onIncreaseProductQuantity(ProductsApi.Product product);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatImageView vImage;
        private final TextView vName;
        private final TextView vDescription;
        private final TextView vPrice;
        private final TextView vMrp;
        private final View vVideo;
        private final View vAdd;
        private final View vQuantityContainer;
        private final View vIncrease;
        private final View vDecrease;
        private final TextView vQuantity;

        public Holder(View v) {
            super(v);
            vImage = v.findViewById(R.id.vImage);
            vName = v.findViewById(R.id.vName);
            vDescription = v.findViewById(R.id.vDescription);
            vPrice = v.findViewById(R.id.vPrice);
            vMrp = v.findViewById(R.id.vMrp);
            // The strike flag is ORed into the existing paint flags so the others are kept, and it
            // is set once per holder because paint flags stay through rebinding.
            vMrp.setPaintFlags(vMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            vVideo = v.findViewById(R.id.vVideo);
            vVideo.setOnClickListener(this);
            vAdd = v.findViewById(R.id.vAdd);
            vAdd.setOnClickListener(this);
            // The increase, decrease and quantity views are looked up inside the quantity
            // container.
            vQuantityContainer = v.findViewById(R.id.increase_decrease_product);
            vIncrease = vQuantityContainer.findViewById(R.id.increase);
            vIncrease.setOnClickListener(this);
            vDecrease = vQuantityContainer.findViewById(R.id.decrease);
            vDecrease.setOnClickListener(this);
            vQuantity = vQuantityContainer.findViewById(R.id.text);
        }

        @Override
        public void onClick(View view) {
            Utility.disableDoubleClick(view);
            try {
                // getAdapterPosition returns -1 when the holder has no bound position, for example
                // while its row is being removed; get(-1) then throws, and the catch logs the
                // exception instead of failing the click.
                ProductsApi.Product product = callback.getProducts().get(getAdapterPosition());
                // Views are compared by identity against this holder's own views; any other view
                // matches nothing and no callback runs.
                if (view == vAdd) {
                    callback.onAddProduct(product);
                } else if (view == vIncrease) {
                    callback.onIncreaseProductQuantity(product);
                } else if (view == vDecrease) {
                    callback.onDecreaseProductQuantity(product);
                } else if (view == vVideo) {
                    callback.onClickVideoTutorial(product);
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }
}
