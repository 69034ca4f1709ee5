/*
 * Tests two order actions against the stub: sharing the device location for an ongoing order and
 * rating a completed one. setUp makes an Appointments helper with a signed-in user and an address,
 * and books an order at hour 10; tearDown stops its backend. Each test advances the stub order
 * before building the appointments screen, then finds the list of the fragment it needs and waits
 * on dialogs by their message text.
 */
package dorlelor.app.com.yesmadamservices.module.service.appointment;

import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.dialogSaying;
import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.list;
import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.row;
import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.views.fragment.OngoingOrdersFragment;
import dorlelor.app.com.yesmadamservices.views.fragment.OrdersHistoryFragment;

/** Sharing the location for an ongoing order, and rating a completed one. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentFeedbackTest {

    private Appointments user;
    /**
     * Id of the order booked in setUp.
     */
    private String oid;

    @Before
    public void setUp() throws Exception {
        user = new Appointments("9811100033");
        oid = user.book(10);
    }

    @After
    public void tearDown() {
        user.backend.stop();
    }

    @Test
    public void theLocationIsSharedWithTheAssignedBeautician() {
        // Advanced before the screen is built, so the ongoing list shows the order in that state.
        user.backend.server.appointments.advance(oid, 3);
        // Both location permissions are granted and the GPS provider is turned on through the
        // shadows before the tap asks for a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) user.context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppointmentsActivity screen = Robolectric.buildActivity(AppointmentsActivity.class).setup().get();
        row(list(screen, OngoingOrdersFragment.class), 0).findViewById(R.id.vShareLocation).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.5245);
        fix.setLongitude(77.2066);
        fix.setTime(System.currentTimeMillis());
        // Delivers the fix to the location listeners registered with the shadow manager; the
        // coordinates are those of the address added by Appointments.
        shadowOf(manager).simulateLocation(fix);
        dialogSaying("Your location has been shared with Pooja Rawat");
    }

    @Test
    public void aCompletedOrderIsRated() {
        user.backend.server.appointments.advance(oid, 5);
        AppointmentsActivity screen = Robolectric.buildActivity(AppointmentsActivity.class).setup().get();
        // The history tab must be selected before its fragment can be found.
        Appointments.history(screen);
        View row = row(list(screen, OrdersHistoryFragment.class), 0);
        assertEquals("Rate order", text(row, R.id.vFeedback));
        row.findViewById(R.id.vFeedback).performClick();
        // The latest dialog is the feedback form opened by that tap.
        Dialog form = ShadowDialog.getLatestDialog();
        ((RatingBar) form.findViewById(R.id.vRating)).setRating(5);
        ((RatingBar) form.findViewById(R.id.vHygieneRating)).setRating(4);
        ((EditText) form.findViewById(R.id.vComment)).setText("Very neat work");
        // Submits ratings of 5 and 4 together with a comment.
        form.findViewById(R.id.vBtnSubmit).performClick();
        dialogSaying("Thank you for your feedback").findViewById(R.id.vBtnOk).performClick();
        // The row is looked up again on each poll because the history list rebinds after the
        // feedback is saved.
        TestBackend.await(() -> text(row(list(screen, OrdersHistoryFragment.class), 0), R.id.vFeedback).equals("Your feedback"));
        row(list(screen, OrdersHistoryFragment.class), 0).findViewById(R.id.vFeedback).performClick();
        // Reads the comment from the form dialog captured at the first tap, after tapping the
        // row's feedback button again.
        assertEquals("Very neat work", text(form.getWindow().getDecorView(), R.id.vComment));
    }
}
