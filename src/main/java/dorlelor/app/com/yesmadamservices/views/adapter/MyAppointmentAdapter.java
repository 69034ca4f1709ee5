/*
 * Binds a caller-owned list of Objectappointment into order rows and routes taps on the row and on
 * its three action buttons. The type string decides which actions a row offers. Ongoing rows show
 * track and share-location. Other types show a feedback button only when the status code is one of
 * the two completed codes. Row taps and tracking start activities through the hosting Fragment,
 * while feedback and location sharing go to an optional Callback set after construction. Status
 * codes arrive as text and are parsed by getStatusCode, which maps bad input to 0.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.appointment.AppointmentDetailsActivity;
import dorlelor.app.com.yesmadamservices.service.model.Objectappointment;
import dorlelor.app.com.yesmadamservices.views.activity.OrderTrackingActivity;

/**
 * One row per appointment of the list it was built on (the caller keeps filling that same list).
 * A row opens the appointment's details. "ongoing" rows can also track the order and share the
 * user's location; "history" rows of completed orders can be rated.
 */
public class MyAppointmentAdapter extends RecyclerView.Adapter<MyAppointmentAdapter.Holder> {

    /**
     * Compared ignoring case, so "Ongoing" or "ONGOING" also count as ongoing.
     */
    private static final String TYPE_ONGOING = "ongoing";

    private final Fragment fragment;
    /**
     * Not copied: the caller keeps adding to this same list and notifying the adapter, and every
     * bind and click reads it live.
     */
    private final List<Objectappointment> appointments;
    /**
     * "ongoing" or "history"; also handed to the details screen as its source.
     */
    private final String type;
    /**
     * Optional and set after construction. While it is null, share-location and feedback taps do
     * nothing.
     */
    private Callback callback;

    public MyAppointmentAdapter(Fragment fragment, List<Objectappointment> appointments, String type) {
        this.fragment = fragment;
        this.appointments = appointments;
        this.type = type;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private boolean isOngoing() {
        return TYPE_ONGOING.equalsIgnoreCase(type);
    }

    /**
     * The numeric status code, or 0 when it is missing or not a number.
     */
    private static int getStatusCode(Objectappointment appointment) {
        // parseInt throws NumberFormatException for null, empty or non-numeric text, and all of
        // these fall back to 0. For example, "5" gives 5 and "abc" gives 0.
        try {
            return Integer.parseInt(appointment.getOrderStatusCode());
        } catch (Exception e) {
            return 0;
        }
    }

    private void goToDetails(Objectappointment appointment) {
        Context context = fragment.getContext();
        // A detached fragment has no context, so the method returns before building an Intent or
        // calling startActivity.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppointmentDetailsActivity.class);
        intent.putExtra("KEY_ORDER_ID", appointment.getOrderId());
        // The parsed int is sent, not the raw text, so an unreadable code reaches the details
        // screen as 0.
        intent.putExtra("KEY_ORDER_STATUS_CODE", getStatusCode(appointment));
        intent.putExtra(AppointmentDetailsActivity.SOURCE, type);
        fragment.startActivity(intent);
    }

    private void goToTracking(Objectappointment appointment) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OrderTrackingActivity.class);
        // Passes the whole appointment as one extra, which compiles only because Objectappointment
        // is Parcelable or Serializable.
        intent.putExtra("KEY_ORDER", appointment);
        fragment.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return appointments == null ? 0 : appointments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Objectappointment appointment = appointments.get(position);
        Context context = holder.itemView.getContext();

        holder.vOrderId.setText(context.getString(R.string.adapters_order_id, appointment.getOrderId()));
        Utility.setTextOrHide(holder.vStatus, appointment.getOrderStatus());
        Utility.setTextOrHide(holder.vCategory, appointment.getCategoryName());

        String dateTime;
        // Joins whichever parts exist: a date D and a time T give "D, T". If only one is present,
        // only that part shows, and if both are missing the value is null.
        if (TextUtils.isEmpty(appointment.getBookingTime())) {
            dateTime = appointment.getBookingDate();
        } else if (TextUtils.isEmpty(appointment.getBookingDate())) {
            dateTime = appointment.getBookingTime();
        } else {
            dateTime = appointment.getBookingDate() + ", " + appointment.getBookingTime();
        }
        Utility.setTextOrHide(holder.vDateTime, dateTime);

        // Adds the rupee symbol only when there is an amount. Otherwise null is passed, so the row
        // never shows a lone symbol.
        Utility.setTextOrHide(holder.vAmount, TextUtils.isEmpty(appointment.getTotalAmount()) ? null
                : context.getString(R.string.Rs_symbol) + appointment.getTotalAmount());

        // Each branch sets the visibility of all three buttons, so a recycled holder never keeps a
        // button from the row it showed before.
        if (isOngoing()) {
            holder.vTrack.setVisibility(View.VISIBLE);
            holder.vShareLocation.setVisibility(View.VISIBLE);
            holder.vFeedback.setVisibility(View.GONE);
        } else {
            holder.vTrack.setVisibility(View.GONE);
            holder.vShareLocation.setVisibility(View.GONE);
            int status = getStatusCode(appointment);
            // Only the two completed codes offer feedback. The label asks for a rating when no
            // feedback exists yet, and points to the user's own feedback otherwise.
            if (status == OrderTrackingActivity.ORDER_COMPLETED_R1 || status == OrderTrackingActivity.ORDER_COMPLETED_R2) {
                holder.vFeedback.setText(TextUtils.isEmpty(appointment.getFeedback())
                        ? R.string.adapters_appointment_rate : R.string.adapters_appointment_your_feedback);
                holder.vFeedback.setVisibility(View.VISIBLE);
            } else {
                holder.vFeedback.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_appointment, parent, false);
        return new Holder(view);
    }

    /**
     * Implemented by OngoingOrdersFragment and OrdersHistoryFragment.
     */
    public interface Callback {
        void onShowFeedbackDialog(Objectappointment appointment);

        void onShareLocation(Objectappointment appointment);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vOrderId;
        private final TextView vStatus;
        private final TextView vCategory;
        private final TextView vDateTime;
        private final TextView vAmount;
        private final TextView vTrack;
        private final TextView vShareLocation;
        private final TextView vFeedback;

        public Holder(@NonNull View view) {
            super(view);
            vOrderId = view.findViewById(R.id.vOrderId);
            vStatus = view.findViewById(R.id.vStatus);
            vCategory = view.findViewById(R.id.vCategory);
            vDateTime = view.findViewById(R.id.vDateTime);
            vAmount = view.findViewById(R.id.vAmount);
            vTrack = view.findViewById(R.id.vTrack);
            vShareLocation = view.findViewById(R.id.vShareLocation);
            vFeedback = view.findViewById(R.id.vFeedback);

            // One listener serves the row and its three buttons. onClick tells them apart by
            // comparing the clicked view.
            view.setOnClickListener(this);
            vTrack.setOnClickListener(this);
            vShareLocation.setOnClickListener(this);
            vFeedback.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            int position = getAdapterPosition();
            // The position is checked before indexing, because a row that is being removed reports
            // NO_POSITION.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            try {
                Objectappointment appointment = appointments.get(position);
                // Any view other than the three buttons is the row itself, which opens the details
                // screen.
                if (v == vTrack) {
                    goToTracking(appointment);
                } else if (v == vShareLocation) {
                    if (callback != null) {
                        callback.onShareLocation(appointment);
                    }
                } else if (v == vFeedback) {
                    if (callback != null) {
                        callback.onShowFeedbackDialog(appointment);
                    }
                } else {
                    goToDetails(appointment);
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }
}
