/*
 * Binds order-track steps to timeline rows. update replaces the adapter's own copy of the steps
 * and redraws every row. Binding picks each row's dot and title colour from the step's cancelled
 * and enabled flags. The call button opens the dialer with that step's beautician mobile, and it
 * reads the same list by adapter position.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.OrderTrackApiModel;

/**
 * The order's timeline: one step per row, joined by a line. Reached steps are marked, a cancelled
 * step is marked as cancelled, and a step carrying the beautician's mobile offers a call.
 */
public class OrderTracksAdapter extends RecyclerView.Adapter<OrderTracksAdapter.Holder> {

    /**
     * Never null and changed only by update, so getItemCount and binding need no null check.
     */
    private final List<OrderTrackApiModel.OrderTrack> tracks = new ArrayList<>();

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter.
     */
    public void update(ArrayList<OrderTrackApiModel.OrderTrack> orderTracks) {
        // Clearing before adding means that update(null) leaves an empty timeline rather than the
        // old steps.
        tracks.clear();
        if (orderTracks != null) {
            tracks.addAll(orderTracks);
        }
        // A full refresh is needed because a row's line depends on the list size, so the old last
        // row must be rebound when steps are added.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        OrderTrackApiModel.OrderTrack track = tracks.get(position);

        holder.vTitle.setText(track.getTitle());

        Utility.setTextOrHide(holder.vDetails, track.getDetails());

        int colour;
        // Cancelled is tested first, so a step flagged both cancelled and enabled shows the red
        // cancel dot; a step with neither flag gets the grey dot and grey title.
        if (track.isCanceled()) {
            holder.vDot.setImageResource(R.drawable.order_cancel_large);
            colour = R.color.red_text;
        } else if (track.isEnabled()) {
            holder.vDot.setImageResource(R.drawable.order_success_large);
            colour = R.color.green_text;
        } else {
            holder.vDot.setImageResource(R.drawable.next_grey);
            colour = R.color.grey_text;
        }
        // The colour is set on every bind, since a recycled row would otherwise keep the colour of
        // the step it showed before.
        holder.vTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), colour));

        // The line runs down to the next step, so the last step has none.
        holder.vLine.setVisibility(position == tracks.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        // GONE rather than INVISIBLE, so a step without a mobile leaves no gap for the button;
        // onClick checks the number again before dialling.
        holder.vCall.setVisibility(TextUtils.isEmpty(track.getBeauticianMobile()) ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_track, parent, false);
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView vDot;
        private final View vLine;
        private final TextView vTitle;
        private final TextView vDetails;
        private final View vCall;

        public Holder(@NonNull View view) {
            super(view);
            vDot = view.findViewById(R.id.vDot);
            vLine = view.findViewById(R.id.vLine);
            vTitle = view.findViewById(R.id.vTitle);
            vDetails = view.findViewById(R.id.vDetails);
            vCall = view.findViewById(R.id.vCall);
            vCall.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            // After an update the row may have no position yet; the tap is then dropped instead of
            // indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String mobile = tracks.get(position).getBeauticianMobile();
            if (TextUtils.isEmpty(mobile)) {
                return;
            }
            try {
                // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                // needed; if no app can take the intent, the exception is logged and the tap does
                // nothing.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobile, null));
                v.getContext().startActivity(intent);
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }
}
