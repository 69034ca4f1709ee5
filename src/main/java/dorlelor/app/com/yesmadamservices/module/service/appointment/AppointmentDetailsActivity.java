/*
 * Shows one appointment's details and lets the user reschedule or cancel it through a chain of
 * server calls whose replies all arrive in onApiResult, which picks a branch by URL. onStart
 * disables both action buttons and requests the details, and the details reply re-enables each
 * button from the server's flags and fills the service list. A reschedule tap first asks the
 * server whether rescheduling needs confirmation, then opens SlotsDialog with option 1 or 2. A
 * cancel tap goes through that same check while reschedule is visible and enabled; otherwise it
 * fetches cancellation reasons, shows AppointmentCancelDialog and posts the chosen reason. The
 * "screen" intent extra marks history views, where the reschedule/cancel container is hidden.
 */
package dorlelor.app.com.yesmadamservices.module.service.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.slots.SlotsDialog;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentCancelReason;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentCancelReasonsApi;
import dorlelor.app.com.yesmadamservices.service.model.Detail;
import dorlelor.app.com.yesmadamservices.service.model.Objectlist;
import dorlelor.app.com.yesmadamservices.service.model.OrderService;
import dorlelor.app.com.yesmadamservices.service.model.ViewOrder;
import dorlelor.app.com.yesmadamservices.views.activity.OrderTrackingActivity;
import dorlelor.app.com.yesmadamservices.views.adapter.OrderProductAdapter;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.AppointmentCancelDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.OrderFeedbackDialog;

/**
 * Acts as its own API callback, click listener for all three buttons and cancel-dialog callback,
 * so every reply and tap on this screen is handled by methods of this one instance.
 */
public class AppointmentDetailsActivity extends BaseActivity implements Api.Callback, View.OnClickListener, AppointmentCancelDialog.Callback {

    /**
     * Intent extra key for the source screen; isHistoryScreen reads its value, for example
     * "history" or OrderFeedbackDialog's simple class name.
     */
    public static final String SOURCE = "screen";

    public TextView dateCreated;
    public CardView cardView_deliveryOrder;
    public TextView productCode;
    public TextView textProduct;
    public TextView orderDate;
    public TextView vOrderId;
    public TextView textOrderValue;
    public TextView textPrice;
    public TextView paymentMedium;
    public TextView textServiceTypeValue;
    private RecyclerView recyclerView;
    private OrderProductAdapter adapter;
    private List<OrderService> appointmentServices;
    private LinearLayoutManager layoutManager;
    private Button vRescheduleAppointment;
    private View vCancelAppointment;
    private View vOrderTracking;
    /**
     * Reset to false by onClick on every tap and set to true only on the cancel button, then
     * passed to SlotsDialog.reschedule so the slot dialog knows the flow began as a cancellation.
     */
    private boolean mIsCancel;
    private String mOrderId;
    private Context mContext;
    /**
     * Created on the first successful reasons reply and reused afterwards, so a later fetch
     * updates the same dialog's reasons instead of stacking a second dialog.
     */
    private AppointmentCancelDialog mCancelDialog;
    /**
     * Read from the intent with a default of 0; any value of 0 or below hides the tracking button
     * in onCreate.
     */
    private int mOrderStatusCode;
    /**
     * Null or empty means a normal screen; overwritten in onCreate from the intent extra named by
     * SOURCE.
     */
    String screen= "";
    private View vContainerRescheduleCancel;

    /**
     * Posts the order id and the reason text to order/cancel; the reply is handled in onApiResult.
     */
    private void cancelAppointment(final AppointmentCancelReason reason) {

        HashMap<String, Object> params = ApiHelper.getBasicParams(this);
        params.put("oid", mOrderId);
        params.put("reason", reason.getReason());
        callApiByPost("order/cancel", params);
        // The analytics event is logged as soon as the request is sent, before the server's reply,
        // so it is recorded even when the cancel later fails.
        logEventAppointmentCancel(reason);
    }

