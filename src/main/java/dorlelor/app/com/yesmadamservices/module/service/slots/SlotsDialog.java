/*
 * Runs a bottom-sheet picker for an appointment date and time slot, used either to book from the
 * cart or to reschedule or cancel an existing order. Showing the dialog posts a calendar request;
 * its reply fills the date list and selects the first date, which posts a slots request, whose
 * reply fills the time list and selects the first time. Every network reply returns to
 * onApiResult, which dispatches on the exact URL string that was sent. A non-null mOrderId, set
 * through reschedule, switches every request and the Done button to the reschedule flow. The
 * chosen slot's sid and hour are also kept in preferences and read back when rescheduling.
 */
package dorlelor.app.com.yesmadamservices.module.service.slots;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentCancelReason;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentCancelReasonsApi;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentDate;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.service.model.SlotTimingApi;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.AppointmentCancelDialog;

/**
 * Serves as its own network callback, as the data source and tap listener for both adapters
 * through getDates, getSlots, onClickDate and onClickSlot, and as the click listener for Done,
 * Close and Cancel Appointment.
 */
public class SlotsDialog extends BottomSheetDialog implements Api.Callback, DatesAdapter.Callback, SlotsAdapter.Callback, View.OnClickListener{

    private Callback callback;
    private RecyclerView vDates;
    private DatesAdapter datesAdapter;
    private SlotsAdapter slotsAdapter;
    private TextView vMonthYear;
    private RecyclerView vSlots;
    private TextView vTimeStatus;
    private View vNoSlot;
    /**
     * Backing list shared with DatesAdapter; it is filled in place, never replaced, so the adapter
     * keeps reading the same instance.
     */
    private List<AppointmentDate> dates;
    /**
     * Flattened times from all slot groups, shared with SlotsAdapter in the same in-place way as
     * dates.
     */
    private List<SlotTimingApi.Slot.SlotTime> timings;
    private AppointmentDate selectedDate;
    private SlotTimingApi.Slot.SlotTime selectedTime;
    private View vDone;
    private View vClose;
    private View vCancelAppointment;
    /**
     * When non-null, the dialog is in reschedule mode: fetchDates, fetchSlots, onApiResult and
     * onClick all branch on it.
     */
    private String mOrderId;
    private int mRescheduleCode;
    /**
     * Query string built in fetchDates and reused in onApiResult to recognise the calendar reply;
     * for order id A1 and code 3 it is "?oid=A1&code=3".
     */
    private String mUrlParamsForReschedule;
    /**
     * Created on the first successful reasons reply and reused afterwards, so later fetches only
     * refresh its reasons.
     */
    private AppointmentCancelDialog mCancelDialog;
    /**
     * Set only by the reschedule constructor; the booking constructor leaves it null.
     */
    private RescheduleCallback rescheduleCallback;


    /**
     * Booking-mode constructor; the callback supplies hub and category ids and receives the chosen
     * date and time.
     */
    public SlotsDialog(Context context, Callback callback) {
        super(context, R.style.dialog);
        init(callback);
    }

    /**
     * Binds the views and hides everything that depends on server data until the replies arrive;
     * callback may be null when called from the reschedule constructor.
     */
    private void init(Callback callback) {
        getWindow().setGravity(Gravity.CENTER);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dailog_slots);
        setCanceledOnTouchOutside(false);
        this.callback = callback;
        this.vDone = findViewById(R.id.vDone);
        // Done stays hidden until slotsFound(true), so no selection can be confirmed before slots
        // exist.
        this.vDone.setVisibility(View.GONE);
        this.vDone.setOnClickListener(this);
        this.vClose = findViewById(R.id.vClose);
        this.vClose.setOnClickListener(this);
        this.vNoSlot = findViewById(R.id.no_slot);
        this.vNoSlot.setVisibility(View.GONE);
        this.vMonthYear = findViewById(R.id.vMonthYear);
        this.vMonthYear.setVisibility(View.GONE);
        this.vTimeStatus = findViewById(R.id.vTimeSlots);
        this.vTimeStatus.setVisibility(View.GONE);
        this.vCancelAppointment = findViewById(R.id.vCancelAppointment);
        this.vCancelAppointment.setVisibility(View.GONE);
        this.vCancelAppointment.setOnClickListener(this);

