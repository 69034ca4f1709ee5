/*
 * Builds a two-type list. Position 0 is always a header bound from ViewOrder and Objectlist, and
 * every later position shows one OrderService, one index lower. getItemViewType picks the type
 * from the position, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * dispatches on the holder's class. The header hides itself when there is no ViewOrder, and each
 * of its optional lines, including the status text mapped from the numeric code, is hidden when
 * its value is missing.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.service.model.Objectlist;
import dorlelor.app.com.yesmadamservices.service.model.OrderService;
import dorlelor.app.com.yesmadamservices.service.model.ViewOrder;
import dorlelor.app.com.yesmadamservices.views.activity.OrderTrackingActivity;

/**
 * The appointment details list: a first row with the order's summary (id, status, dates, service
 * type, payment mode and total), then one row per booked service with its quantity and price.
 */
public class OrderProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 gets TYPE_HEADER, and every other position gets TYPE_SERVICE.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SERVICE = 1;

    /**
     * Any of the three may be null: a null service list counts as empty, a null viewOrder hides
     * the header, and a null objectlist hides the status line.
     */
    private final List<OrderService> services;
    private final ViewOrder viewOrder;
    private final Objectlist objectlist;

    public OrderProductAdapter(List<OrderService> services, ViewOrder viewOrder, Objectlist objectlist) {
        this.services = services;
        this.viewOrder = viewOrder;
        this.objectlist = objectlist;
    }

    /**
     * The status text for the order's numeric status code: 1 placed, 3 assigned, 7 journey
     * started, 8 job started, 5/6 completed, 13-16 cancelled. Any other code gives null.
     */
    private static Integer getStatusText(String statusCode) {
        // The boxed Integer carries a string resource id, so null can mean that there is no status
        // to show.
        int code;
        try {
            code = Integer.parseInt(statusCode);
        } catch (Exception e) {
            return null;
        }
        switch (code) {
            case OrderTrackingActivity.ORDER_PLACED:
                return R.string.adapters_status_placed;
            case OrderTrackingActivity.ORDER_ASSIGNED:
                return R.string.adapters_status_assigned;
            case OrderTrackingActivity.JOURNEY_STARTED:
                return R.string.adapters_status_journey_started;
            case OrderTrackingActivity.JOB_STARTED:
                return R.string.adapters_status_job_started;
            case OrderTrackingActivity.ORDER_COMPLETED_R1:
            case OrderTrackingActivity.ORDER_COMPLETED_R2:
                return R.string.adapters_status_completed;
            case OrderTrackingActivity.ORDER_CANCELED_R1:
            case OrderTrackingActivity.ORDER_CANCELED_R2:
            case OrderTrackingActivity.ORDER_CANCELED_R3:
            case OrderTrackingActivity.ORDER_CANCELED_R4:
                return R.string.adapters_status_cancelled;
            default:
                return null;
        }
    }

    private void bindHeader(HeaderHolder holder) {
        Context context = holder.itemView.getContext();
        if (viewOrder == null) {
            // Hides the header's view instead of dropping position 0, so the item count and the
            // position - 1 offset for services stay the same.
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Set back to visible because this holder may have been hidden during an earlier bind.
        holder.itemView.setVisibility(View.VISIBLE);

        holder.vOrderId.setText(context.getString(R.string.adapters_order_id, viewOrder.getOrderId()));

        Integer status = objectlist == null ? null : getStatusText(objectlist.getOrderStatusCode());
        if (status == null) {
            holder.vStatus.setVisibility(View.GONE);
        } else {
            // setText with an int treats it as a string resource id, which is what getStatusText
            // returns.
            holder.vStatus.setText(status);
            holder.vStatus.setVisibility(View.VISIBLE);
        }

        // Each optional line is wrapped in its labelled format only when its value exists. A
        // missing value passes null, so the line is hidden instead of showing a bare label.
        Utility.setTextOrHide(holder.vOrderDate, TextUtils.isEmpty(viewOrder.getOrderDate()) ? null
                : context.getString(R.string.adapters_order_appointment_date, viewOrder.getOrderDate()));
        Utility.setTextOrHide(holder.vDateCreated, TextUtils.isEmpty(viewOrder.getDateCreated()) ? null
                : context.getString(R.string.adapters_order_booked_on, viewOrder.getDateCreated()));
        Utility.setTextOrHide(holder.vServiceType, TextUtils.isEmpty(viewOrder.getServiceType()) ? null
                : context.getString(R.string.adapters_order_service_type, viewOrder.getServiceType()));
        Utility.setTextOrHide(holder.vPaymentMode, TextUtils.isEmpty(viewOrder.getPaymentMode()) ? null
                : context.getString(R.string.adapters_order_payment_mode, viewOrder.getPaymentMode()));
        // The total is formatted in two steps: the rupee symbol is prepended first, then the
        // result fills the total label's placeholder.
        Utility.setTextOrHide(holder.vTotal, TextUtils.isEmpty(viewOrder.getTotalAmount()) ? null
                : context.getString(R.string.adapters_order_total,
                context.getString(R.string.Rs_symbol) + viewOrder.getTotalAmount()));
    }

    private void bindService(ServiceHolder holder, OrderService service) {
        Context context = holder.itemView.getContext();
        holder.vName.setText(service.getServiceName());
        // The quantity is always shown through the quantity format string, while the price below
        // may be hidden when it is empty.
        holder.vQuantity.setText(context.getString(R.string.adapters_quantity, service.getQuantity()));
        Utility.setTextOrHide(holder.vPrice, TextUtils.isEmpty(service.getPrice()) ? null
                : context.getString(R.string.Rs_symbol) + service.getPrice());
    }

    @Override
    public int getItemCount() {
        // The header always counts, so a null or empty service list gives exactly one row, and
        // three services give four.
        return 1 + (services == null ? 0 : services.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_SERVICE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder's class matches getItemViewType, because onCreateViewHolder
        // builds a HeaderHolder only for TYPE_HEADER.
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder);
        } else {
            // Subtracts one for the header: position 1 shows services index 0, and position 3
            // shows the third service.
            bindService((ServiceHolder) holder, services.get(position - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_HEADER falls through to the service layout.
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.row_order_product_header, parent, false));
        }
        return new ServiceHolder(inflater.inflate(R.layout.row_order_product, parent, false));
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        private final TextView vOrderId;
        private final TextView vStatus;
        private final TextView vOrderDate;
        private final TextView vDateCreated;
        private final TextView vServiceType;
        private final TextView vPaymentMode;
        private final TextView vTotal;

        public HeaderHolder(@NonNull View view) {
            super(view);
            vOrderId = view.findViewById(R.id.vOrderId);
            vStatus = view.findViewById(R.id.vStatus);
            vOrderDate = view.findViewById(R.id.vOrderDate);
            vDateCreated = view.findViewById(R.id.vDateCreated);
            vServiceType = view.findViewById(R.id.vServiceType);
            vPaymentMode = view.findViewById(R.id.vPaymentMode);
            vTotal = view.findViewById(R.id.vTotal);
        }
    }

    public static class ServiceHolder extends RecyclerView.ViewHolder {

        private final TextView vName;
        private final TextView vQuantity;
        private final TextView vPrice;

        public ServiceHolder(@NonNull View view) {
            super(view);
            vName = view.findViewById(R.id.vName);
            vQuantity = view.findViewById(R.id.vQuantity);
            vPrice = view.findViewById(R.id.vPrice);
        }
    }
}
