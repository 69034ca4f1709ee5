/*
 * Shows the time slots that Callback.getSlots returns and keeps at most one selected through each
 * slot's own flag. Holder.onClick passes the tapped slot to selectSlot, which clears every other
 * flag, redraws the list and then reports the slot through onClickSlot; binding only reads the
 * flags.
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
import dorlelor.app.com.yesmadamservices.service.model.SlotTimingApi;

/**
 * The time slots of one day as a single flat list, read live from the callback. Tapping a time
 * selects it alone and reports it.
 */
public class SlotsAdapter extends RecyclerView.Adapter<SlotsAdapter.Holder> {

    private final Callback callback;

    public SlotsAdapter(Callback callback) {
        this.callback = callback;
    }

    private void selectSlot(SlotTimingApi.Slot.SlotTime selected) {
        // Slots are compared by reference: with slots 10:00, 11:00 and 12:00 and 11:00 tapped,
        // only that object ends up selected.
        for (SlotTimingApi.Slot.SlotTime slotTime : callback.getSlots()) {
            slotTime.setSelected(slotTime == selected);
        }
        // The whole list is redrawn because the previously selected time can be in any row, and
        // the callback then runs with the flags already updated.
        notifyDataSetChanged();
        callback.onClickSlot(selected);
    }

    @Override
    public int getItemCount() {
        return callback.getSlots().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SlotTimingApi.Slot.SlotTime slotTime = callback.getSlots().get(position);
        holder.vTime.setText(slotTime.getSlot());
        if (slotTime.isSelected()) {
            // The background and colours go on the time text view rather than the row, and both
            // branches set them because recycled holders keep their last state.
            holder.vTime.setBackgroundResource(R.drawable.bg_round_solid_pink);
            holder.vTime.setTextColor(ContextCompat.getColor(holder.vTime.getContext(), R.color.white));
        } else {
            holder.vTime.setBackgroundResource(R.drawable.bg_rectangle_round_stroke_grey);
            holder.vTime.setTextColor(ContextCompat.getColor(holder.vTime.getContext(), R.color.black));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_slot_time, parent, false));
    }

    /**
     * Implemented by SlotsDialog, SlotsManager and each group of views.adapter.SlotsAdapter.
     */
    public interface Callback {
        List<SlotTimingApi.Slot.SlotTime> getSlots();

        void onClickSlot(SlotTimingApi.Slot.SlotTime slotTime);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView vTime;

        public Holder(View itemView) {
            super(itemView);
            vTime = itemView.findViewById(R.id.vTime);
            // Only the time view listens for taps, not the row itself.
            vTime.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Utility.disableDoubleClick(view);
            int position = getAdapterPosition();
            // NO_POSITION comes while the row is being removed or laid out, and such a tap is
            // ignored.
            if (position != RecyclerView.NO_POSITION) {
                selectSlot(callback.getSlots().get(position));
            }
        }
    }
}
