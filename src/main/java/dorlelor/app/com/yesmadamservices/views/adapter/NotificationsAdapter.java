/*
 * Keeps its own copy of the stored NotificationTable rows and binds each with a title, optional
 * message, optional image, a relative arrival time and a new-marker. The time text is computed
 * against the clock at bind time rather than stored. A tap maps the adapter position back into the
 * copy and goes to the Callback set through setCallback.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.text.TextUtils;
import android.text.format.DateUtils;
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
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;

/**
 * The stored notifications: title, message, optional image and how long ago each arrived (so a
 * plain redraw refreshes the times). Unseen ones carry a dot. Tapping a row reports it.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.Holder> {

    private final List<NotificationTable> notifications = new ArrayList<>();
    /**
     * May stay null, and taps are then ignored.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter.
     */
    public void update(List<NotificationTable> list) {
        notifications.clear();
        if (list != null) {
            notifications.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The copy is never null, so no null check is needed here.
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NotificationTable notification = notifications.get(position);

        holder.vTitle.setText(notification.getTitle());

        Utility.setTextOrHide(holder.vMessage, notification.getMessage());

        // Visibility is set both ways because a recycled row may have shown an image before.
        if (TextUtils.isEmpty(notification.getImageUrl())) {
            holder.vImage.setVisibility(View.GONE);
        } else {
            holder.vImage.setVisibility(View.VISIBLE);
            Utility.setImage(notification.getImageUrl(), holder.vImage);
        }

        // A timestamp of 0 or less is treated as unknown, and the time label is hidden.
        if (notification.getTimeStamp() > 0) {
            // With MINUTE_IN_MILLIS as the minimum resolution, the text counts in minutes or
            // larger units, so a notification 90 seconds old shows as one minute ago.
            holder.vTime.setText(DateUtils.getRelativeTimeSpanString(notification.getTimeStamp(),
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            holder.vTime.setVisibility(View.VISIBLE);
        } else {
            holder.vTime.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the dot's space, so titles stay aligned whether or not
        // a row is new.
        holder.vNew.setVisibility(notification.isNewNotification() ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new Holder(view);
    }

    /**
     * Implemented by NotificationsActivity.
     */
    public interface Callback {
        void onClickNotification(NotificationTable table);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View vNew;
        private final ImageView vImage;
        private final TextView vTitle;
        private final TextView vMessage;
        private final TextView vTime;

        public Holder(@NonNull View view) {
            super(view);
            vNew = view.findViewById(R.id.vNew);
            vImage = view.findViewById(R.id.vImage);
            vTitle = view.findViewById(R.id.vTitle);
            vMessage = view.findViewById(R.id.vMessage);
            vTime = view.findViewById(R.id.vTime);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            int position = getAdapterPosition();
            // Both the position and the callback are checked, because either can be missing at tap
            // time.
            if (position != RecyclerView.NO_POSITION && callback != null) {
                callback.onClickNotification(notifications.get(position));
            }
        }
    }
}
