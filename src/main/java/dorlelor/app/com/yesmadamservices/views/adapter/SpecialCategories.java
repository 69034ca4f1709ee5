/*
 * Binds category entries to rows. onCreateViewHolder inflates a row and the holder looks up its
 * image and name views once. onBindViewHolder then fills them from the category at that position,
 * loading the image through Utility.setImage.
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
 * The home screen's special categories strip: image and name per category. Nothing hands
 * categories to it yet, so it stays empty and home keeps the strip hidden.
 */
public class SpecialCategories extends RecyclerView.Adapter<SpecialCategories.Holder> {

    private final List<MainCategoryApi.MainCategory> categories = new ArrayList<>();

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MainCategoryApi.MainCategory category = categories.get(position);
        // Image and name are both set on every bind, so a recycled row shows no leftover category.
        Utility.setImage(category.getImage(), holder.vImage);
        holder.vName.setText(category.getCategory());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_special_category, parent, false);
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final ImageView vImage;
        private final TextView vName;

        public Holder(@NonNull View view) {
            super(view);
            vImage = view.findViewById(R.id.vImage);
            vName = view.findViewById(R.id.vName);
        }
    }
}
