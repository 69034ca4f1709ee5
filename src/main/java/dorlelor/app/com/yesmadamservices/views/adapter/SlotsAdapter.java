package dorlelor.app.com.yesmadamservices.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.SlotTimingApi;

/**
 * The booking calendar's time slots, grouped: one row per group (its heading, then its times in a
 * grid), read live from the callback. Tapping a time selects it alone across all groups and
 * reports it.
 */
public class SlotsAdapter extends RecyclerView.Adapter<SlotsAdapter.Holder> {

    private static final int TIMES_PER_LINE = 3;

    private final Callback callback;

    public SlotsAdapter(Callback callback) {
        this.callback = callback;
    }

    private void selectTime(SlotTimingApi.Slot.SlotTime selected) {
        for (SlotTimingApi.Slot slot : callback.getSlotss()) {
            if (slot.getSlotTimings() == null) {
                continue;
            }
            for (SlotTimingApi.Slot.SlotTime time : slot.getSlotTimings()) {
                time.setSelected(time == selected);
            }
        }
        notifyDataSetChanged();
        callback.onClickSlot(selected);
    }

    @Override
    public int getItemCount() {
        return callback.getSlotss().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SlotTimingApi.Slot slot = callback.getSlotss().get(position);
        holder.vHeading.setText(slot.getHeading());
        holder.timesAdapter.setTimes(slot.getSlotTimings());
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
        List<SlotTimingApi.Slot> getSlotss();

        void onClickSlot(SlotTimingApi.Slot.SlotTime slotTime);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final TextView vHeading;
        private final TimesAdapter timesAdapter = new TimesAdapter();

        public Holder(@NonNull View view) {
            super(view);
            vHeading = view.findViewById(R.id.vHeading);
            RecyclerView vTimes = view.findViewById(R.id.vTimes);
            vTimes.setLayoutManager(new GridLayoutManager(view.getContext(), TIMES_PER_LINE));
            vTimes.setNestedScrollingEnabled(false);
            vTimes.setAdapter(timesAdapter);
        }
    }

    /**
     * The times of one group.
     */
    private class TimesAdapter extends RecyclerView.Adapter<TimeHolder> {

        private final List<SlotTimingApi.Slot.SlotTime> times = new ArrayList<>();

        void setTimes(List<SlotTimingApi.Slot.SlotTime> list) {
            times.clear();
            if (list != null) {
                times.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return times.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TimeHolder holder, int position) {
            SlotTimingApi.Slot.SlotTime time = times.get(position);
            holder.vTime.setText(time.getSlot());
            if (time.isSelected()) {
                holder.vTime.setBackgroundResource(R.drawable.bg_round_solid_pink);
                holder.vTime.setTextColor(ContextCompat.getColor(holder.vTime.getContext(), R.color.white));
            } else {
                holder.vTime.setBackgroundResource(R.drawable.bg_rectangle_round_stroke_grey);
                holder.vTime.setTextColor(ContextCompat.getColor(holder.vTime.getContext(), R.color.black));
            }
        }

        @NonNull
        @Override
        public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_slot_time, parent, false);
            return new TimeHolder(view, this);
        }
    }

    private class TimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vTime;
        private final TimesAdapter timesAdapter;

        TimeHolder(@NonNull View view, TimesAdapter timesAdapter) {
            super(view);
            this.timesAdapter = timesAdapter;
            vTime = view.findViewById(R.id.vTime);
            vTime.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                selectTime(timesAdapter.times.get(position));
            }
        }
    }
}
