/*
 * Keeps its own copy of the main categories, filled by update, and binds each one into a tile with
 * an image and a name. A click maps the holder's adapter position back into that copy and passes
 * the category to the Callback. When the Callback is null, taps do nothing.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.home.MainCategoryApi;

/**
 * The home screen's main categories: image and name per tile. Tapping a tile reports its category.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.Holder> {

    private final Callback callback;
    /**
     * A private copy owned by the adapter. It is never null, so getItemCount needs no check.
     */
    private final List<MainCategoryApi.MainCategory> categories = new ArrayList<>();

    public CategoriesAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter.
     */
    public void update(List<MainCategoryApi.MainCategory> mainCategories) {
        categories.clear();
        // A null list empties the adapter instead of failing.
        if (mainCategories != null) {
            categories.addAll(mainCategories);
        }
        // Notifies the whole set, because the old and new lists are not compared item by item.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MainCategoryApi.MainCategory category = categories.get(position);
        Utility.setImage(category.getImage(), holder.vImage);
        holder.vName.setText(category.getCategory());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_category, parent, false);
        return new Holder(view);
    }

    public interface Callback {
        void onClickCategory(MainCategoryApi.MainCategory category);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView vImage;
        private final TextView vName;

        public Holder(@NonNull View view) {
            super(view);
            vImage = view.findViewById(R.id.vImage);
            vName = view.findViewById(R.id.vName);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            int position = getAdapterPosition();
            // Both checks matter: NO_POSITION would index -1, and the callback may be null because
            // the constructor does not reject it.
            if (position != RecyclerView.NO_POSITION && callback != null) {
                callback.onClickCategory(categories.get(position));
            }
        }
    }
}
