package dorlelor.app.com.yesmadamservices.module.service.summary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Constants;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.HomeCareProductsCart;
import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareProductsManager;
import dorlelor.app.com.yesmadamservices.module.service.slots.SlotsActivity;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.service.model.ServiceProduct;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.activity.MyAddressActivityCalendar;
import dorlelor.app.com.yesmadamservices.views.activity.ProductCostActivity;

/**
 * Booking summary of the category in the CATID extra: the services in its cart, the home-care
 * products, the totals and the address. Proceeding fills Constants.orderRequestParams with the
 * order and opens the slot screen; without an address the user picks one first.
 */
public class SummaryActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_ADDRESS = 21;
    private static final int REQUEST_PRODUCTS = 22;

    private String mCategoryId;
    private HomeCareProductsManager homeCareProductsManager;
    private ViewGroup vServices;
    private TextView vTotalMinutes, vTotalAmount, vAddress;
    private View vChangeAddress, vCheckout;

    private LinkedHashMap<String, Service> getServices() {
        return Cart.getServices(mCategoryId);
    }

    private String getAddressId() {
        return Constants.getAddressId(getContext());
    }

    /**
     * Amount of one cart entry, the same way the services screen totals it: productsAmount plus
     * perMinCharge × approxTime × quantity, where a quantity of 0 counts as 1. A value that is not
     * a number counts 0.
     */
    private int getServiceAmount(Service service) {
        int quantity = service.getQuantity() == 0 ? 1 : service.getQuantity();
        int amount = 0;
        try {
            amount += Integer.parseInt(service.getProductsAmount());
        } catch (NumberFormatException e) {
            Log.exception(e);
        }
        try {
            amount += Integer.parseInt(service.getPerMinCharge()) * Integer.parseInt(service.getApproxTime()) * quantity;
        } catch (NumberFormatException e) {
            Log.exception(e);
        }
        return amount;
    }

    private void goToAddresses() {
        Intent intent = new Intent(getContext(), MyAddressActivityCalendar.class);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * Opens the swap of the products the service uses, one selection per person.
     */
    private void goToProducts(Service service) {
        Intent intent = new Intent(getContext(), ProductCostActivity.class);
        intent.putExtra("OBJECT", service);
        intent.putExtra("PRODUCT_COUNT", service.getQuantity() == 0 ? 1 : service.getQuantity());
        startActivityForResult(intent, REQUEST_PRODUCTS);
    }

    private void goToSlots() {
        fillOrderRequestParams();
        Intent intent = new Intent(getContext(), SlotsActivity.class);
        intent.putExtra("CATID", mCategoryId);
        startActivity(intent);
    }

    /**
     * Starts the order over: the basic params, then one entry per cart service with its persons,
     * product quantity and id, the category, user, hub and address. The slot screen adds the
     * booking date and time, and the payment screen the rest.
     */
    private void fillOrderRequestParams() {
        HashMap<String, Object> params = Constants.orderRequestParams;
        params.clear();
        params.putAll(ApiHelper.getBasicParams(getContext()));
        try {
            JSONArray orderServiceRequests = new JSONArray();
            for (Service service : getServices().values()) {
                JSONObject object = new JSONObject();
                object.put("persons", service.getQuantity() > 0 ? service.getQuantity() : 1);
                object.put("product_quantity", TextUtils.isEmpty(service.getProductQuantity()) ? "0" : service.getProductQuantity());
                object.put("service_id", service.getId());
                orderServiceRequests.put(object);
            }
            params.put("orderServiceRequests", orderServiceRequests);
        } catch (JSONException e) {
            Log.exception(e);
        }
        params.put("categoryId", mCategoryId);
        params.put("user_id", User.getInstance().getId());
        params.put("hubId", PreferenceHandler.readString(getContext(), "hub_id", ""));
        params.put("addressId", getAddressId());
    }

    /**
     * Closes the screen when the category's cart has no services. Otherwise the rows, totals and
     * address are read again.
     */
    private void showSummary() {
        if (getServices().isEmpty()) {
            Dialogs.showToast(getContext(), "Please add services to checkout");
            finish();
            return;
        }

        final String SYMBOL = getString(R.string.Rs_symbol);
        vServices.removeAllViews();
        int totalAmount = 0;
        int position = 1;
        for (Service service : getServices().values()) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.row_services_summary_service, vServices, false);
            int quantity = service.getQuantity() == 0 ? 1 : service.getQuantity();
            TextView vName = row.findViewById(R.id.vName);
            if (quantity <= 1) {
                vName.setText(String.format("%d. %s", position, service.getName()));
            } else {
                vName.setText(String.format("%d. %s(%d)", position, service.getName(), quantity));
            }
            int amount = getServiceAmount(service);
            ((TextView) row.findViewById(R.id.vPrice)).setText(SYMBOL + amount);
            if (service.getServiceProducts() != null && !service.getServiceProducts().isEmpty()) {
                View vChangeProducts = row.findViewById(R.id.vChangeProducts);
                vChangeProducts.setVisibility(View.VISIBLE);
                vChangeProducts.setOnClickListener(v -> goToProducts(service));
            }
            vServices.addView(row);
            totalAmount += amount;
            position++;
        }

        vTotalMinutes.setText(Cart.getInstance().getServiceMinutes(mCategoryId) + " min");
        vTotalAmount.setText(SYMBOL + (totalAmount + HomeCareProductsCart.getInstance().getTotalPrice()));
        homeCareProductsManager.manageVisibility();

        String address = PreferenceHandler.readString(getContext(), "address", "");
        if (TextUtils.isEmpty(getAddressId()) || TextUtils.isEmpty(address)) {
            vAddress.setText("Select the address for your booking");
        } else {
            vAddress.setText(address);
        }
    }

    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);
        if (view == vChangeAddress) {
            goToAddresses();
        } else if (view == vCheckout) {
            Analytics.trackEvent("SERVICES_SUMMARY", "TAP", "Select slot");
            if (TextUtils.isEmpty(getAddressId())) {
                goToAddresses();
            } else {
                goToSlots();
            }
        }
    }

    /**
     * An address picked after tapping proceed continues straight to the slots. Swapped products
     * replace the cart service's per-person selections, which the coupon request sends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            // onResume shows the summary again (and closes it when the cart has emptied).
            if (!getServices().isEmpty() && !TextUtils.isEmpty(getAddressId())) {
                goToSlots();
            }
        } else if (requestCode == REQUEST_PRODUCTS && resultCode == RESULT_OK && data != null) {
            Service changed = (Service) data.getSerializableExtra("DATA");
            Service held = changed == null ? null : getServices().get(changed.getId());
            if (held != null) {
                List<List<ServiceProduct>> selected = new ArrayList<>(changed.getSelectedProducts());
                held.removeAllSelectedProductList();
                held.getSelectedProducts().addAll(selected);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_summary);
        setUpActionBar();
        setToolbarTitle("Summary");

        mCategoryId = getIntent().getStringExtra("CATID");
        if (mCategoryId == null) {
            mCategoryId = "";
        }

        vServices = findViewById(R.id.vServices);
        vTotalMinutes = findViewById(R.id.vTotalMinutes);
        vTotalAmount = findViewById(R.id.vTotalAmount);
        vAddress = findViewById(R.id.vAddress);
        vChangeAddress = findViewById(R.id.vChangeAddress);
        vChangeAddress.setOnClickListener(this);
        vCheckout = findViewById(R.id.vCheckout);
        vCheckout.setOnClickListener(this);
        homeCareProductsManager = HomeCareProductsManager.init(this);

        Analytics.trackScreen("SERVICES_SUMMARY");
    }

    /**
     * Cart changes made on other screens show when coming back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSummary();
    }
}
