/*
 * Lists categories as image tiles, reading the list from the callback on every count, bind and
 * click rather than holding its own. A selection stroke shows for a category whose isSelected() is
 * true and is hidden otherwise, so selection lives in the Category objects. After changing it, the
 * owner must notify the adapter before the stroke will redraw. Tapping a tile hands the Category
 * at that adapter position back to the callback.
 */
package dorlelor.app.com.yesmadamservices.module.service.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.categories.Category;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.Holder>
{
    public interface Callback
    {
        List<Category> getCategories();

        void onClickCategory(Category category);
    }

    private final Callback mCallback;

    public CategoriesAdapter(Callback callback)
    {
        mCallback = callback;
    }

    @Override
    public int getItemCount()
    {
        return mCallback.getCategories().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        Category category = mCallback.getCategories().get(position);

        String imageUrl = category.getImage();
        Utility.setImage(imageUrl, holder.vImage);

        // Visibility is set in both branches because holders are recycled. A row that showed a
        // selected category would otherwise keep its stroke when rebound to an unselected one.
        boolean selected = category.isSelected();

        if (selected) {
            holder.vStroke.setVisibility(View.VISIBLE);
        } else {
            holder.vStroke.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_service_categories_category, parent, false);

        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private final View vStroke;
        private final AppCompatImageView vImage;

        public Holder(@NonNull View itemView)
        {
            super(itemView);

            vStroke = itemView.findViewById(R.id.vStroke);
            // Starts hidden until onBindViewHolder sets it from the bound category.
            vStroke.setVisibility(View.GONE);

            vImage = itemView.findViewById(R.id.image);
            vImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            Utility.disableDoubleClick(v);

            // getAdapterPosition is NO_POSITION (-1) while the holder is being removed or awaits
            // layout. Skipping then avoids calling get(-1) on the list.
            if (v == vImage && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onClickCategory(mCallback.getCategories().get(getAdapterPosition()));
            }
        }
    }
}