        this.vDates = findViewById(R.id.vDates);
        this.vDates.setVisibility(View.GONE);
        this.datesAdapter = new DatesAdapter(this);
        this.vSlots = findViewById(R.id.vSlots);
        this.slotsAdapter = new SlotsAdapter(this);
        this.vDates.setAdapter(datesAdapter);
        this.vSlots.setAdapter(slotsAdapter);
        try {
            // Opens the sheet fully expanded with zero peek height; any exception while finding
            // the sheet container is ignored and the dialog still shows.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) findViewById(R.id.design_bottom_sheet));
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onDismissSlots();
        }
    }

    @Override
    public void show() {
        super.show();
        if (callback != null) {
            callback.onShowSlots();
        }
        this.vTimeStatus.setVisibility(View.VISIBLE);
        this.vTimeStatus.setText("Connecting...");
        this.vSlots.setVisibility(View.GONE);
        fetchDates();
    }

    /**
     * Chooses the calendar request by mode; the reply is handled in onApiResult, which matches the
     * URL including the query string built here.
     */
    private void fetchDates() {
        if(mOrderId != null){
            mUrlParamsForReschedule =  "?oid=" + mOrderId + "&code=" + mRescheduleCode;
            callApiByPost("v1/calendar/for-reschedule-order" + mUrlParamsForReschedule, ApiHelper.getBasicParams(getContext()));
        }else {
            // The loader is switched on before the request and switched off at the top of
            // onApiResult for any reply.
            if (callback != null) {
                callback.onLoader(true);
            }
            // In booking mode the host callback provides hub and category ids, so without it the
            // request is not sent and only a toast is shown.
            if (callback == null) {
                Dialogs.showToast(getContext(),"Callback required");
                return;
            }
            // Service id and type flag come from preferences; in reschedule mode the calendar
            // reply rewrites them before the slot fetch reads them.
            String id = PreferenceHandler.readString(getContext(), "serviceid", "");
            boolean isService = PreferenceHandler.readBoolean(getContext(), "isservice", false);
            HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
            // The hub id is sent under both key spellings.
            params.put("hubId", callback.getHubId());
            params.put("hubid", callback.getHubId());
            params.put("categoryId", callback.getCategoryId());
            params.put("userid", User.getInstance().getId());
            params.put("isServiceType", isService);
            params.put("id", id);
            callApiByPost("v1/calendar", params);
        }
    }

    @Override
    public List<AppointmentDate> getDates() {
        if (dates == null) {
            dates = new ArrayList<>();
        }
        return dates;
    }

    @Override
    public List<SlotTimingApi.Slot.SlotTime> getSlots() {
        if (timings == null) {
            timings = new ArrayList<>();
        }
        return timings;
    }

    @Override
    public void onClickDate(AppointmentDate selectedDate) {
        this.selectedDate = selectedDate;
        if(selectedDate == null){
            this.vTimeStatus.setVisibility(View.INVISIBLE);
            this.vNoSlot.setVisibility(View.VISIBLE);
            return;
        }
        // Resets the slot area to a loading state and hides Done before asking for the new date's
        // slots, so a time from the previous date cannot be confirmed meanwhile.
        this.vDates.setVisibility(View.VISIBLE);
        this.vTimeStatus.setVisibility(View.VISIBLE);
        this.vTimeStatus.setText("Connecting...");
        this.vDone.setVisibility(View.GONE);
        this.vNoSlot.setVisibility(View.INVISIBLE);
        this.vSlots.setVisibility(View.GONE);
        fetchSlots(this.selectedDate.getDate());
    }

    /**
     * Posts a slot request for the given date, using the reschedule endpoint when an order id is
     * set and the cart contents otherwise; any exception while building the request is logged and
     * nothing is sent.
     */
    public void fetchSlots(String date) {
        try {

            if (callback != null) {
                callback.getHubId();
            }
            if (callback != null) {
                callback.getAddressId();
            }
            if (callback != null) {
                callback.getCategoryId();
            }
            // Values written by the calendar reply in reschedule mode are read here, so the slot
            // fetch must follow that reply.
            String id = PreferenceHandler.readString(getContext(), "serviceid", "");
            boolean isService = PreferenceHandler.readBoolean(getContext(), "isservice", false);
            HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
            params.put("categoryId", "");
            params.put("hubIdOnAddressChange", "");
            params.put("hubId", "");
            params.put("hubid", "");
            params.put("userid", User.getInstance().getId());
            params.put("userId", User.getInstance().getId());
            params.put("addressId", "");
            params.put("isServiceType", isService);
            params.put("id", id);
            params.put("categoryId", "");
            // The reschedule request carries the date and order id under two key names each.
            if(mOrderId != null){
                //For Reschedule
                params.put("booking_date", date);
                params.put("order_id", mOrderId);
                params.put("date", date);
                params.put("oid", mOrderId);
                callApiByPost("/v1/slots/for-reschedule-order", params);
            }else {
                params.put("date", date);
                // Each cart entry becomes one object with its quantity as a string; two of service
                // S1 gives [{"count":"2","serviceid":"S1"}].
                JSONArray requests = new JSONArray();
                for (Service service : Cart.getServices("").values()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("count", String.valueOf(service.getQuantity()));
                    jsonObject.put("serviceid", service.getId());
                    requests.put(jsonObject);
                }
                params.put("serviceWithCountRequests", requests);
                callApiByPost("/v1/slots", params);
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void onClickSlot(SlotTimingApi.Slot.SlotTime selectedTime) {
        this.selectedTime = selectedTime;
        // A null time shows the no-slot view and leaves the stored sid and hour unchanged.
        if(selectedTime == null){
            this.vTimeStatus.setVisibility(View.INVISIBLE);
            this.vNoSlot.setVisibility(View.VISIBLE);
            return;
        }
        this.vTimeStatus.setVisibility(View.VISIBLE);
        this.vTimeStatus.setText("Time Slots");
        this.vSlots.setVisibility(View.VISIBLE);
        this.vNoSlot.setVisibility(View.GONE);
        PreferenceHandler.writeInteger(getContext(), "SLOT_SID", selectedTime.getSid());
        PreferenceHandler.writeInteger(getContext(), "SLOT_HOUR", selectedTime.getHour());
    }

    @Override
    public void onApiResult(String api, String responce, String errorMsg, Object tag) {
        if (callback != null) {
            callback.onLoader(false);
        }
        // An empty or null reply ends handling with a toast, before any branch runs.
        if (TextUtils.isEmpty(responce)) {
            Dialogs.showToast(getContext(), "Servers may be temporarily down. Please try after some time");
            return;
        }
        // The reschedule calendar URL only matches while mUrlParamsForReschedule still holds the
        // query that was sent.
        if (api.equalsIgnoreCase("v1/calendar") || api.equalsIgnoreCase("v1/calendar/for-reschedule-order" + mUrlParamsForReschedule)) {
            try {
                JSONObject jsonObject = new JSONObject(responce);
                jsonObject.optString("message");
                String status = jsonObject.optString("status");
                if (status.equalsIgnoreCase("success")) {
                    JSONArray object = jsonObject.optJSONArray("object");
                    if (object != null && object.length() > 0) {
                        List<AppointmentDate> dates = new ArrayList<>();
                        for (int i = 0; i < object.length(); i++) {
                            JSONObject item = object.optJSONObject(i);
                            String day = item.optString("day");
                            String shortDay = item.optString("shortDay");
                            String shortMonth = item.optString("shortMonth");
                            String date = item.optString("date");
                            boolean isServiceType = item.optBoolean("isServiceType");
                            int st_sid = item.optInt("st_sid");
                            // In reschedule mode every item overwrites the stored service id and
                            // type, so the last item's values are the ones fetchSlots sends.
                            if(mOrderId != null){
                                //We are doing reschedule order
                                PreferenceHandler.writeString(getContext(), "serviceid", String.valueOf(st_sid));
                                PreferenceHandler.writeBoolean(getContext(), "isservice", isServiceType);
                            }
                            AppointmentDate appointmentDate = new AppointmentDate();
                            appointmentDate.setShortDay(shortDay);
                            appointmentDate.setDay(day);
                            appointmentDate.setMonth(shortMonth);
                            appointmentDate.setDate(date);
                            dates.add(appointmentDate);
                        }
                        // The first date is marked selected and its month fills the header;
                        // onClickDate then starts its slot fetch before the adapter is refreshed.
                        AppointmentDate appointmentDate = dates.get(0);
                        appointmentDate.setSelected(true);
                        this.vMonthYear.setText(appointmentDate.getMonth());
                        this.vMonthYear.setVisibility(View.VISIBLE);
                        // Clearing and refilling keeps the list instance the adapter holds.
                        getDates().clear();
                        getDates().addAll(dates);
                        onClickDate(appointmentDate);
                        this.datesAdapter.notifyDataSetChanged();
                    } else {
                        // An empty date array, a non-success status or a parse error all end in
                        // the no-slot view.
                        slotsFound(false);
                    }
                } else {
                    slotsFound(false);
                }
            } catch (Exception e) {
                slotsFound(false);
                Log.exception(e);
            }
        } else if (api.equalsIgnoreCase("/v1/slots") || api.equalsIgnoreCase("/v1/slots/for-reschedule-order")) {
            try {
                Gson gson = new Gson();
                SlotTimingApi slotTimingApi = gson.fromJson(responce, SlotTimingApi.class);
                // Unlike the calendar branch, this status check is case-sensitive.
                if (slotTimingApi.getStatus().equals("success")) {
                    List<SlotTimingApi.Slot> slots = slotTimingApi.getSlots();
                    if (slots != null && !slots.isEmpty()) {
                        // Preselects the first time of the first group; if that group has no
                        // timings, get(0) throws and the catch shows the no-slot view.
                        SlotTimingApi.Slot.SlotTime slotTime = slots.get(0).getSlotTimings().get(0);
                        slotTime.setSelected(true);
                        PreferenceHandler.writeInteger(getContext(), "SLOT_SID", slotTime.getSid());
                        PreferenceHandler.writeInteger(getContext(), "SLOT_HOUR", slotTime.getHour());
                        // The groups are flattened into timings before onClickSlot and the adapter
                        // refresh, so the adapter sees the new list.
                        setSlots(slots);
                        onClickSlot(slotTime);
                        this.slotsAdapter.notifyDataSetChanged();
                        slotsFound(true);
                    } else {
                        slotsFound(false);
                    }
                } else {
                    slotsFound(false);
                }
            } catch (Exception e) {
                slotsFound(false);
                Log.exception(e);
            }
        }else if(api.equalsIgnoreCase("/userapi/order/reschedule")){
            try {
                JSONObject jsonObject = new JSONObject(responce);
                String status = jsonObject.optString("status");
                String message = jsonObject.optString("message");

                // On success, pressing OK on the message notifies rescheduleCallback, if set,
                // before the dialog closes; on failure only the server message is shown.
                if (status.equalsIgnoreCase("success")) {
                    AppDialog appDialog = Utility.getAppDialog(getContext(), message);
                    appDialog.setCallback(new AppDialog.Callback() {
                        @Override
                        public void onClickOk() {
                            super.onClickOk();
                            if (rescheduleCallback != null) {
                                rescheduleCallback.onRescheduled();
                            }
                            SlotsDialog.this.dismiss();
                            SlotsDialog.this.dismiss();
                        }
                    });
                    appDialog.show();
                }else {
                    Utility.getAppDialog(getContext(), message).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }else if(api.equalsIgnoreCase("order/cancel-reasons")){
            // Appointment Cancel
            try {
                Gson gson = new Gson();
                AppointmentCancelReasonsApi reasonsApi = gson.fromJson(responce, AppointmentCancelReasonsApi.class);
                // Each reason from the reply is wrapped in an AppointmentCancelReason; submitting
                // one in the cancel dialog calls cancelAppointment.
                if(reasonsApi.getStatus().equals("success")){
                    List<AppointmentCancelReason> cancelReasonList = new ArrayList<>();
                    cancelReasonList.clear();
                    for(int i = 0; i < reasonsApi.getObject().size(); i++){
                        cancelReasonList.add(new AppointmentCancelReason(reasonsApi.getObject().get(i)));
                    }
                    if(mCancelDialog == null){
                        mCancelDialog = new AppointmentCancelDialog(getContext(), new AppointmentCancelDialog.Callback() {
                            @Override
                            public void onSubmitCancel(AppointmentCancelReason selectedReason) {
                                cancelAppointment(selectedReason);
                            }
                        });
                    }
                    mCancelDialog.updateReasons(cancelReasonList);
                    // Show is skipped when the dialog is already open, so a repeated fetch only
                    // refreshes its list.
                    if (!mCancelDialog.isShowing()) {
                        mCancelDialog.show();
                    }
                }else {
                    Utility.getAppDialog(getContext(), reasonsApi.getMessage()).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }else if(api.equalsIgnoreCase("order/cancel")){
            // Appointment Cancel
            try {
                JSONObject jsonObject = new JSONObject(responce);
                // getString throws when message or status is missing; the exception is logged and
                // no dialog appears.
                String message = jsonObject.getString("message");
                if(jsonObject.getString("status").equals("success")){
                    AppDialog appDialog = Utility.getAppDialog(getContext(), message);
                    // The confirmation cannot be cancelled, so OK is the only way past it, and OK
                    // notifies rescheduleCallback and then closes this dialog.
                    appDialog.setCancelable(false);
                    appDialog.setCallback(new AppDialog.Callback() {
                        @Override
                        public void onClickOk() {
                            super.onClickOk();
                            rescheduleCallback.onCancelAppointment();
                            SlotsDialog.this.dismiss();
                        }
                    }).show();
                }else {
                    Utility.getAppDialog(getContext(), message).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }else if (api.equalsIgnoreCase("prime-time/check-prime-time")) {
            if (responce != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");

                    if (status.equalsIgnoreCase("success")) {
                        boolean flag = jsonObject.getJSONObject("object").getBoolean("flag");
                        // A true flag asks the user to confirm with Yes before rescheduling; a
                        // false flag reschedules at once, both using mOrderId.
                        if (flag) {
                            AppDialog appDialog = Utility.getAppDialog(getContext(), message);
                            appDialog.setNoOfBtn(2);
                            appDialog.setTextBtnPositive("Yes");
                            appDialog.setTextBtnNegative("Dismiss");
                            appDialog.setCallback(new AppDialog.Callback() {
                                @Override
                                public void onClickPositive() {
                                    super.onClickPositive();
                                    rescheduleOrder(mOrderId);
                                }
                            }).show();
                        } else {
                            rescheduleOrder(mOrderId);
                        }
                    }else {
                        Utility.getAppDialog(getContext(), message).show();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
            }
        } else if (api.equalsIgnoreCase("call-us")){
            if (responce != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responce);
                    jsonObject.optString("status");
                    jsonObject.optString("message");
                } catch (Exception e) {
                    Log.exception(e);
                }
            }
        }
    }

    /**
     * Shows either the slot list with Done or the no-slot view; the call-or-WhatsApp container is
     * hidden in both cases.
     */
    private void slotsFound(boolean slotsFound) {

        findViewById(R.id.container_call_or_whatsapp).setVisibility(View.GONE);

        if (slotsFound) {
            this.vTimeStatus.setVisibility(View.VISIBLE);
            this.vSlots.setVisibility(View.VISIBLE);
            this.vNoSlot.setVisibility(View.GONE);
            this.vDone.setVisibility(View.VISIBLE);

        } else {
            this.vTimeStatus.setVisibility(View.GONE);
            this.vSlots.setVisibility(View.GONE);
            this.vNoSlot.setVisibility(View.VISIBLE);
            this.vDone.setVisibility(View.GONE);
        }
    }

    /**
     * Flattens the grouped reply into the single list the adapter shows, tagging each time with
     * its group heading; groups A with t1 and t2 and B with t3 give [t1(A), t2(A), t3(B)].
     */
    private void setSlots(List<SlotTimingApi.Slot> slots) {
        if (timings == null) {
            timings = new ArrayList<>();
        }
        // Timings are cleared before refilling, so times from the previous date do not remain.
        if (!timings.isEmpty()) {
            timings.clear();
        }
        for (SlotTimingApi.Slot slot : slots) {
            for (SlotTimingApi.Slot.SlotTime slotTime : slot.getSlotTimings()) {
                slotTime.setHeading(slot.getHeading());
                timings.add(slotTime);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click first goes through the double-click guard.
        Utility.disableDoubleClick(view);
        if (view == this.vDone) {
            // In reschedule mode Done gets a 2000 ms guard and starts the prime-time check instead
            // of closing the dialog.
            if(mOrderId != null){
                Utility.disableDoubleClick(vDone,2000);
                Analytics.trackEvent("Calendar Screen", "TAP", "submit button");
                Appflyers.getInstance().trackSlotPageDialogSubmit();
                getPrimeTimeForReschedule();
            }else {
                // Dismissing first means the host's onDismissSlots runs before onSelectSlot
                // receives the chosen date and time.
                dismiss();
                callback.onSelectSlot(selectedDate, selectedTime);
            }
        } else if (view == vClose) {
            dismiss();
        }else if(view == vCancelAppointment){
            getReasonsForCancellation();
        }
    }

    /**
     * Implemented by the booking host: it supplies the ids for requests and receives show,
     * dismiss, loader and selection events.
     */
    public interface Callback {
        void onShowSlots();

        void onDismissSlots();

        void onLoader(boolean loaderRequired);

        void onSelectSlot(AppointmentDate date, SlotTimingApi.Slot.SlotTime time);

        String getHubId();

        String getCategoryId();

        String getAddressId();
    }



    private void callApiByGet(String url, String params) {
        // Sends a GET with a query string; the reply reaches onApiResult under the same url.
        new Api().get(url, params, this);
    }

    private void callApiByPost(String url, HashMap<String, Object> parameters) {
        // Each request uses a new Api with this dialog as the callback; the url string is the key
        // onApiResult matches on.
        new Api().post(url, parameters, this);
    }

    private void logEventAppointmentCancel(AppointmentCancelReason selectedReason) {
        Analytics.trackAppointmentCancellation(mOrderId,selectedReason);
    }

    /**
     * Implemented by the reschedule host to learn when the order was rescheduled or cancelled.
     */
    public interface RescheduleCallback{
        void onRescheduled();
        void onCancelAppointment();
    }

    /**
     * Reschedule-mode constructor; init gets null, so reschedule must be called before show,
     * otherwise fetchDates takes the booking branch and only shows its toast.
     */
    public SlotsDialog(Context context, RescheduleCallback rescheduleCallback) {
        super(context, R.style.dialog);
        this.rescheduleCallback = rescheduleCallback;
        init(null);
    }

    /**
     * Sets the order and code used by the reschedule requests and whether Cancel Appointment is
     * visible; returns this so show can be chained.
     */
    public SlotsDialog reschedule(String orderId, int code, boolean showCancel) {
        mOrderId = orderId;
        mRescheduleCode = code;
        if (showCancel) {
            vCancelAppointment.setVisibility(View.VISIBLE);
        }else {
            vCancelAppointment.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Needs selectedDate and selectedTime, which the auto-selection in the replies sets before
     * Done becomes visible.
     */
    private void getPrimeTimeForReschedule() {
        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("isRescheduleRequest", true);
        params.put("oid", mOrderId);
        params.put("slot", selectedTime.getSlot());
        params.put("date", selectedDate.getDate());
        callApiByPost("prime-time/check-prime-time", params);
    }

    public void rescheduleOrder(String orderId) {
        try {
            // Falls back to -1 for sid and hour if no slot was ever stored in preferences.
            int sid = PreferenceHandler.readInteger(getContext(), "SLOT_SID", -1);
            int hour = PreferenceHandler.readInteger(getContext(), "SLOT_HOUR", -1);
            Analytics.trackEvent("Payment Screen", "TAP", "redeem selection");
            Appflyers.getInstance().trackSlotPageReschedule();
            HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
            params.put("order_id", orderId);
            params.put("sid", sid);
            params.put("hour", hour);
            params.put("booking_time", selectedTime.getSlot());
            params.put("booking_date", selectedDate.getDate());
            params.put("utf1", "");
            params.put("user_id", User.getInstance().getId());
            callApiByPost("/userapi/order/reschedule", params);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    private void getReasonsForCancellation() {
        // The reply goes to the cancel-reasons branch of onApiResult, which builds or refreshes
        // the cancel dialog.
        callApiByGet("order/cancel-reasons", "");
    }
    /**
     * Posts the order id and the chosen reason, then records the cancellation in analytics after
     * issuing the request.
     */
    private void cancelAppointment(AppointmentCancelReason selectedReason) {
        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("oid", mOrderId);
        params.put("reason", selectedReason.getReason());
        callApiByPost("order/cancel", params);
        logEventAppointmentCancel(selectedReason);
    }
}
