/*
 * Shows slot groups read from the callback, each row hosting a nested grid adapter for its times,
 * and keeps a single selected time across all groups. Count and binding call
 * callback.getSlotGroups() each time, so the callback owns the data and this adapter keeps no copy
 * of the groups. A tap in a nested grid reaches the holder's onClickSlot and then selectTime.
 * selectTime clears the flag on the other times, sets it on the tapped one, redraws all groups and
 * finally reports the time to the callback.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.service.model.SlotTimingApi;

/**
 * The booking calendar's time slots, grouped: one row per group (its heading, then its times in a
 * grid), read live from the callback. Tapping a time selects it alone across all groups and
 * reports it.
 */
public class SlotsAdapter extends RecyclerView.Adapter<SlotsAdapter.Holder> {

    /**
     * Three time cells per grid line; a group of 7 times lays out as lines of 3, 3 and 1.
     */
    private static final int TIMES_PER_LINE = 3;

    private final Callback callback;

    public SlotsAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Matches by identity, not equals, so only the tapped object ends up selected; groups whose
     * timings are null are skipped.
     */
    private void selectTime(SlotTimingApi.Slot.SlotTime selected) {
        for (SlotTimingApi.Slot slot : callback.getSlotGroups()) {
            if (slot.getSlotTimings() == null) {
                continue;
            }
            for (SlotTimingApi.Slot.SlotTime time : slot.getSlotTimings()) {
                time.setSelected(time == selected);
            }
        }
        // A full refresh, because the previous selection may be in another group's row, which must
        // be rebound to clear its mark; all flags are set before onClickSlot runs.
        notifyDataSetChanged();
        callback.onClickSlot(selected);
    }

    @Override
    public int getItemCount() {
        return callback.getSlotGroups().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SlotTimingApi.Slot slot = callback.getSlotGroups().get(position);
        holder.vHeading.setText(slot.getHeading());
        holder.setTimes(slot.getSlotTimings());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_slot_group, parent, false);
        return new Holder(view);
    }

    /**
     * Implemented by SlotsManager.
     */
    public interface Callback {
        List<SlotTimingApi.Slot> getSlotGroups();

        void onClickSlot(SlotTimingApi.Slot.SlotTime slotTime);
    }

    /**
     * One group: its heading and its times, shown by the day's time list (which selects within the
     * group; the selection is then made alone across all groups).
     */
    public class Holder extends RecyclerView.ViewHolder implements
            dorlelor.app.com.yesmadamservices.module.service.slots.SlotsAdapter.Callback {

        private final TextView vHeading;
        /**
         * The holder's own list of the group's times, which the nested adapter reads through
         * getSlots; it holds the group's own time objects, so flags set by selectTime show after
         * the rebind.
         */
        private final List<SlotTimingApi.Slot.SlotTime> times = new ArrayList<>();
        private final dorlelor.app.com.yesmadamservices.module.service.slots.SlotsAdapter timesAdapter =
                new dorlelor.app.com.yesmadamservices.module.service.slots.SlotsAdapter(this);

        public Holder(@NonNull View view) {
            super(view);
            vHeading = view.findViewById(R.id.vHeading);
            RecyclerView vTimes = view.findViewById(R.id.vTimes);
            vTimes.setLayoutManager(new GridLayoutManager(view.getContext(), TIMES_PER_LINE));
            // Off so that the grid does not scroll by itself inside the outer list.
            vTimes.setNestedScrollingEnabled(false);
            vTimes.setAdapter(timesAdapter);
        }

        void setTimes(List<SlotTimingApi.Slot.SlotTime> list) {
            times.clear();
            if (list != null) {
                times.addAll(list);
            }
            timesAdapter.notifyDataSetChanged();
        }

        @Override
        public List<SlotTimingApi.Slot.SlotTime> getSlots() {
            return times;
        }

        @Override
        public void onClickSlot(SlotTimingApi.Slot.SlotTime slotTime) {
            selectTime(slotTime);
        }
    }
}