    /**
     * In history mode the argument is ignored and the whole container is hidden; otherwise enabled
     * state and background colour change together, so a disabled button shows grey and an enabled
     * one the primary colour.
     */
    private void enableCancelAppointment(boolean isEnable) {
        if (isHistoryScreen()) {
            hideRescheduleAndCancel(true);
        } else {
            vCancelAppointment.setEnabled(isEnable);
            if (isEnable) vCancelAppointment.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            else vCancelAppointment.setBackgroundColor(getResources().getColor(R.color.grey_light));
        }
    }

    /**
     * Same rule as enableCancelAppointment, applied to the reschedule button.
     */
    private void enableRescheduleAppointment(boolean isEnable) {
        if (isHistoryScreen()) {
            hideRescheduleAndCancel(true);
        } else {
            vRescheduleAppointment.setEnabled(isEnable);
            if (isEnable) vRescheduleAppointment.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            else vRescheduleAppointment.setBackgroundColor(getResources().getColor(R.color.grey_light));
        }
    }

    private void getReasonsForCancellation() {
        // The reply is handled by the order/cancel-reasons branch of onApiResult, which builds and
        // shows the cancel dialog.
        callApiByGet("order/cancel-reasons", "");
    }

    private void goToOrderTrackingActivity() {
        Intent intent = new Intent(this, OrderTrackingActivity.class);
        intent.putExtra("KEY_ORDER_STATUS_CODE", mOrderStatusCode);
        startActivity(intent);
    }

    private void hideRescheduleAndCancel(boolean isHide) {
        if (isHide)
            vContainerRescheduleCancel.setVisibility(View.GONE);
        else
            vContainerRescheduleCancel.setVisibility(View.VISIBLE);
    }

    /**
     * True when screen equals "history" in any letter case or exactly equals OrderFeedbackDialog's
     * simple class name; null or empty gives false.
     */
    private boolean isHistoryScreen() {
        return !TextUtils.isEmpty(screen) &&
                (screen.equalsIgnoreCase("history")
                        || screen.equals(OrderFeedbackDialog.class.getSimpleName()));
    }

    private void logEventAppointmentCancel(final AppointmentCancelReason reason) {
        Analytics.trackAppointmentCancellation(mOrderId, reason);
    }

    private void refresh() {
        getAppointmentDetails();
    }

    /**
     * option is 1 after the user answers Yes in the confirmation dialog and 2 after Ignore or when
     * the server's flag is false.
     */
    private void reschedule(final int option) {
        new SlotsDialog(getContext(), new SlotsDialog.RescheduleCallback() {
            @Override
            public void onCancelAppointment() {
                // The slot dialog reports a cancellation, so this details screen is closed.
                finish();
            }

            @Override
            public void onRescheduled() {
                // Re-fetches the details so the buttons and service list show the rescheduled
                // state.
                refresh();
            }
        }).reschedule(mOrderId, option, mIsCancel).show();
    }

    private void rescheduleAppointment() {
        // For order id "123" this builds "?order_id=123"; the details call instead uses the key
        // "orderId".
        String params = String.format("?order_id=%s", mOrderId);
        callApiByGet("userapi/order/check-order-for-reschedule", params);
    }

    /**
     * Shown only when the reschedule check returns flag true; Yes continues with option 1 and
     * Ignore with option 2.
     */
    private void showBeauticianAssignedDialog(final String message) {
        AppDialog dialog = Utility.getAppDialog(this, message);
        dialog.setNoOfBtn(3);
        dialog.setTextBtnPositive("Yes");
        dialog.setTextBtnNegative("Ignore");
        dialog.setCallback(new AppDialog.Callback() {
            @Override
            public void onClickNegative() {
                super.onClickNegative();
                reschedule(2);
            }

            @Override
            public void onClickPositive() {
                super.onClickPositive();
                reschedule(1);
            }
        }).show();

    }

    /**
     * The URL, including its leading slash, must match the string compared in onApiResult or the
     * reply is not handled.
     */
    public void getAppointmentDetails() {
        String params = String.format("?orderId=%s", mOrderId);
        callApiByGet("/userapi/myappointments/details", params);
    }

