/*
 * Shows the appointment days that Callback.getDates returns and keeps at most one of them selected
 * through each date's own selected flag. A tap goes from Holder.onClick to selectDate, which
 * rewrites the flags across the whole list, redraws every row and then calls onClickDate;
 * onBindViewHolder only reads the flags.
 */
package dorlelor.app.com.yesmadamservices.module.service.slots;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentDate;

/**
 * The booking calendar's strip of days, read live from the callback. Tapping a day selects it
 * alone and reports it.
 */
public class DatesAdapter extends RecyclerView.Adapter<DatesAdapter.Holder> {

    private final Callback callback;

    public DatesAdapter(Callback callback) {
        this.callback = callback;
    }

    private void selectDate(AppointmentDate selected) {
        // Dates are compared by reference, so only the tapped object is marked: with dates A, B
        // and C and B tapped, the flags become false, true, false.
        for (AppointmentDate date : callback.getDates()) {
            date.setSelected(date == selected);
        }
        // The whole list is redrawn because the previously selected day can be in any row.
        notifyDataSetChanged();
        // This runs after the flags are set, so the implementer already sees the tapped day as
        // selected.
        callback.onClickDate(selected);
    }

    @Override
    public int getItemCount() {
        return callback.getDates().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AppointmentDate date = callback.getDates().get(position);
        holder.vShortDay.setText(date.getShortDay());
        holder.vDay.setText(date.getDay());

        int textColor;
        if (date.isSelected()) {
            // Selected days get the pink fill with white text, and the rest get the grey outline
            // with black text; both branches set the colours because recycled holders keep the
            // last ones.
            holder.itemView.setBackgroundResource(R.drawable.bg_round_solid_pink);
            textColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.white);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_rectangle_round_stroke_grey);
            textColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.black);
        }
        holder.vShortDay.setTextColor(textColor);
        holder.vDay.setTextColor(textColor);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appointment_date, parent, false));
    }

    /**
     * Implemented by SlotsDialog and SlotsManager, which fetch the slots of the tapped day.
     */
    public interface Callback {
        List<AppointmentDate> getDates();

        void onClickDate(AppointmentDate appointmentDate);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView vShortDay, vDay;

        public Holder(View itemView) {
            super(itemView);
            vShortDay = itemView.findViewById(R.id.vShortDay);
            vDay = itemView.findViewById(R.id.vDay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Utility.disableDoubleClick(view);
            int position = getAdapterPosition();
            // NO_POSITION comes while the row is being removed or laid out, and such a tap is
            // ignored.
            if (position != RecyclerView.NO_POSITION) {
                selectDate(callback.getDates().get(position));
            }
        }
    }
}
