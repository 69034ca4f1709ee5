/*
 * Shows a list of location names, one text row each, inflating rows with an inflater taken from
 * the context given at construction.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dorlelor.app.com.yesmadamservices.R;

/**
 * Lists the locations where the service is provided, one name per row.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.Holder> {

    private final LayoutInflater inflater;
    /**
     * The caller's list as given. The adapter keeps no copy, so later changes to the list appear
     * only after the caller notifies.
     */
    private final ArrayList<String> locations;

    public LocationAdapter(Context context, ArrayList<String> locations) {
        this.inflater = LayoutInflater.from(context);
        this.locations = locations;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called to read from it.
        return locations == null ? 0 : locations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.vLocation.setText(locations.get(position));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the inflater built once in the constructor instead of creating one from the
        // parent for each row.
        return new Holder(inflater.inflate(R.layout.row_location, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final TextView vLocation;

        public Holder(@NonNull View view) {
            super(view);
            vLocation = view.findViewById(R.id.vLocation);
        }
    }
}
