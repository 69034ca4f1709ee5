/*
 * Shows rewarded orders without storing them. Every count, bind and click asks the Callback for
 * its current list, so the caller owns the data and must notify the adapter after changing it.
 * Each row inflates a layout and fills in the order id, amount, date and status. A tapped row
 * hands its order back to the same Callback.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.CashKaroRewardsApi;

/**
 * One row per rewarded order, read live from the callback: order id, date, status and amount.
 * Tapping a row reports its order.
 */
public class CashKaroRewardsAdapter extends RecyclerView.Adapter<CashKaroRewardsAdapter.Holder> {

    /**
     * The source of the rows and the receiver of clicks. It must not be null, because every method
     * below calls it without a check.
     */
    private final Callback callback;

    public CashKaroRewardsAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so its size must match what was last notified, or the
        // RecyclerView sees positions that do not line up.
        return callback.getRewards().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CashKaroRewardsApi.ObjectBean.OrderResponsesBean reward = callback.getRewards().get(position);
        Context context = holder.itemView.getContext();

        // String.valueOf turns the id into text for the string resource's placeholder.
        holder.vOrderId.setText(context.getString(R.string.adapters_order_id, String.valueOf(reward.getOid())));
        // Plain concatenation: an amount of 250 shows as the rupee-symbol string followed directly
        // by 250.
        holder.vAmount.setText(context.getString(R.string.Rs_symbol) + reward.getAmount());

        // Date and status go through Utility.setTextOrHide, while id and amount above are set
        // directly and always shown.
        Utility.setTextOrHide(holder.vDate, reward.getOrderDate());

        Utility.setTextOrHide(holder.vStatus, reward.getStatus());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cash_karo_reward, parent, false);
        return new Holder(view);
    }

    public interface Callback {
        List<CashKaroRewardsApi.ObjectBean.OrderResponsesBean> getRewards();

        void onClickReward(CashKaroRewardsApi.ObjectBean.OrderResponsesBean order);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vOrderId;
        private final TextView vDate;
        private final TextView vStatus;
        private final TextView vAmount;

        public Holder(@NonNull View view) {
            super(view);
            vOrderId = view.findViewById(R.id.vOrderId);
            vDate = view.findViewById(R.id.vDate);
            vStatus = view.findViewById(R.id.vStatus);
            vAmount = view.findViewById(R.id.vAmount);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is being removed or before a
            // pending data change is laid out. The guard skips such taps instead of indexing the
            // list with -1.
            if (position != RecyclerView.NO_POSITION) {
                callback.onClickReward(callback.getRewards().get(position));
            }
        }
    }
}
