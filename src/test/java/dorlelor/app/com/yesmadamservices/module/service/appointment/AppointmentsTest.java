/*
 * Robolectric tests of the appointments screens, run against a stub backend that a fresh
 * Appointments helper reaches for each test. Each test books orders through the helper and moves
 * some of them on with the stub's advance. It then builds the activity and reads rows of the
 * ongoing and history lists, the details screen and the tracking screen. Robolectric records a
 * started activity instead of launching it, so each next screen is built here from the captured
 * intent.
 */
package dorlelor.app.com.yesmadamservices.module.service.appointment;

import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.list;
import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.row;
import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.views.activity.OrderTrackingActivity;
import dorlelor.app.com.yesmadamservices.views.fragment.OngoingOrdersFragment;
import dorlelor.app.com.yesmadamservices.views.fragment.OrdersHistoryFragment;

/** The ongoing and past appointments, an appointment's details, tracking an order. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    /**
     * Recreated for every test, and its backend field is stopped in tearDown.
     */
    private Appointments user;

    @Before
    public void setUp() throws Exception {
        user = new Appointments("9811100031");
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no test inherits another's stub or
        // orders.
        user.backend.stop();
    }

    private AppointmentsActivity open() {
        // setup() takes the activity through create, start and resume, so its fragments attach and
        // begin loading their lists.
        return Robolectric.buildActivity(AppointmentsActivity.class).setup().get();
    }

    @Test
    public void theOngoingAndPastOrdersAreListedApart() throws Exception {
        // Two bookings at hours 10 and 11. Only the first is advanced by 5, which moves it into
        // the history as "Completed". The second stays "Booked", so row 0 of each list is a
        // different order.
        String done = user.book(10);
        String next = user.book(11);
        user.backend.server.appointments.advance(done, 5);
        AppointmentsActivity screen = open();
        View ongoing = row(list(screen, OngoingOrdersFragment.class), 0);
        assertEquals("Order #" + next, text(ongoing, R.id.vOrderId));
        assertEquals("Booked", text(ongoing, R.id.vStatus));
        // Switches the screen to its past orders before the history list is read.
        Appointments.history(screen);
        View past = row(list(screen, OrdersHistoryFragment.class), 0);
        assertEquals("Order #" + done, text(past, R.id.vOrderId));
        assertEquals("Completed", text(past, R.id.vStatus));
        // Exactly one row, so the still-booked order does not leak into the history.
        assertEquals(1, list(screen, OrdersHistoryFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyHistoryShowsItsEmptyState() {
        AppointmentsActivity screen = open();
        Appointments.history(screen);
        View history = Appointments.fragment(screen, OrdersHistoryFragment.class).getView();
        // The list loads in the background, so the test polls until the no-data layout is shown
        // rather than checking it once.
        TestBackend.await(() -> history.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void aRowOpensTheAppointmentsDetails() throws Exception {
        String oid = user.book(10);
        AppointmentsActivity screen = open();
        row(list(screen, OngoingOrdersFragment.class), 0).performClick();
        // The order id reaches the details screen only through this extra, so the same intent is
        // used to build that screen.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(oid, intent.getStringExtra("KEY_ORDER_ID"));
        AppointmentDetailsActivity details = Robolectric.buildActivity(AppointmentDetailsActivity.class, intent).setup().get();
        RecyclerView lines = details.findViewById(R.id.list);
        // The adapter is set only once the details have arrived, and rows can be read only after
        // that.
        TestBackend.await(() -> lines.getAdapter() != null);
        // Row 0 is a header with the order id and payment mode, and row 1 is the first booked
        // service.
        View header = row(lines, 0);
        assertEquals("Order #" + oid, text(header, R.id.vOrderId));
        assertTrue(text(header, R.id.vPaymentMode).contains("COD"));
        assertEquals("Full arms Rica wax", text(row(lines, 1), R.id.vName));
        // A still-booked order can be both rescheduled and cancelled.
        assertTrue(details.findViewById(R.id.reschedule_appointment).isEnabled());
        assertTrue(details.findViewById(R.id.cancel_appointment).isEnabled());
        // An ongoing order can be tracked from its details.
        assertEquals(View.VISIBLE, details.findViewById(R.id.order_tracking).getVisibility());
        details.findViewById(R.id.order_tracking).performClick();
        // Only the started class is checked here; the tracking screen itself is covered by the
        // next test.
        assertEquals(OrderTrackingActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trackingShowsTheStepsReached() throws Exception {
        String oid = user.book(10);
        // Advancing by 7 leaves the order in the ongoing list, with the status "Journey started".
        user.backend.server.appointments.advance(oid, 7);
        AppointmentsActivity screen = open();
        View row = row(list(screen, OngoingOrdersFragment.class), 0);
        assertEquals("Journey started", text(row, R.id.vStatus));
        row.findViewById(R.id.vTrack).performClick();
        OrderTrackingActivity tracking = Robolectric.buildActivity(OrderTrackingActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView steps = tracking.findViewById(R.id.recyclerView);
        // The stub's steps replace those built from the row: a step not reached has no details.
        TestBackend.await(() -> row(steps, 3).findViewById(R.id.vDetails).getVisibility() == View.GONE);
        assertEquals("Name: Pooja Rawat", text(row(steps, 1), R.id.vDetails));
        // The title of step 2 is green because that step is reached, and the title of step 3 is
        // grey because it is not; the stub gives five steps in all.
        assertEquals(ContextCompat.getColor(tracking, R.color.green_text), ((TextView) row(steps, 2).findViewById(R.id.vTitle)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(tracking, R.color.grey_text), ((TextView) row(steps, 3).findViewById(R.id.vTitle)).getCurrentTextColor());
        assertEquals(5, steps.getAdapter().getItemCount());
    }
}
