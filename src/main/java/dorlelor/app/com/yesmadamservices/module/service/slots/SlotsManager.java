/*
 * Drives the appointment date and time-slot picker hosted by SlotsActivity, for both new bookings
 * and rescheduling an existing order. Every request reports back to onApiResult, which dispatches
 * on the request path: a calendar response auto-selects the first date, which fetches its slots,
 * and an empty or failed slot response steps on to the following date. Checkout runs a prime-time
 * check and then charge dialogs before handing off to the Callback, or, with an order id set, a
 * reschedule request. State is shared with the rest of the app through PreferenceHandler keys such
 * as SLOT_SID, SLOT_HOUR, serviceid, isservice, transportCharges and primetme.
 */
package dorlelor.app.com.yesmadamservices.module.service.slots;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.Constants;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.ShareUtility;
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

public class SlotsManager implements Api.Callback, DatesAdapter.Callback,
        SlotsAdapter.Callback, dorlelor.app.com.yesmadamservices.views.adapter.SlotsAdapter.Callback {
    private String catID;
    /**
     * categoryName is read from the "selectedtab" preference and prefixed to several analytics
     * event names so events can be told apart per tab.
     */
    private String categoryId = "", categoryName = "";
    private final SlotsActivity container;
    private final View vNoSlot;
    private final TextView vMonthYear;
    private final RecyclerView vSlots, vDates;
    private final DatesAdapter datesAdapter;
    private final dorlelor.app.com.yesmadamservices.views.adapter.SlotsAdapter slotsAdapter;
    /**
     * Notified when the user taps OK on the dialog shown after a successful reschedule; while it
     * is null, nothing is notified.
     */
    private SlotsDialog.RescheduleCallback rescheduleCallback;
    /**
     * A non-null order id switches the calendar, slot, checkout and cancellation requests to their
     * reschedule variants, so it must be set through reschedule() before fetchDates is called.
     */
    private String mOrderId;
    /**
     * Sent as the code query parameter of the reschedule calendar request.
     */
    private int mRescheduleCode;

    /**
     * Backing list for the dates row; it is cleared and refilled in place rather than replaced.
     */
    private List<AppointmentDate> dates;
    /**
     * Flat list of every slot time across all groups, each stamped with its group heading by
     * setSlots.
     */
    private List<SlotTimingApi.Slot.SlotTime> timings;
    /**
     * Slot groups exactly as the slots response returned them.
     */
    private List<SlotTimingApi.Slot> slots;
    /**
     * Query string appended to the reschedule calendar path; onApiResult matches the response path
     * against the same concatenation, so it must not change while that request is in flight.
     */
    private String mUrlParamsForReschedule;
    /**
     * Currently selected date and time; both are read when building the prime-time check and
     * reschedule requests.
     */
    private AppointmentDate selectedDate;
    private SlotTimingApi.Slot.SlotTime selectedTime;
    private Callback callback;
    /**
     * Created on the first cancel-reasons response and reused afterwards, so later responses only
     * swap its reasons.
     */
    private AppointmentCancelDialog mCancelDialog;
    /**
     * Kept hidden until the call-us response reports isVisible as true.
     */
    private View vContainerCallOrWhatsApp;

    /**
     * Views are looked up in the container's layout, so that layout must contain every id used
     * here; the no-slot view and month label stay hidden until a calendar or slots response
     * decides what to show.
     */
    private SlotsManager(SlotsActivity container, Callback callback) {
        this.container = container;
        this.callback = callback;
        this.vNoSlot = findViewById(R.id.no_slot);
        this.vNoSlot.setVisibility(View.GONE);
        this.vMonthYear = findViewById(R.id.vMonthYear);
        this.vMonthYear.setVisibility(View.GONE);
        this.vDates = findViewById(R.id.vDates);
        this.datesAdapter = new DatesAdapter(this);
        vDates.setAdapter(this.datesAdapter);

        this.vSlots = findViewById(R.id.vSlots);
        this.slotsAdapter = new dorlelor.app.com.yesmadamservices.views.adapter.SlotsAdapter(this);
        vSlots.setAdapter(this.slotsAdapter);

        // Also fires the call-us GET, so the contact container's visibility is requested as soon
        // as the manager is built.
        initContactUs();//call us or what's app
        // Read once here, so a tab change after construction does not change the analytics prefix.
        this.categoryName = PreferenceHandler.readString(getContext(), "selectedtab", "");
    }


    /**
     * Make get request
     *
     * @param path   request path
     * @param params request parameters
     */
    private void callApiByGet(String path, String params) {
        // Unlike the POST path, no loader is raised for GET requests.
        new Api().get(path, params, this);
    }

    /**
     * Make post request. It is to make a common API call for all Post.
     *
     * @param path   request path
     * @param params request parameters
     */
    private void callApiByPost(String path, HashMap<String, Object> params) {
        // Raising the loader for every POST means each matching branch in onApiResult must lower
        // it again.
        callback.onLoader(true);
        new Api().post(path, params, this);
    }

    /**
     * Posts the order id and the chosen reason text; the "order/cancel" branch of onApiResult
     * shows the outcome, and the analytics event is logged right after the request is queued.
     */
    private void cancelAppointment(AppointmentCancelReason reason) {
        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("oid", mOrderId);
        params.put("reason", reason.getReason());
        callApiByPost("order/cancel", params);
        logEventAppointmentCancel(reason);
    }

    /**
     * Moves the selection to the date after the current one and fetches its slots, so repeated
     * empty slot responses walk forward through the list. Example: with dates d1, d2, d3 and d1
     * selected but empty, d1 is deselected, d2 is selected and fetched; if d3 later comes back
     * empty too, there is no following date and the no-slot view is shown.
     */
    private void findSlotsForNextDate() {
        try {
            boolean slotsFound = false;
            if (selectedDate != null && !getDates().isEmpty()) {
                if (!selectedDate.getDate().equals(getDates().get(getDates().size() - 1))) {
                    for (int i = 0; i < getDates().size(); i++) {
                        AppointmentDate date = getDates().get(i);
                        // The i != size - 1 test stops a match on the last date from reading past
                        // the end of the list, so that case falls through as "not found".
                        if (date.getDate().equals(selectedDate.getDate()) && i != getDates().size() - 1) {
                            date.setSelected(false);
                            date = getDates().get(i + 1);
                            date.setSelected(true);
                            // The toast only appears when the "isSavedAddress" preference is true;
                            // the move to the next date happens either way.
                            if (PreferenceHandler.readBoolean(getContext(), "isSavedAddress", false)) {
                                Dialogs.showToast(getContext(), "No slot is available");
                            }
                            datesAdapter.notifyDataSetChanged();
                            // onClickDate raises the loader and starts a new slot request, which
                            // is why the loader is lowered below only when no next date was
                            // chosen.
                            onClickDate(date);
                            slotsFound = true;
                            break;
                        }
                    }
                    // Runs after onClickDate has hidden the slot list, so on a successful move it
                    // makes that list visible again while the next date loads.
                    slotsFound(slotsFound);
                    if (!slotsFound) {
                        callback.onLoader(false);
                    }
                } else {
                    slotsFound(slotsFound);
                    callback.onLoader(false);
                }
            } else {
                slotsFound(slotsFound);
                callback.onLoader(false);
            }
        } catch (Exception e) {
            // Any failure falls back to the no-slot view with the loader cleared.
            Log.exception(e);
            slotsFound(false);
            callback.onLoader(false);
        }
    }

    private Context getContext() {
        return container.getContext();
    }

    /**
     * Builds the prime-time check for a new booking from the cart services of the current
     * category. Each service becomes an object with persons (its quantity, or "1" when the
     * quantity is zero or less), product_quantity ("0" when empty) and service_id. The category id
     * and both price fields come from the last entry iterated, so with several services the map's
     * final entry decides them.
     */
    private void getPrimeTime() {
        try {
            Analytics.trackEvent("CALENDER_SLOT_SCREEN", "TAP", "slot selection");
            JSONArray orderRequestParam = new JSONArray();

            String catID = null;
            String catPerMinCharge = "";
            String catPremiumPrice = "";
            for (Map.Entry<String, Service> entry : Cart.getServices(callback.getCategoryId()).entrySet()) {
                Service service = entry.getValue();
                JSONObject object = new JSONObject();
                if(service.getQuantity() > 0) {
                    object.put("persons", service.getQuantity());
                }else {
                    object.put("persons", "1");
                }
                if (!TextUtils.isEmpty(service.getProductQuantity())) {
                    object.put("product_quantity", service.getProductQuantity());
                } else {
                    object.put("product_quantity", "0");
                }
                object.put("service_id", service.getId());
                orderRequestParam.put(object);
                catID = service.getCatId();
                catPerMinCharge = service.getPerMinCharge();
                catPremiumPrice = service.getPremiumPrice();
            }

            String serviceType = PreferenceHandler.readString(getContext(), "servicetype", "0");
            String serviceTypeId = PreferenceHandler.readString(getContext(), "serviceid", "");
            // A stored servicetype of "1" sends the premium price and any other value sends the
            // per-minute charge; servicetype is written by the "/userapi/primetime" response, so
            // one check affects the next.
            String perMinCharge = serviceType.equalsIgnoreCase("1") ? catPremiumPrice : catPerMinCharge;
            String serviceRating = PreferenceHandler.readString(getContext(), "servicerating", "0");
            String servicecode = PreferenceHandler.readString(getContext(), "servicecode", "0");
            boolean isServiceType = PreferenceHandler.readBoolean(getContext(), "isservice", false);

            HashMap<String, Object> orderRequest = ApiHelper.getBasicParams(getContext());
            orderRequest.put("orderServiceRequests", orderRequestParam);

            orderRequest.put("categoryId", catID);

            orderRequest.put("booking_date", selectedDate.getDate());
            orderRequest.put("booking_time", selectedTime.getSlot());

            orderRequest.put("serviceProviderRating", serviceRating);
            orderRequest.put("service_type_code ", servicecode);
            orderRequest.put("is_service_type", isServiceType);
            orderRequest.put("service_type_id", serviceTypeId);

            orderRequest.put("perMinCharge", perMinCharge);
            orderRequest.put("product_used", "");
            orderRequest.put("user_id", User.getInstance().getId());
            orderRequest.put("coupon_added", servicecode);
            orderRequest.put("payment_mode", "0");
            orderRequest.put("latitude", PreferenceHandler.readString(getContext(), "lat", "0"));
            orderRequest.put("longitude", PreferenceHandler.readString(getContext(), "lng", "0"));

            orderRequest.put("serviceProviderRating", serviceRating);
            orderRequest.put("service_type_code", servicecode);
            orderRequest.put("service_type_id", serviceTypeId);

            // These hold the last slot stored by the slots response or onClickSlot, and -1 when
            // none has been stored.
            int spid = PreferenceHandler.readInteger(getContext(), "SLOT_SID", -1);
            int hour = PreferenceHandler.readInteger(getContext(), "SLOT_HOUR", -1);

            orderRequest.put("slotStartHour", hour);
            orderRequest.put("spid", spid);
            // The response is handled in the "/userapi/primetime" branch, which stores the charges
            // and continues into processCharges.
            callApiByPost("/userapi/primetime", orderRequest);
        } catch (Exception e) {
            // A failure before the POST is only logged, and because callApiByPost was never
            // reached, no loader was raised.
            Log.exception(e);
        }
    }

    /**
     * Reschedule counterpart of getPrimeTime; its response in the "prime-time/check-prime-time"
     * branch either asks for confirmation or goes straight to rescheduleOrder.
     */
    private void getPrimeTimeForReschedule() {
        HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
        params.put("isRescheduleRequest", true);
        params.put("oid", mOrderId);
        params.put("slot", selectedTime);
        params.put("date", selectedDate);
        callApiByPost("prime-time/check-prime-time", params);
    }

    private void getReasonsForCancellation() {
        // The response opens the cancel dialog in the "order/cancel-reasons" branch; being a GET,
        // it raises no loader.
        callApiByGet("order/cancel-reasons", "");
    }

    /**
     * Callers that reschedule chain reschedule() on the returned instance before calling
     * fetchDates.
     */
    public static SlotsManager init(SlotsActivity container, Callback callback) {
        return new SlotsManager(container, callback);
    }

    /**
     * Wires the call and WhatsApp buttons and asks the server whether the contact container should
     * be shown at all.
     */
    private void initContactUs() {
        vContainerCallOrWhatsApp = findViewById(R.id.container_call_or_whatsapp);
        vContainerCallOrWhatsApp.setVisibility(View.GONE);

        View vCall = findViewById(R.id.container_call_us);
        vCall.setVisibility(View.GONE);
        View vWhatsApp = findViewById(R.id.container_whats_app);
        vCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = "+915550000000";
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent callNumberIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                getContext().startActivity(callNumberIntent);

                // The tap is also reported with the user id; this POST raises the loader like
                // every other POST.
                HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
                params.put("userId", User.getInstance().getId());
                callApiByPost("call-us-details", params);
            }
        });

        vWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = "+915550000000";
                // Sends a prefilled request for help with finding slots to the same number through
                // ShareUtility.
                ShareUtility.shareTextToMobile(getContext(), "I am not getting suitable Date/Time Slots to Complete My Booking.\n" +
                        "So please Help/Call me to provide my Suitable Time slots for My Booking.", phoneNumber);
            }
        });

        callApiByGet("call-us", "");
    }

    /**
     * Any failure is swallowed so that analytics logging cannot interrupt the cancellation that
     * was already sent.
     */
    private void logEventAppointmentCancel(AppointmentCancelReason reason) {
        try {
            Bundle params = Analytics.getFBParams();
            params.putString("order_id", mOrderId);
            params.putString("reason", reason.getReason());
            Analytics.getFBLogger().logEvent("_appointment_cancel", params);
        } catch (Exception e) {
        }
    }

    /**
     * Decides which confirmations stand between the prime-time check and checkout. When the
     * "primetme" preference is true and INITIAL_SERVICE_TYPE is not 1, a YES/NO dialog titled with
     * the server message must be accepted first; otherwise it goes straight to the transport
     * alert. Example: primetme true with INITIAL_SERVICE_TYPE "2" shows the dialog, while "1"
     * skips it.
     */
    private void processCharges(String message) {
        try {
            boolean isPrimeTime = PreferenceHandler.readBoolean(getContext(), "primetme", false);
            if (isPrimeTime) {
                // Turns a null or literal "null" message into an empty string so the dialog text
                // does not end in "null".
                if (message == null || "null".equalsIgnoreCase(message)) {
                    message = "";
                }

                // A non-numeric stored value makes parseInt throw; the exception is logged below
                // and neither a dialog nor checkout follows.
                int serviceTypeId = Integer.parseInt(PreferenceHandler.readString(getContext(), "INITIAL_SERVICE_TYPE", "0"));
                if (serviceTypeId != 1) {
                    AppDialog dialog = Utility.getAppDialog(getContext(), "Prime Time Charges_" + message);
                    dialog.setCancelable(false);
                    dialog.setNoOfBtn(2).setTextBtnPositive("YES").setTextBtnNegative("NO");
                    dialog.setCallback(new AppDialog.Callback() {
                        @Override
                        public void onClickPositive() {
                            // Only YES continues to the transport alert; NO adds no further step.
                            super.onClickPositive();
                            Analytics.trackEvent("CALENDER_SLOT_SCREEN", "TAP", "Alert ok button");
                            showTransportAlert();
                        }

                    });
                    dialog.show();
                } else {
                    Analytics.trackEvent(PreferenceHandler.readString(getContext(), "selectedtab", "") + "CALENDER_SLOT_SCREEN", "TAP", "submit button");
                    showTransportAlert();
                }
            } else {
                Analytics.trackEvent("CALENDER_SLOT_SCREEN", "TAP", "submit button");

                showTransportAlert();
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Flattens the grouped response into timings, stamping each time with its group heading, which
     * onClickSlot later checks for "prime". The list is cleared and refilled rather than replaced,
     * so anyone holding the getSlots() list sees the new contents.
     */
    private void setSlots(List<SlotTimingApi.Slot> slots) {
        if (timings == null) {
            timings = new ArrayList<>();
        }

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

    /**
     * Checkout gate for transport charges. A stored charge of zero or less goes straight to
     * onProcessSlotCheckout; a positive charge such as "150" shows a YES/NO dialog quoting Rs.
     * 150. A value that does not parse as an integer is logged, and the dialog is still shown with
     * the raw text.
     */
    private void showTransportAlert() {
        String charge = PreferenceHandler.readString(getContext(), "transportCharges", "0");
        try {
            int transportCharges = Integer.valueOf(charge);
            if (transportCharges <= 0) {
                callback.onProcessSlotCheckout();
                return;
            }
        } catch (Exception e) {
            Log.exception(e);
        }

        Appflyers.getInstance().trackSlotPageTransportDialog();
        AppDialog dialog = Utility.getAppDialog(getContext(), "You will be charged Rs. " + charge + "/- extra as a transportation cost for this location. \nDo you want to proceed?");
        Analytics.trackEvent("CALENDER_SLOT_SCREEN", "TAP", "Transport Charge Page");
        dialog.setCancelable(false);
        dialog.setNoOfBtn(2).setTextBtnPositive("YES").setTextBtnNegative("NO");
        dialog.setCallback(new AppDialog.Callback() {
            @Override
            public void onClickNegative() {
                super.onClickNegative();
                Analytics.trackEvent(categoryName + "CALENDER_SLOT_SCREEN", "TAP", "Transport Charge Message Cancel");

                // params refers to the map held in Constants.orderRequestParams itself, so the
                // entries put here remain in that map afterwards.
                HashMap<String, Object> params = Constants.orderRequestParams;
                try {
                    Appflyers.getInstance().trackSlotPageTransportCancel();
                    params.put("transportCharges", charge);
                    params.put("order_from", "Android App");
                    String initialServiceType = PreferenceHandler.readString(getContext(), "serviceid", "");
                    String serviceType = PreferenceHandler.readString(getContext(), "INITIAL_SERVICE_TYPE", "");
                    params.put("initialServiceType", initialServiceType);
                } catch (Exception e) {
                    // If adding the entries fails, an empty map is posted instead.
                    params = new HashMap<>();
                }
                // onApiResult has no branch for this path, so the response is ignored; the loader
                // raised by the POST is lowered on the next line.
                callApiByPost("/click-cancel-on-transpotation-dailog", params);
                callback.onLoader(false);
            }

            @Override
            public void onClickPositive() {
                super.onClickPositive();
                // YES hands off to the host activity, which continues the booking.
                callback.onProcessSlotCheckout();
                Analytics.trackEvent(categoryName + "CALENDER_SLOT_SCREEN", "TAP", "Transport Charge Message Yes");
                Appflyers.getInstance().trackSlotPageTransportDialogOK();
            }
        });
        Analytics.trackEvent(categoryName + "CALENDER_SLOT_SCREEN", "OPEN", "Transport Charge Message Open");

        dialog.show();
    }

    /**
     * Switches between the slot list and the no-slot view; each time the no-slot view is shown,
     * two no-slot analytics events are also recorded.
     */
    private void slotsFound(boolean hasSlot) {
        if (hasSlot) {
            vSlots.setVisibility(View.VISIBLE);
            vNoSlot.setVisibility(View.GONE);
        } else {
            vSlots.setVisibility(View.GONE);
            vNoSlot.setVisibility(View.VISIBLE);
            Analytics.trackEvent(categoryName + "CALENDER_NO_SLOT_SCREEN", "TAP", "Slot Screen");
            Appflyers.getInstance().trackNoSlotView();
        }
    }

    /**
     * Starts the date list load. In reschedule mode the order id and code go into the path, e.g.
     * oid "A1" with code 2 gives "?oid=A1&code=2", which onApiResult must see unchanged. A new
     * booking instead posts the hub, category, user and stored serviceid values in the body.
     */
    public void fetchDates() {
        callback.onLoader(true);
        if (mOrderId != null) {
            mUrlParamsForReschedule = "?oid=" + mOrderId + "&code=" + mRescheduleCode;
            callApiByPost("v1/calendar/for-reschedule-order" + mUrlParamsForReschedule, ApiHelper.getBasicParams(getContext()));
        } else {
            if (callback == null) {
                Dialogs.showToast(getContext(), "Something went wrong!");
                return;
            }
            String id = PreferenceHandler.readString(getContext(), "serviceid", "");
            boolean isServiceType = PreferenceHandler.readBoolean(getContext(), "isservice", false);

            HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
            // The hub id is sent under both "hubId" and "hubid".
            params.put("hubId", callback.getHubId());
            params.put("hubid", callback.getHubId());
            params.put("categoryId", callback.getCategoryId());
            params.put("userid", User.getInstance().getId());
            params.put("isServiceType", isServiceType);
            params.put("id", id);
            callApiByPost("v1/calendar", params);
        }
    }

    /**
     * Requests the slots for one date string, with its response handled in the slots branch of
     * onApiResult. Reschedule mode sends the date under both "date" and "booking_date" and the
     * order id under both "order_id" and "oid". A new booking instead lists each cart service of
     * the current category with its count.
     */
    public void fetchSlots(String date) {
        try {
            callback.onLoader(true);
            String id = PreferenceHandler.readString(getContext(), "serviceid", "");
            boolean isServiceType = PreferenceHandler.readBoolean(getContext(), "isservice", false);

            HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
            params.put("categoryId", callback.getCategoryId());
            params.put("hubIdOnAddressChange", callback.getHubId());
            params.put("hubId", callback.getHubId());
            params.put("hubid", callback.getHubId());
            params.put("userid", User.getInstance().getId());
            params.put("userId", User.getInstance().getId());
            params.put("addressId", callback.getAddressId());
            params.put("isServiceType", isServiceType);
            params.put("id", id);
            params.put("categoryId", callback.getCategoryId());
            if (mOrderId != null) {
                params.put("booking_date", date);
                params.put("order_id", mOrderId);
                params.put("date", date);
                params.put("oid", mOrderId);
                callApiByPost("/v1/slots/for-reschedule-order", params);
            } else {
                params.put("date", date);
                JSONArray arrServices = new JSONArray();
                for (Service service : Cart.getServices(callback.getCategoryId()).values()) {
                    JSONObject object = new JSONObject();
                    // The count goes as a string, e.g. a quantity of 2 is sent as "2".
                    object.put("count", String.valueOf(service.getQuantity()));
                    object.put("serviceid", service.getId());
                    arrServices.put(object);
                }
                params.put("serviceWithCountRequests", arrServices);
                callApiByPost("/v1/slots", params);
            }
            callback.onLoader(true);
        } catch (Exception e) {
            // A failure while building the body, such as a JSONException from put, means the
            // request is never sent, so the loader is cleared here.
            Log.exception(e);
            callback.onLoader(false);
        }
    }

    /**
     * The return type is inferred from the caller's assignment, so looking up an id into the wrong
     * view type fails with a ClassCastException at that assignment.
     */
    public <T extends View> T findViewById(int id) {
        return container.findViewById(id);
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
    public List<SlotTimingApi.Slot> getSlotGroups() {
        if (slots == null) {
            slots = new ArrayList<>();
        }
        return slots;
    }

    @Override
    public void onApiResult(String path, String result, String code, Object tag) {
        if (TextUtils.isEmpty(result)) {
            callback.onLoader(false);
            Dialogs.showToast(getContext(), "Servers may be temporarily down. Please try after some time");
            return;
        }

        if (path.equalsIgnoreCase("v1/calendar") ||
                path.equalsIgnoreCase("v1/calendar/for-reschedule-order" + mUrlParamsForReschedule)) { // Dates
            try {
                List<AppointmentDate> dates = new ArrayList<>();
                JSONObject jsonResponse = new JSONObject(result);
                String message = jsonResponse.optString("message");
                String status = jsonResponse.optString("status");
                if (status.equalsIgnoreCase("success")) {
                    JSONArray jsonArray = jsonResponse.optJSONArray("object");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.optJSONObject(i);
                            String day = item.optString("day");
                            String shortDay = item.optString("shortDay");
                            String shortMonth = item.optString("shortMonth");
                            String date = item.optString("date");
                            boolean isServiceType = item.optBoolean("isServiceType");
                            int st_sid = item.optInt("st_sid");
                            // In reschedule mode each date overwrites the serviceid and isservice
                            // preferences, so the values from the last date remain and are what
                            // fetchSlots sends.
                            if (mOrderId != null) {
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
                        // The first date is auto-selected and supplies the month label; the list
                        // is refilled before onClickDate so that findSlotsForNextDate walks the
                        // new dates.
                        AppointmentDate appointmentDate = dates.get(0);
                        appointmentDate.setSelected(true);
                        vMonthYear.setText(appointmentDate.getMonth());
                        vMonthYear.setVisibility(View.VISIBLE);
                        getDates().clear();
                        getDates().addAll(dates);
                        onClickDate(appointmentDate);
                        datesAdapter.notifyDataSetChanged();
                    } else {
                        // An empty date array or a non-success status ends with the no-slot view
                        // and no slot request.
                        slotsFound(false);
                        callback.onLoader(false);
                    }
                } else {
                    slotsFound(false);
                    callback.onLoader(false);
                }
            } catch (Exception e) {
                slotsFound(false);
                Log.exception(e);
                callback.onLoader(false);
            }
        } else if (path.equalsIgnoreCase("/v1/slots") || path.equalsIgnoreCase("/v1/slots/for-reschedule-order")) { // Slots
            try {
                // A missing status makes equals throw; that and any parse error fall through to
                // the next date via the catch below.
                SlotTimingApi slotTimingApi = new Gson().fromJson(result, SlotTimingApi.class);
                if (slotTimingApi.getStatus().equals("success")) {
                    List<SlotTimingApi.Slot> slots = slotTimingApi.getSlots();
                    if (slots != null && !slots.isEmpty()) {
                        SlotTimingApi.Slot.SlotTime defaultSlotTime = null;
                        for (SlotTimingApi.Slot slot : slots) {
                            String heading = slot.getHeading();
                            // The default time is the first time of the first group whose heading
                            // contains "Normal" (case-sensitive), or else the first time of the
                            // first group. Example: headings "Prime" then "Normal Hours" select
                            // the first time under "Normal Hours". A chosen group with no times
                            // throws and also falls through to the next date.
                            if (heading.contains("Normal")) {
                                defaultSlotTime = slot.getSlotTimings().get(0);
                                break;
                            }
                        }
                        if (defaultSlotTime == null) {
                            defaultSlotTime = slots.get(0).getSlotTimings().get(0);
                        }
                        defaultSlotTime.setSelected(true);

                        // Stored here as well as in onClickSlot, so getPrimeTime finds this slot
                        // even if the user never taps one.
                        PreferenceHandler.writeInteger(getContext(), "SLOT_SID", defaultSlotTime.getSid());
                        PreferenceHandler.writeInteger(getContext(), "SLOT_HOUR", defaultSlotTime.getHour());

                        this.slots = slots;
                        // setSlots must run before onClickSlot, because onClickSlot reads the
                        // heading that setSlots stamps onto each time.
                        setSlots(slots);

                        onClickSlot(defaultSlotTime);

                        slotsAdapter.notifyDataSetChanged();
                        slotsFound(true);
                        callback.onLoader(false);
                    } else {
                        // An empty group list or a non-success status moves on to the following
                        // date instead of ending at the no-slot view.
                        findSlotsForNextDate();
                    }
                } else {
                    findSlotsForNextDate();
                }
            } catch (Exception e) {
                findSlotsForNextDate();
                Log.exception(e);
                callback.onLoader(false);
            }
        } else if (path.equalsIgnoreCase("/userapi/order/reschedule")) { //for reschedule request
            try {
                callback.onLoader(false);
                JSONObject jsonResponse = new JSONObject(result);
                String status = jsonResponse.optString("status");
                String message = jsonResponse.optString("message");
                if (status.equalsIgnoreCase("success")) {
                    AppDialog appDialog = Utility.getAppDialog(getContext(), message);
                    appDialog.setCallback(new AppDialog.Callback() {
                        @Override
                        public void onClickOk() {
                            super.onClickOk();
                            Analytics.trackEvent("CALENDER_SLOT_SCREEN", "TAP", "Reschedule");
                            if (rescheduleCallback != null) {
                                rescheduleCallback.onRescheduled();
                            }
                        }
                    });
                    appDialog.show();
                } else {
                    Utility.getAppDialog(getContext(), message).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (path.equalsIgnoreCase("order/cancel-reasons")) {
            try {
                callback.onLoader(false);
                // Each entry of the response object list is wrapped in an AppointmentCancelReason;
                // submitting in the dialog calls cancelAppointment with the reason chosen.
                AppointmentCancelReasonsApi cancelReasonsApi = new Gson().fromJson(result, AppointmentCancelReasonsApi.class);
                if (cancelReasonsApi.getStatus().equals("success")) {
                    List<AppointmentCancelReason> reasons = new ArrayList<>();
                    reasons.clear();
                    for (int i = 0; i < cancelReasonsApi.getObject().size(); i++) {
                        reasons.add(new AppointmentCancelReason(cancelReasonsApi.getObject().get(i)));
                    }

                    if (mCancelDialog == null) {
                        mCancelDialog = new AppointmentCancelDialog(getContext(), new AppointmentCancelDialog.Callback() {
                            @Override
                            public void onSubmitCancel(AppointmentCancelReason reason) {
                                cancelAppointment(reason);
                            }
                        });
                    }

                    mCancelDialog.updateReasons(reasons);
                    // The dialog is only shown when it is not already on screen, so a repeated
                    // response just refreshes its reasons.
                    if (!mCancelDialog.isShowing()) {
                        mCancelDialog.show();
                    }
                } else {
                    Utility.getAppDialog(getContext(), cancelReasonsApi.getMessage()).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (path.equalsIgnoreCase("order/cancel")) {
            try {
                callback.onLoader(false);
                JSONObject jsonResponse = new JSONObject(result);
                // getString throws when "message" or "status" is missing; that is only logged and
                // no dialog appears.
                String msg = jsonResponse.getString("message");
                if (jsonResponse.getString("status").equals("success")) {
                    AppDialog dialog = Utility.getAppDialog(getContext(), msg);
                    dialog.setCancelable(false);
                    dialog.setCallback(new AppDialog.Callback() {
                        @Override
                        public void onClickOk() {
                            super.onClickOk();
                        }
                    }).show();

                } else {
                    Utility.getAppDialog(getContext(), msg).show();
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (path.equalsIgnoreCase("/userapi/primetime")) {
            try {
                callback.onLoader(false);

                if (result != null) {
                    JSONObject orderObject = new JSONObject(result);
                    String msg = orderObject.optString("message");
                    String status = orderObject.optString("status");
                    if (status.equalsIgnoreCase("success")) {
                        // If "object" is absent, optJSONObject returns null and the next line
                        // throws; that is logged and no dialog follows.
                        JSONObject object = orderObject.optJSONObject("object");
                        String total = object.optString("total");
                        PreferenceHandler.writeString(getContext(), "standardprice", total);
                        String transportCharges = object.optString("transportCharges");
                        String serviceProviderRating = object.optString("serviceProviderRating");
                        String service_type = object.optString("service_type");
                        boolean primetime = object.optBoolean("is_primeTime");
                        if (service_type.equalsIgnoreCase("standard")) {
                            PreferenceHandler.writeString(getContext(), "servicetype", "0");
                        } else {
                            PreferenceHandler.writeString(getContext(), "servicetype", "1");
                        }
                        PreferenceHandler.writeString(getContext(), "transportCharges", transportCharges);
                        PreferenceHandler.writeBoolean(getContext(), "primetme", primetime);
                        PreferenceHandler.writeString(getContext(), "servicerating", serviceProviderRating);

                        processCharges(msg);
                    } else {
                        Utility.getAppDialog(getContext(), msg).show();
                    }
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (path.equalsIgnoreCase("prime-time/check-prime-time")) {
            try {
                callback.onLoader(false);
                if (result != null) {
                    JSONObject jsonResponse = new JSONObject(result);
                    String status = jsonResponse.optString("status");
                    String message = jsonResponse.optString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject object = jsonResponse.getJSONObject("object");
                        // A true flag means the new slot needs confirmation first; Yes reschedules
                        // and Dismiss leaves the order as it is, while a false flag reschedules
                        // immediately.
                        boolean flag = object.getBoolean("flag");
                        if (flag) {
                            AppDialog dialog = Utility.getAppDialog(getContext(), message);
                            dialog.setNoOfBtn(2);
                            dialog.setTextBtnPositive("Yes");
                            dialog.setTextBtnNegative("Dismiss");
                            dialog.setCallback(new AppDialog.Callback() {
                                @Override
                                public void onClickPositive() {
                                    super.onClickPositive();
                                    rescheduleOrder(mOrderId);
                                }
                            }).show();
                        } else {
                            rescheduleOrder(mOrderId);
                        }
                    } else {
                        Utility.getAppDialog(getContext(), message).show();
                    }
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        } else if (path.equalsIgnoreCase("call-us")) {
            try {
                if (result != null) {
                    JSONObject mainObject = new JSONObject(result);
                    String status = mainObject.optString("status");
                    String message = mainObject.optString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject object = mainObject.getJSONObject("object");
                        boolean isVisible = object.optBoolean("isVisible");

                        if (isVisible) {
                            vContainerCallOrWhatsApp.setVisibility(View.VISIBLE);
                        } else {
                            vContainerCallOrWhatsApp.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    @Override
    public void onClickDate(AppointmentDate appointmentDate) {
        this.selectedDate = appointmentDate;
        if (appointmentDate == null) {
            vNoSlot.setVisibility(View.VISIBLE);
            callback.onLoader(false);
            return;
        }
        callback.onLoader(true);
        vNoSlot.setVisibility(View.INVISIBLE);
        vSlots.setVisibility(View.GONE);
        fetchSlots(this.selectedDate.getDate());
    }

    @Override
    public void onClickSlot(SlotTimingApi.Slot.SlotTime slotTime) {
        this.selectedTime = slotTime;
        if (slotTime == null) {
            vNoSlot.setVisibility(View.VISIBLE);
            return;
        }
        vSlots.setVisibility(View.VISIBLE);
        vNoSlot.setVisibility(View.GONE);

        int id = this.selectedTime.getSid();
        int hour = this.selectedTime.getHour();
        PreferenceHandler.writeInteger(getContext(), "SLOT_SID", id);
        PreferenceHandler.writeInteger(getContext(), "SLOT_HOUR", hour);
        callback.onSelectSlot(selectedDate, this.selectedTime);
        Appflyers.getInstance().trackSlotTime(this.selectedTime.getSlot());
        // A slot counts as prime when its heading contains "prime" in any letter case.
        Appflyers.getInstance().trackSlotTap(slotTime.getHeading().toLowerCase().contains("prime"));
    }

    /**
     * Routes checkout by mode: a set order id runs the reschedule prime-time check, otherwise the
     * new-booking check.
     */
    public void processCheckout() {
        if (mOrderId != null) {
            getPrimeTimeForReschedule();
        } else {
            getPrimeTime();
        }
    }

    /**
     * Fluent setter that switches this manager into reschedule mode; it must be called before
     * fetchDates because the calendar and slot requests read mOrderId.
     */
    public SlotsManager reschedule(String orderId, int rescheduleCode) {
        this.mOrderId = orderId;
        this.mRescheduleCode = rescheduleCode;
        return this;
    }

    /**
     * Posts the reschedule with the stored slot sid and hour (-1 when none is stored) and the
     * current selection; the user id sent here is read from the "sellerId" preference. The
     * response is handled in the "/userapi/order/reschedule" branch.
     */
    public void rescheduleOrder(String orderId) {
        try {
            int id = PreferenceHandler.readInteger(getContext(), "SLOT_SID", -1);
            int hour = PreferenceHandler.readInteger(getContext(), "SLOT_HOUR", -1);
            Analytics.trackEvent("Payment Screen", "TAP", "redeem selection");
            HashMap<String, Object> params = ApiHelper.getBasicParams(getContext());
            params.put("order_id", orderId);
            params.put("sid", id);
            params.put("hour", hour);
            params.put("booking_time", selectedTime);
            params.put("booking_date", selectedDate);
            params.put("utf1", "");
            params.put("user_id", PreferenceHandler.readString(getContext(), "sellerId", ""));
            callApiByPost("/userapi/order/reschedule", params);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Only starts the cancel-reasons request when an order id is set; for a new booking it does
     * nothing.
     */
    public void cancelAppointment() {
        if (mOrderId != null) {
            getReasonsForCancellation();
        }
    }

    /**
     * Implemented by the host screen: it supplies the ids sent with calendar and slot requests and
     * receives slot selection, checkout hand-off and loader changes.
     */
    public interface Callback {
        String getHubId();

        String getAddressId();

        String getCategoryId();

        /**
         * Called on every slot selection, including the default slot picked automatically from a
         * slots response.
         */
        void onSelectSlot(AppointmentDate selectedDate, SlotTimingApi.Slot.SlotTime selectedTime);

        /**
         * Called once all charge confirmations have passed, or straight away when there are none
         * to show.
         */
        void onProcessSlotCheckout();

        /**
         * true is passed when a request starts and false when its response or failure has been
         * handled.
         */
        void onLoader(boolean loader);
    }
}
