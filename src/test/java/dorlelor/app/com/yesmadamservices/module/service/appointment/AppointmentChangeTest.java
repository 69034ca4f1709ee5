/*
 * Tests rescheduling and cancelling an order from its details screen against the stub. setUp
 * builds an Appointments helper, which signs the given mobile number into a new stub backend and
 * adds an address, then books one order at hour 10; tearDown stops that backend. Each test may
 * move the stub order forward with appointments.advance, opens the details through details(), and
 * waits on dialogs with dialogSaying and slots() before tapping their buttons.
 */
package dorlelor.app.com.yesmadamservices.module.service.appointment;

import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.dialogSaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.service.slots.SlotsDialog;
import dorlelor.app.com.yesmadamservices.views.dialog.AppointmentCancelDialog;
import stub.BookingCalls;

/** Rescheduling and cancelling from the details screen, and the rules that stop them. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentChangeTest {

    private Appointments user;
    /**
     * Id of the order booked in setUp, passed to the details screen and used to read the stub's
     * copy of the order.
     */
    private String oid;

    @Before
    public void setUp() throws Exception {
        user = new Appointments("9811100032");
        // Hour 10 is sent as "10:00 AM" on the calendar's second day.
        oid = user.book(10);
    }

    @After
    public void tearDown() {
        user.backend.stop();
    }

    /** The details of the order, once loaded. */
    private AppointmentDetailsActivity details() {
        // Opens with the order id, status code 1 and source "ongoing"; the stub's own order state
        // is loaded separately.
        AppointmentDetailsActivity details = Robolectric.buildActivity(AppointmentDetailsActivity.class,
                new Intent().putExtra("KEY_ORDER_ID", oid).putExtra("KEY_ORDER_STATUS_CODE", 1)
                        .putExtra(AppointmentDetailsActivity.SOURCE, "ongoing")).setup().get();
        // A set adapter on the list is taken as the sign that the details have loaded.
        TestBackend.await(() -> ((androidx.recyclerview.widget.RecyclerView) details.findViewById(R.id.list)).getAdapter() != null);
        return details;
    }

    /** The slots dialog in reschedule mode, once its first slot is chosen. */
    private static SlotsDialog slots() {
        // The wait ends only when the latest dialog is a SlotsDialog whose done button is visible.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof SlotsDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.vDone).getVisibility() == View.VISIBLE);
        return (SlotsDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anAssignedOrderIsRescheduledWithItsBeautician() {
        // The stub order is advanced before the screen opens, so the details load that newer
        // state.
        user.backend.server.appointments.advance(oid, 3);
        BookingCalls.Order order = user.order(oid);
        // The booked date is kept to show below that the reschedule changed it.
        String bookedOn = order.date;
        AppointmentDetailsActivity details = details();
        details.findViewById(R.id.reschedule_appointment).performClick();
        dialogSaying("Pooja Rawat is assigned").findViewById(R.id.vBtnPositive).performClick();
        // The third day at 10 AM: today's first free slot may fall in the evening's prime time.
        SlotsDialog slots = slots();
        Appointments.row(slots.findViewById(R.id.vDates), 2).performClick();
        // Choosing a date loads that day's slots, so this waits again for the done button.
        TestBackend.await(() -> slots.findViewById(R.id.vDone).getVisibility() == View.VISIBLE);
        // Taps every slot whose hour is 10; if none has that hour, no new slot is tapped.
        for (int i = 0; i < slots.getSlots().size(); i++) {
            if (slots.getSlots().get(i).getHour() == 10) {
                Appointments.row(slots.findViewById(R.id.vSlots), i).findViewById(R.id.vTime).performClick();
            }
        }
        slots.findViewById(R.id.vDone).performClick();
        dialogSaying("rescheduled to").findViewById(R.id.vBtnOk).performClick();
        assertNotEquals(bookedOn, order.date);
        // The hour stored under SLOT_HOUR must equal the order's new hour; -1 is read back only if
        // it was never written.
        assertEquals(PreferenceHandler.readInteger(details, "SLOT_HOUR", -1), order.hour);
        assertEquals("Assigned", order.status);
    }

    @Test
    public void anOrderOnItsWayCanNoLongerBeRescheduled() {
        // Opened before the order advances, so the button starts enabled.
        AppointmentDetailsActivity details = details();
        assertTrue(details.findViewById(R.id.reschedule_appointment).isEnabled());
        // The order advances while the screen is open, so the tap meets the newer state on the
        // stub.
        user.backend.server.appointments.advance(oid, 7);
        details.findViewById(R.id.reschedule_appointment).performClick();
        // Only waits for the refusal message; nothing is tapped.
        dialogSaying("can no longer be rescheduled");
        // Reopening loads the advanced state, in which both buttons are disabled.
        AppointmentDetailsActivity reopened = details();
        assertFalse(reopened.findViewById(R.id.reschedule_appointment).isEnabled());
        assertFalse(reopened.findViewById(R.id.cancel_appointment).isEnabled());
    }

    @Test
    public void cancelNeedsAReason() {
        AppointmentDetailsActivity details = details();
        details.findViewById(R.id.cancel_appointment).performClick();
        // The cancel button leads through the slots dialog, whose own cancel action opens the
        // reasons dialog.
        slots().findViewById(R.id.vCancelAppointment).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AppointmentCancelDialog);
        Dialog reasons = ShadowDialog.getLatestDialog();
        RadioGroup choices = reasons.findViewById(R.id.vReasons);
        TestBackend.await(() -> choices.getChildCount() == 4);
        // Submitting with no reason chosen shows a toast, keeps the dialog open and leaves the
        // order Booked.
        reasons.findViewById(R.id.vBtnSubmit).performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isShowing());
        assertEquals("Booked", user.order(oid).status);
        // Picks the second reason by checking its radio button's id.
        choices.check(choices.getChildAt(1).getId());
        reasons.findViewById(R.id.vBtnSubmit).performClick();
        dialogSaying("has been cancelled").findViewById(R.id.vBtnOk).performClick();
        // Confirming the cancellation finishes the details screen.
        assertTrue(details.isFinishing());
        assertEquals("Cancelled", user.order(oid).status);
    }
}
