/*
 * Lists the user's product orders. onCreate attaches an adapter over the shared orders list and
 * requests the history, passing the stored id as userId. onApiResult then refills that list from
 * the reply's "object" array and refreshes the adapter. Orders are kept as raw JSONObjects and
 * each row reads orderId, orderDate, amount and status when it is bound. An empty reply, a
 * non-success status or a parse error each ends in a dialog instead of a list.
 */
package dorlelor.app.com.yesmadamservices.module.product.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;

/**
 * The user's product orders, newest first as the server sends them: order id, date, amount and
 * status of each.
 */
public class ProductsHistoryActivity extends BaseActivity {

    /**
     * A path only; callApiByGet joins it with the query string, and onApiResult matches results
     * against this exact value.
     */
    private static final String URL_ORDER_HISTORY = "/product-sell-to-customer/order-history";

    /**
     * Shared by onApiResult, which fills it, and the adapter, which reads it; it must only change
     * before notifyDataSetChanged is called.
     */
    private final List<JSONObject> orders = new ArrayList<>();
    private OrdersAdapter ordersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_history);
        setUpActionBar();
        setToolbarTitle(getString(R.string.title_products_history));

        RecyclerView vOrders = findViewById(R.id.vOrders);
        ordersAdapter = new OrdersAdapter();
        vOrders.setAdapter(ordersAdapter);

        showLoader(true);
        // The id is read from the "sellerId" preference; if that is absent the request goes out
        // with an empty userId.
        callApiByGet(URL_ORDER_HISTORY, "?userId=" + PreferenceHandler.readString(this, "sellerId", ""));
    }

    @Override
    public void onApiResult(String url, String response, String errorMessage, Object tag) {
        super.onApiResult(url, response, errorMessage, tag);
        // The loader is hidden before the URL check, so a result for any call ends the loading
        // state.
        showLoader(false);
        if (!URL_ORDER_HISTORY.equals(url)) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            // If the server sent nothing, its error message is shown when there is one, otherwise
            // a fixed fallback text.
            showAppDialog(TextUtils.isEmpty(errorMessage) ? "Servers may be temporarily down. Please try after some time" : errorMessage);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // The status is compared case-insensitively; any other status shows the server's own
            // message and leaves the list unchanged.
            if (!"success".equalsIgnoreCase(json.optString("status"))) {
                showAppDialog(json.optString("message"));
                return;
            }
            // The list is cleared before refilling so that a repeated result replaces the rows
            // instead of adding duplicates.
            orders.clear();
            JSONArray array = json.optJSONArray("object");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject order = array.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped.
                    if (order != null) {
                        orders.add(order);
                    }
                }
            }
            ordersAdapter.notifyDataSetChanged();
            // The empty state is shown when the array is missing, empty or holds no objects.
            noDataFound(orders.isEmpty());
        } catch (Exception e) {
            // Catches parse failures and any other exception from the steps above, so a malformed
            // reply shows a dialog instead of crashing.
            Log.exception(e);
            showAppDialog("Something went wrong. Please try after some time.");
        }
    }

    private class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.Holder> {

        @Override
        public int getItemCount() {
            return orders.size();
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            JSONObject order = orders.get(position);
            String currencySymbol = getString(R.string.Rs_symbol);
            holder.vOrderId.setText(getString(R.string.label_order_id, order.optString("orderId")));
            holder.vDate.setText(order.optString("orderDate"));
            // optInt gives 0 for a missing or non-numeric amount, so such a row shows the symbol
            // followed by 0.
            holder.vAmount.setText(currencySymbol + order.optInt("amount"));
            holder.vStatus.setText(order.optString("status"));
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_history, parent, false));
        }

        class Holder extends RecyclerView.ViewHolder {
            private final TextView vOrderId;
            private final TextView vDate;
            private final TextView vAmount;
            private final TextView vStatus;

            Holder(View v) {
                super(v);
                vOrderId = v.findViewById(R.id.vOrderId);
                vDate = v.findViewById(R.id.vDate);
                vAmount = v.findViewById(R.id.vAmount);
                vStatus = v.findViewById(R.id.vStatus);
            }
        }
    }
}
