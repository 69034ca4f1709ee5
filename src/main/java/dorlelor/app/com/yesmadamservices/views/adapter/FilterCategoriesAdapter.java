/*
 * Keeps the filter values in its own list but shares the FilterCategory objects with the caller,
 * and flips their selected flags in place on tap. After update, reset or a tap, reportSelection
 * recomputes whether at least one value is ticked and passes that to the Callback.
 * getSelectedCategories reads the ticked names back when the filter is applied.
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
import dorlelor.app.com.yesmadamservices.service.model.FilterCategory;

/**
 * The services filter list: one tickable row per filter value. Every change of the ticks reports
 * whether any value is ticked.
 */
public class FilterCategoriesAdapter extends RecyclerView.Adapter<FilterCategoriesAdapter.Holder> {

    private final Callback callback;
    /**
     * Holds the caller's objects, not copies of them, so ticking a row here also changes the
     * caller's FilterCategory.
     */
    private final List<FilterCategory> categories = new ArrayList<>();

    public FilterCategoriesAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * A linear scan that stops at the first ticked value. It returns false for an empty list.
     */
    private boolean hasSelection() {
        for (FilterCategory category : categories) {
            if (category.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null callback is tolerated, so the adapter also works without a listener.
     */
    private void reportSelection() {
        if (callback != null) {
            callback.onSelection(hasSelection());
        }
    }

    /**
     * Replaces the values; their ticks come as the caller set them.
     */
    public void update(ArrayList<FilterCategory> filterCategories) {
        categories.clear();
        if (filterCategories != null) {
            categories.addAll(filterCategories);
        }
        notifyDataSetChanged();
        // Reports after the copy so the listener sees the new values' state, for example true when
        // a value arrives already ticked.
        reportSelection();
    }

    /**
     * Unticks every value.
     */
    public void reset() {
        for (FilterCategory category : categories) {
            // Changes the shared objects in place. The report that follows is therefore always
            // false.
            category.setSelected(false);
        }
        notifyDataSetChanged();
        reportSelection();
    }

    /**
     * The names of the ticked values, in list order; empty when none is ticked.
     */
    public String[] getSelectedCategories() {
        List<String> selected = new ArrayList<>();
        for (FilterCategory category : categories) {
            if (category.isSelected()) {
                selected.add(category.getName());
            }
        }
        // toArray with a zero-length array returns a new String array sized to the list, so two
        // ticked values give an array of length two.
        return selected.toArray(new String[0]);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FilterCategory category = categories.get(position);
        holder.vName.setText(category.getName());
        // The checkbox image is picked on every bind from the flag, so a recycled row never keeps
        // the previous row's tick.
        holder.vCheck.setImageResource(category.isSelected() ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_category, parent, false);
        return new Holder(view);
    }

    public interface Callback {
        void onSelection(boolean selection);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView vCheck;
        private final TextView vName;

        public Holder(@NonNull View view) {
            super(view);
            vCheck = view.findViewById(R.id.vCheck);
            vName = view.findViewById(R.id.vName);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A tap on a row that is being removed or not yet laid out has no valid index and is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            FilterCategory category = categories.get(position);
            // Flips the flag, redraws only this row, then reports, so the listener's state matches
            // the tick the user now sees.
            category.setSelected(!category.isSelected());
            notifyItemChanged(position);
            reportSelection();
        }
    }
}
