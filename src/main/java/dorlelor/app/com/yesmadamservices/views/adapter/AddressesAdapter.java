/*
 * Binds a list of saved addresses to rows, each showing its lines joined, its landmark, city and
 * state, and a label on the default address. The callback's type decides what a row can do. A
 * plain Callback only gets row taps. A ManageCallback also gets edit and delete, because only then
 * are those buttons made visible. Every tap reads the address at the row's current position.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.MyAddress;

/**
 * Lists the saved addresses. Each row shows the address lines, landmark, city and state, and marks
 * the default one. Tapping a row hands its address to the callback; with a ManageCallback each
 * row also has edit and delete buttons.
 */
public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.Holder> {

    /**
     * Held by reference. Changes to it show only after the adapter is notified, and a null list
     * shows no rows.
     */
    private final ArrayList<MyAddress> addresses;
    /**
     * "home" (case-insensitive) when the list picks the address home works with; the default
     * address is then labelled as the current one.
     */
    private final String from;
    /**
     * May be null. Taps are then ignored.
     */
    private final Callback callback;

    public AddressesAdapter(ArrayList<MyAddress> addresses, String from, Callback callback) {
        this.addresses = addresses;
        this.from = from;
        this.callback = callback;
    }

    /**
     * A null "from" is not home, so the default address gets the plain default label.
     */
    private boolean isFromHome() {
        return from != null && from.equalsIgnoreCase("home");
    }

    /**
     * Joins the non-empty parts with ", ".
     */
    private static String join(String... parts) {
        // Null and empty parts are skipped and the kept parts are trimmed. For example ("12 MG
        // Road ", null, "Pune") gives "12 MG Road, Pune".
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(part.trim());
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MyAddress address = addresses.get(position);

        // If both lines are empty the row shows an empty string.
        holder.vAddress.setText(join(address.getWhAddress1(), address.getWhAddress2()));

        String landmark = address.getLandmark();
        Utility.setTextOrHide(holder.vLandmark, landmark);

        holder.vCity.setText(join(address.getWhCity(), address.getWhState()));

        // Manage buttons are shown only for a ManageCallback. That is what makes the casts in
        // onClick hold.
        holder.vManage.setVisibility(callback instanceof ManageCallback ? View.VISIBLE : View.GONE);

        // Both branches set the visibility, because a recycled holder may still show the label
        // from another address.
        if (address.getIs_default()) {
            // The same default address reads as "current" when listed for home, and as "default"
            // otherwise.
            holder.vDefault.setText(isFromHome() ? R.string.adapters_address_current : R.string.adapters_address_default);
            holder.vDefault.setVisibility(View.VISIBLE);
        } else {
            holder.vDefault.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address, parent, false);
        return new Holder(view);
    }

    /**
     * Receives the address of a tapped row.
     */
    public interface Callback {
        void onAddressClick(MyAddress myAddress);
    }

    /**
     * A list where saved addresses are also edited and deleted.
     */
    public interface ManageCallback extends Callback {
        void onEditClick(MyAddress myAddress);

        void onDeleteClick(MyAddress myAddress);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vAddress;
        private final TextView vLandmark;
        private final TextView vCity;
        private final TextView vDefault;
        private final View vManage;
        private final View vEdit;
        private final View vDelete;

        public Holder(@NonNull View view) {
            super(view);
            vAddress = view.findViewById(R.id.vAddress);
            vLandmark = view.findViewById(R.id.vLandmark);
            vCity = view.findViewById(R.id.vCity);
            vDefault = view.findViewById(R.id.vDefault);
            vManage = view.findViewById(R.id.vManage);
            vEdit = view.findViewById(R.id.vEdit);
            vDelete = view.findViewById(R.id.vDelete);
            // One listener serves the row and both buttons. onClick tells them apart by the view
            // that was clicked.
            view.setOnClickListener(this);
            vEdit.setOnClickListener(this);
            vDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Utility.disableDoubleClick(v);
            // NO_POSITION means the row is being removed or re-laid out, so there is no address to
            // hand out.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || callback == null) {
                return;
            }
            MyAddress address = addresses.get(position);
            // Edit and delete are visible only when the callback is a ManageCallback, so these
            // casts are reached only in that case.
            if (v == vEdit) {
                ((ManageCallback) callback).onEditClick(address);
            } else if (v == vDelete) {
                ((ManageCallback) callback).onDeleteClick(address);
            } else {
                // Any tap outside the two buttons counts as choosing the address.
                callback.onAddressClick(address);
            }
        }
    }
}
