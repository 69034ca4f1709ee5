/*
 * Shows one row per CashKaro invite code and reads the codes from the callback on every count,
 * bind and click, so the callback's list is the single source of data. Whether a code was
 * scratched, and whether it has a Paytm number, decides whether the row shows the gift card, the
 * Paytm entry field or the saved number. Row taps go back to the callback as share, scratch and
 * save events. A focus listener on each Paytm field tracks the one being edited so removeFocus can
 * close its keyboard.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Keyboard;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.CashKaroReferCodesApi;

/**
 * One row per invite code, read live from the callback. A code not yet scratched shows its gift
 * card; a scratched one shows the amount won and, until a Paytm number is saved for it, a field to
 * enter one.
 */
public class CashKaroInvitesAdapter extends RecyclerView.Adapter<CashKaroInvitesAdapter.Holder> {

    /**
     * Also the data source. getShareCodes must not return null, because getItemCount calls size on
     * it directly.
     */
    private final Callback callback;
    /**
     * The Paytm number field that last took focus, so removeFocus can release it.
     */
    private View focusedView;

    /**
     * The codes come from the callback, not the constructor. After its list changes, the caller
     * must notify the adapter.
     */
    public CashKaroInvitesAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes the focus away from a Paytm number field and closes the keyboard it opened.
     */
    public void removeFocus() {
        // Clearing the field before clearFocus means the focus listener, which fires during
        // clearFocus, finds nothing left to clear.
        if (focusedView == null) {
            return;
        }
        View view = focusedView;
        focusedView = null;
        // Any failure while dropping focus or hiding the keyboard is logged, not thrown.
        try {
            view.clearFocus();
            Keyboard.hideSoftKeyBoard(view);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public int getItemCount() {
        return callback.getShareCodes().size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Read fresh on each bind, so the row reflects the callback's list as it is now.
        CashKaroReferCodesApi.ObjectBean code = callback.getShareCodes().get(position);
        Context context = holder.itemView.getContext();

        holder.vOrderId.setText(context.getString(R.string.adapters_order_id, code.getOid()));
        holder.vCode.setText(code.getReferCode());

        if (code.isScratched()) {
            holder.vGiftCard.setVisibility(View.GONE);
            // The amount follows the rupee symbol directly, for example an amount of 50 shows as
            // the symbol then "50".
            holder.vAmount.setText(context.getString(R.string.adapters_cash_karo_won,
                    context.getString(R.string.Rs_symbol) + code.getAmount()));
            holder.vAmount.setVisibility(View.VISIBLE);

            // An empty or null Paytm number means none is saved yet, so the entry field is
            // offered.
            if (TextUtils.isEmpty(code.getPaytmNumber())) {
                holder.vPaytmNumberSaved.setVisibility(View.GONE);
                holder.vPaytmContainer.setVisibility(View.VISIBLE);
                // Cleared because a recycled holder may still hold text typed for another code.
                holder.vPaytmNumber.setText("");
            } else {
                // Once a number is saved, the field is replaced by the stored number.
                holder.vPaytmContainer.setVisibility(View.GONE);
                holder.vPaytmNumberSaved.setText(context.getString(R.string.adapters_cash_karo_paytm_number,
                        code.getPaytmNumber()));
                holder.vPaytmNumberSaved.setVisibility(View.VISIBLE);
            }
        } else {
            // An unscratched code shows only its gift card. The won amount and both Paytm views
            // stay hidden until it is scratched.
            holder.vGiftCard.setVisibility(View.VISIBLE);
            holder.vAmount.setVisibility(View.GONE);
            holder.vPaytmContainer.setVisibility(View.GONE);
            holder.vPaytmNumberSaved.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cash_karo_invite, parent, false);
        return new Holder(view);
    }

    /**
     * Implemented by CashKaroInviteAndEarnFragment.
     */
    public interface Callback {
        List<CashKaroReferCodesApi.ObjectBean> getShareCodes();

        void onClickGiftCard(String orderId);

        void onClickShareViaWhatsApp(String code);

        void onSavePaytmNumber(String paytmNumber, String orderId);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vOrderId;
        private final TextView vCode;
        private final View vShare;
        private final View vGiftCard;
        private final TextView vAmount;
        private final View vPaytmContainer;
        private final EditText vPaytmNumber;
        private final View vSave;
        private final TextView vPaytmNumberSaved;

        public Holder(@NonNull View view) {
            super(view);
            vOrderId = view.findViewById(R.id.vOrderId);
            vCode = view.findViewById(R.id.vCode);
            vShare = view.findViewById(R.id.vShare);
            vGiftCard = view.findViewById(R.id.vGiftCard);
            vAmount = view.findViewById(R.id.vAmount);
            vPaytmContainer = view.findViewById(R.id.vPaytmContainer);
            vPaytmNumber = view.findViewById(R.id.vPaytmNumber);
            vSave = view.findViewById(R.id.vSave);
            vPaytmNumberSaved = view.findViewById(R.id.vPaytmNumberSaved);

            // The three buttons share one listener, and onClick matches the clicked view against
            // each.
            vShare.setOnClickListener(this);
            vGiftCard.setOnClickListener(this);
            vSave.setOnClickListener(this);
            // On gaining focus the field becomes the tracked one. On losing it, tracking is
            // cleared only if that field is still the tracked one, so focus that moved to another
            // row's field is not forgotten.
            vPaytmNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusedView = v;
                    } else if (focusedView == v) {
                        focusedView = null;
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            // A row being removed or re-laid out has no position, and the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The code is looked up at tap time, so it matches the row as now bound, not as first
            // created.
            CashKaroReferCodesApi.ObjectBean code = callback.getShareCodes().get(position);
            if (v == vShare) {
                callback.onClickShareViaWhatsApp(code.getReferCode());
            } else if (v == vGiftCard) {
                callback.onClickGiftCard(code.getOid());
            } else if (v == vSave) {
                // Focus and the keyboard are released before the save callback runs.
                removeFocus();
                // The number is only trimmed here. Any checking of it is left to the callback.
                callback.onSavePaytmNumber(vPaytmNumber.getText().toString().trim(), code.getOid());
            }
        }
    }
}
