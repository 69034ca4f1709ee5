/*
 * Lists product categories, each as a round image with a title. The list is read fresh from the
 * Callback for the count, for binding and for clicks. Tapping a row's image reports the category
 * at the holder's current position back to the Callback.
 */
package dorlelor.app.com.yesmadamservices.module.product.categories;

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
import dorlelor.app.com.yesmadamservices.module.product.CategoriesApi;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.Holder> {
    private final Callback mCallback;

    public CategoriesAdapter(Callback callback) {
        mCallback = callback;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the host's list, so the host must notify the adapter
        // whenever that list changes.
        return mCallback.getCategories()
                .size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CategoriesApi.Category category = mCallback.getCategories()
                .get(position);
        // An image is loaded only when the category has a non-empty path.
        if (!TextUtils.isEmpty(category.getHttppath())) {
            Utility.setImage(category.getHttppath(), holder.vImage);
        }
        holder.vTitle.setText(category.getName());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_product_categories_category, viewGroup, false);
        return new Holder(v);
    }

    public interface Callback {
        List<CategoriesApi.Category> getCategories();

        void onClickCategory(CategoriesApi.Category category);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CircleImageView vImage;
        private final TextView vTitle;

        public Holder(@NonNull View itemView) {
            super(itemView);

            vImage = itemView.findViewById(R.id.image);
            vTitle = itemView.findViewById(R.id.title);

            // Only the image is clickable; tapping the title does nothing.
            vImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Utility.disableDoubleClick(view);

            // A holder reports NO_POSITION while a layout is pending, and such taps are dropped.
            if (view == vImage && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onClickCategory(mCallback.getCategories()
                        .get(getAdapterPosition()));
            }
        }
    }
}
