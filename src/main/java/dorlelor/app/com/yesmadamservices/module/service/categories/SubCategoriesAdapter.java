/*
 * Binds subcategories to a grid of rows, each with a round image and a title. It reads the list
 * and click target from its Callback on every bind and count, so the owner can refill the list in
 * place and then notify. Only a tap on the image is reported back.
 */
package dorlelor.app.com.yesmadamservices.module.service.categories;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.services.SubCategory;

public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.Holder> {
    private final Callback mCallback;

    public interface Callback {
        List<SubCategory> getSubCategories();

        void onClickSubCategory(SubCategory subCategory);
    }

    public SubCategoriesAdapter(Callback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_detail_sub_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Reads straight from the owner's list, which must not change without a matching notify
        // call or positions will not line up.
        SubCategory subCategory = mCallback.getSubCategories().get(position);

        // Uses the placeholder image when the path is empty or is the literal text "null".
        if (TextUtils.isEmpty(subCategory.getHttppath()) || "null".equalsIgnoreCase(subCategory.getHttppath()))
            holder.vImage.setImageResource(R.drawable.placeholder_1);
        else
            Utility.setImage(subCategory.getHttppath(), holder.vImage);

        holder.vTitle.setText(subCategory.getSubCat());
    }

    @Override
    public int getItemCount() {
        return mCallback.getSubCategories().size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CircleImageView vImage;
        private final TextView vTitle;

        public Holder(@NonNull View itemView) {
            super(itemView);
            vImage = itemView.findViewById(R.id.image);
            vTitle = itemView.findViewById(R.id.title);

            // Only the image is clickable; the title and the rest of the row ignore taps.
            vImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);

            // Skips clicks while the holder has no adapter position, for example during a removal,
            // so the list is never indexed with NO_POSITION.
            if (v == vImage && getAdapterPosition() != RecyclerView.NO_POSITION) mCallback.onClickSubCategory(mCallback.getSubCategories().get(getAdapterPosition()));
        }
    }
}
