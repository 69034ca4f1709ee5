/*
 * Lists search results and reports taps. update or clear replaces the adapter's own list and
 * refreshes every row, and binding fills in the name, sub-heading and short description. A row tap
 * looks up the service at the holder's current adapter position and hands it to the callback given
 * at construction, so clicks and binding read the same list.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.SearchApiModel;

/**
 * The search results: name, heading and short description of each service found. Tapping a row
 * reports its service.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {

    /**
     * May be null; taps are then ignored rather than failing.
     */
    private final Callback callback;
    private final List<SearchApiModel.Service> services = new ArrayList<>();

    public SearchAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Same effect as update(null): no results and all rows refreshed.
     */
    public void clear() {
        services.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the results with a copy of the given list.
     */
    public void update(List<SearchApiModel.Service> list) {
        services.clear();
        if (list != null) {
            services.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SearchApiModel.Service service = services.get(position);
        holder.vName.setText(service.getName());
        // Only the heading and description go through setTextOrHide; the name is set directly on
        // every bind.
        Utility.setTextOrHide(holder.vHeading, service.getSubHeading());
        Utility.setTextOrHide(holder.vDescription, service.getShort_desc());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_service, parent, false);
        return new Holder(view);
    }

    /**
     * Implemented by SearchServiceActivity.
     */
    public interface Callback {
        void onClickService(SearchApiModel.Service service);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vName;
        private final TextView vHeading;
        private final TextView vDescription;

        public Holder(@NonNull View view) {
            super(view);
            vName = view.findViewById(R.id.vName);
            vHeading = view.findViewById(R.id.vHeading);
            vDescription = view.findViewById(R.id.vDescription);
            // The whole row is the tap target. The listener is attached once per holder, not on
            // each bind, so the service is looked up at tap time.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            // NO_POSITION means the row is being removed or the data changed since the last
            // layout; the tap is then dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && callback != null) {
                callback.onClickService(services.get(position));
            }
        }
    }
}
