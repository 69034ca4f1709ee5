/*
 * Shows one tappable heading per sub-category and reports taps back to the owner. Both the item
 * count and each bind read the list from the callback on every call, so changes made in place to
 * that list appear after a notify. The selected sub-category is drawn with a solid pink background
 * and white text, the rest with a grey outline and black text. A tap hands the sub-category at the
 * tapped position to callback.onClickSubCategory.
 */
package dorlelor.app.com.yesmadamservices.module.product.products;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.product.SubCategoryApi;

class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.Holder> {

    private final Callback callback;

    public SubCategoriesAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return callback.getSubCategories().size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SubCategoryApi.SubCategory subCategory = callback.getSubCategories().get(position);

        Resources resources = holder.itemView.getResources();

        holder.vHeading.setText(subCategory.getName());

        // Defaults are set on every bind because holders are recycled; without them a reused row
        // that was selected would stay pink.
        holder.vHeading.setBackground(resources.getDrawable(R.drawable.bg_rectangle_round_stroke_grey));
        holder.vHeading.setTextColor(resources.getColor(R.color.black));

        if (subCategory.isSelected()) {
            holder.vHeading.setBackground(resources.getDrawable(R.drawable.bg_round_solid_pink));
            holder.vHeading.setTextColor(resources.getColor(R.color.white));
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_heading, parent, false);

        return new Holder(view);
    }

    public interface Callback {

        void onClickSubCategory(SubCategoryApi.SubCategory selectedSubCategory);

        List<SubCategoryApi.SubCategory> getSubCategories();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView vHeading;

        public Holder(View itemView) {
            super(itemView);

            vHeading = itemView.findViewById(R.id.vHeading);
            vHeading.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Called before dispatch, so a quick second tap on the same heading does not fire a
            // second selection.
            Utility.disableDoubleClick(v);

            // The position is read at tap time rather than bind time, so the item picked follows
            // the list as it is now.
            if (v == vHeading) callback.onClickSubCategory(callback.getSubCategories().get(getAdapterPosition()));
        }
    }
}
