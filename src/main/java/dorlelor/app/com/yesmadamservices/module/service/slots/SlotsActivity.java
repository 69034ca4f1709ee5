/*
 * Hosts the slot picker: SlotsManager loads the dates and slots and calls back into this activity
 * for the hub, address and category ids, the chosen slot, the loader and the final checkout.
 * onSelectSlot records whether a full date and time are chosen and writes them into the shared
 * order params that the summary screen filled. Submit is refused until then, and the manager
 * decides when onProcessSlotCheckout opens payment.
 */
package dorlelor.app.com.yesmadamservices.module.service.slots;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Constants;
import dorlelor.app.com.yesmadamservices.core.utitlity.Dialogs;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.service.payment.PaymentActivity;
import dorlelor.app.com.yesmadamservices.service.model.AppointmentDate;
import dorlelor.app.com.yesmadamservices.service.model.SlotTimingApi;

/**
 * Booking calendar of the category in the CATID extra, driven by SlotsManager. The chosen date and
 * time go into Constants.orderRequestParams, and a checked-out slot opens the payment screen.
 */
public class SlotsActivity extends BaseActivity implements SlotsManager.Callback, View.OnClickListener {
    private String mCategoryId;
    private SlotsManager slotsManager;
    private View vSubmit;
    private boolean slotSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slots);
        setUpActionBar();
        setToolbarTitle("Select Date & Time");

        mCategoryId = getIntent().getStringExtra("CATID");
        // A missing extra becomes an empty string, so getCategoryId and the "catId" extra passed
        // to payment are never null.
        if (mCategoryId == null) {
            mCategoryId = "";
        }

        vSubmit = findViewById(R.id.vSubmit);
        vSubmit.setOnClickListener(this);

        // The activity is passed for both arguments and implements SlotsManager.Callback, so the
        // manager's requests for ids and its results come back to the overrides below.
        slotsManager = SlotsManager.init(this, this);
        slotsManager.fetchDates();
    }

    /**
     * Submit needs a slot; the manager then runs the prime-time and transport checks before it
     * calls onProcessSlotCheckout.
     */
    @Override
    public void onClick(View view) {
        Utility.disableDoubleClick(view);
        if (view == vSubmit) {
            if (!slotSelected) {
                Dialogs.showToast(getContext(), "Please select a time slot");
                return;
            }
            slotsManager.processCheckout();
        }
    }

    @Override
    public String getHubId() {
        // This is the same "hub_id" preference the summary screen read into hubId; it gives an
        // empty string when none is stored.
        return PreferenceHandler.readString(getContext(), "hub_id", "");
    }

    /**
     * The address picked for this booking, falling back to the stored one.
     */
    @Override
    public String getAddressId() {
        return Constants.getAddressId(getContext());
    }

    @Override
    public String getCategoryId() {
        return mCategoryId;
    }

    @Override
    public void onSelectSlot(AppointmentDate selectedDate, SlotTimingApi.Slot.SlotTime selectedTime) {
        // Both parts are needed: a day chosen before its time, or a null from the manager, leaves
        // slotSelected false. Params written by an earlier full choice stay in the map, but submit
        // is refused until a full slot is chosen again.
        slotSelected = selectedDate != null && selectedTime != null;
        if (slotSelected) {
            Constants.orderRequestParams.put("booking_date", selectedDate.getDate());
            Constants.orderRequestParams.put("booking_time", selectedTime.getSlot());
        }
    }

    @Override
    public void onProcessSlotCheckout() {
        Intent intent = new Intent(getContext(), PaymentActivity.class);
        // The category goes on under the lowercase "catId" key, unlike the "CATID" key this screen
        // received.
        intent.putExtra("catId", mCategoryId);
        startActivity(intent);
    }

    @Override
    public void onLoader(boolean loader) {
        showLoader(loader);
    }
}