    /**
     * Must run after setContentView because it binds views from activity_detail; the tracking
     * button and the reschedule/cancel container are bound later in onCreate.
     */
    public void initialize() {
        appointmentServices = new ArrayList<>();
        recyclerView = findViewById(R.id.list);
        vRescheduleAppointment = findViewById(R.id.reschedule_appointment);
        vCancelAppointment = findViewById(R.id.cancel_appointment);
        textProduct = findViewById(R.id.textProduct);
        cardView_deliveryOrder = findViewById(R.id.cardView_deliveryOrder);
        productCode = findViewById(R.id.textProductCodeValue);
        textPrice = findViewById(R.id.textPrice);
        orderDate = findViewById(R.id.orderDate);
        vOrderId = findViewById(R.id.orderId);
        textServiceTypeValue = findViewById(R.id.textServiceTypeValue);
        paymentMedium = findViewById(R.id.textPaymentMediumValue);
        dateCreated = findViewById(R.id.dateCreated);
        textOrderValue = findViewById(R.id.textOrderValue);

        vRescheduleAppointment.setOnClickListener(this);
        vCancelAppointment.setOnClickListener(this);

    }

    /**
     * Picks a branch by comparing url case-insensitively with the strings the request methods
     * pass, so an endpoint string must stay the same in both places; each branch catches and logs
     * exceptions, so a malformed reply leaves the screen unchanged.
     */
    @Override
    public void onApiResult(String url, String result, String errorMsg, Object object) {
        super.onApiResult(url, result, errorMsg, object);


        if (url.equalsIgnoreCase("order/cancel-reasons")) {
            try {
                Gson gson = new Gson();
                AppointmentCancelReasonsApi appointmentCancelReasonsApi = gson.fromJson(result, AppointmentCancelReasonsApi.class);
                // Here the status must equal "success" exactly, including letter case.
                if (appointmentCancelReasonsApi.getStatus().equals("success")) {

                    List<AppointmentCancelReason> appointmentCancelReasons = new ArrayList<>();
                    appointmentCancelReasons.clear();
                    // Each reason string from the reply is wrapped in an AppointmentCancelReason,
                    // keeping the server's order.
                    for (int i = 0; i < appointmentCancelReasonsApi.getObject().size(); i++) {
                        String reason = appointmentCancelReasonsApi.getObject().get(i);
                        appointmentCancelReasons.add(new AppointmentCancelReason(reason));
                    }

                    if (mCancelDialog == null) {
                        mCancelDialog = new AppointmentCancelDialog(this, this);
                    }
                    mCancelDialog.updateReasons(appointmentCancelReasons);
                    // A dialog that is already open only gets its reasons replaced.
                    if (!mCancelDialog.isShowing()) {
                        mCancelDialog.show();
                    }
                } else {
                    Utility.getAppDialog(this, appointmentCancelReasonsApi.getMessage()).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (url.equalsIgnoreCase("order/cancel")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                if (jsonObject.getString("status").equals("success")) {
                    AppDialog appDialog = Utility.getAppDialog(this, message);
                    // Not cancelable, so the user has to press OK, which finishes the activity
                    // after a successful cancel.
                    appDialog.setCancelable(false);
                    appDialog.setCallback(new AppDialog.Callback() {
                        @Override
                        public void onClickOk() {
                            super.onClickOk();
                            finish();
                        }
                    }).show();
                } else {
                    Utility.getAppDialog(this, message).show();
                }

            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (url.equalsIgnoreCase("/userapi/myappointments/details")) {
            try {
                // The loader is hidden before parsing, so it also goes away when parsing fails.
                showLoader(false);
                if (result != null) {

                    Gson gson = new Gson();
                    Detail orderDetail = gson.fromJson(result, Detail.class);
                    // Unlike the other branches, this status check ignores letter case.
                    if (orderDetail != null && orderDetail.getStatus().equalsIgnoreCase("success")) {

                        Objectlist objectlist = orderDetail.getObjectlist();
                        ViewOrder viewOrder = objectlist.getViewOrder();
                        objectlist.getOrderStatusCode();
                        // Reschedule availability comes from ViewOrder, while cancellation
                        // availability comes from Objectlist.
                        enableRescheduleAppointment(viewOrder.isRescheduleAvailable());
                        enableCancelAppointment(objectlist.isCancellationAvailable());

                        // The list is cleared and refilled in place, so each refresh replaces the
                        // services from the previous reply.
                        if (appointmentServices != null)
                            appointmentServices.clear();

                        if (objectlist.getOrderServices() != null) {
                            for (int i = 0; i < objectlist.getOrderServices().size(); i++) {
                                appointmentServices.add(objectlist.getOrderServices().get(i));
                            }
                        }
                        if (appointmentServices != null) {
                            // A new layout manager and adapter are built on every successful
                            // reply, bound to the shared list and the latest ViewOrder and
                            // Objectlist.
                            layoutManager = new LinearLayoutManager(mContext);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new OrderProductAdapter(appointmentServices, viewOrder, objectlist);
                            recyclerView.setAdapter(adapter);
                            noDataFound(false);
                        } else {
                            if (appointmentServices != null)
                                appointmentServices.clear();
                            adapter.notifyDataSetChanged();
                            noDataFound(true);
                        }
                    } else if (orderDetail != null) {
                        // On a non-success status the server's message is shown in a dialog.
                        Utility.getAppDialog(mContext, orderDetail.getMessage()).show();
                    }
                }

            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (url.equalsIgnoreCase("userapi/order/check-order-for-reschedule")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                if (jsonObject.getString("status").equals("success")) {
                    JSONObject rescheduleCheck = jsonObject.getJSONObject("object");
                    String rescheduleMessage = rescheduleCheck.getString("message");
                    // flag true asks the user through showBeauticianAssignedDialog; flag false
                    // goes straight to slot selection with option 2.
                    boolean flag = rescheduleCheck.getBoolean("flag");
                    if (flag) {
                        showBeauticianAssignedDialog(rescheduleMessage);
                    } else {
                        reschedule(2);
                    }
                } else {
                    Utility.getAppDialog(this, message).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Cleared first so that only the cancel branch leaves it true.
        mIsCancel = false;
        if (view == vRescheduleAppointment) {
            Appflyers.getInstance().trackMyAppointmentDetailRescheduleTap();
            rescheduleAppointment();
        } else if (view == vCancelAppointment) {
            Appflyers.getInstance().trackMyAppointmentDetailCancelAppointmentTap();
            mIsCancel = true;
            // While reschedule is visible and enabled, a cancel tap goes through the reschedule
            // check with mIsCancel true, offering rescheduling before cancellation; reasons are
            // fetched only when rescheduling is not offered.
            if (vRescheduleAppointment.getVisibility() == View.VISIBLE && vRescheduleAppointment.isEnabled()) {
                rescheduleAppointment();
            } else {
                getReasonsForCancellation();
            }
        } else if (view == vOrderTracking) {
            goToOrderTrackingActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setUpActionBar();
        initialize();
        // The tracking button is looked up in the toolbar rather than in the content view.
        vOrderTracking = toolbar.findViewById(R.id.order_tracking);
        vContainerRescheduleCancel = findViewById(R.id.container_reschedule_cancel);
        mContext = this;
        mOrderId = getIntent().getStringExtra("KEY_ORDER_ID");
        mOrderStatusCode = getIntent().getIntExtra("KEY_ORDER_STATUS_CODE", 0);
        if (mOrderStatusCode <= 0) {
            vOrderTracking.setVisibility(View.GONE);
        }
        screen = getIntent().getStringExtra(SOURCE);
        // Both buttons start disabled until a details reply sets them.
        enableCancelAppointment(false);
        enableRescheduleAppointment(false);

        try {
            // History views set the tracking button INVISIBLE, which keeps its space; other views
            // make it VISIBLE, which overrides the GONE set above.
            if (isHistoryScreen())
                vOrderTracking.setVisibility(View.INVISIBLE);
            else
                vOrderTracking.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.exception(e);
        }

        // Applied again because the block above may have made the button VISIBLE even when there
        // is no status code.
        if (mOrderStatusCode <= 0)
            vOrderTracking.setVisibility(View.GONE);
        vOrderTracking.setOnClickListener(this);
        Appflyers.getInstance().trackMyAppointmentDetailScreenOpen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when the user comes back from another screen, so each return disables
        // the buttons and re-fetches the details.
        enableCancelAppointment(false);
        enableRescheduleAppointment(false);
        getAppointmentDetails();
    }

    @Override
    public void onSubmitCancel(AppointmentCancelReason reason) {
        cancelAppointment(reason);
    }
}
