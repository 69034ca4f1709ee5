/*
 * Drives TieUpFormActivity under Robolectric against a TestBackend. One test fills and submits the
 * enquiry, one follows the banner ViewPager's timed sliding and checks that it halts once the
 * activity is destroyed, and one checks the name and mobile validation. setUp creates the backend
 * before building the activity, so requests the activity sends from setup onward reach it. The
 * helpers idle the main looper and read the latest dialog or snackbar, returning an empty string
 * when none is shown so await can keep polling.
 */
package dorlelor.app.com.yesmadamservices.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.views.activity.TieUpFormActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The corporate tie-up enquiry: the slider, the form sent and stored, and the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class TieUpFormTest {

    private TestBackend backend;
    /**
     * Kept so a test can drive the lifecycle itself later (pause, stop, destroy) after setUp has
     * started the activity.
     */
    private ActivityController<TieUpFormActivity> form;
    private TieUpFormActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        // setup() runs create, start and resume, so the form and slider exist before any test
        // touches them.
        form = Robolectric.buildActivity(TieUpFormActivity.class).setup();
        activity = form.get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void enquiryIsSentAndClosesTheForm() {
        ViewPager slider = activity.findViewById(R.id.view_pager);
        // The adapter reaches three banners only once their data has arrived, so every slider or
        // form step waits for that count first.
        TestBackend.await(() -> slider.getAdapter().getCount() == 3);

        activity.findViewById(R.id.type).performClick();
        // Item 1 of the type drop-down must be the "Corporate Tie Up" entry.
        shadowOf(activity.getApplication()).getLatestListPopupWindow().performItemClick(1);
        assertEquals("Corporate Tie Up", text(R.id.type));
        type(R.id.name, "Meera Kapoor");
        type(R.id.mobile, "9876500004");
        type(R.id.company_name, "Acme Ltd");
        type(R.id.comments, "Women's day event");
        // The time field opens a date picker and then a time picker. Each pressOk confirms one of
        // them, and the joined value must match dd-dd-dddd dd:dd followed by AM or PM.
        activity.findViewById(R.id.time).performClick();
        pressOk();   // the date
        pressOk();   // the time
        assertTrue(text(R.id.time).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));

        activity.findViewById(R.id.submit).performClick();
        // The success dialog is awaited by its "enquiry #1" text, the first enquiry this test's
        // backend has stored. Its OK button must finish the activity.
        TestBackend.await(() -> dialogMessage().contains("enquiry #1"));
        assertTrue(dialogMessage().contains("Meera Kapoor"));
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersSlideInTurnAndStopWithTheForm() {
        ViewPager slider = activity.findViewById(R.id.view_pager);
        TestBackend.await(() -> slider.getAdapter().getCount() == 3);
        // A tap (no drag) a second in starts the 5 s wait again.
        slide(1000);
        // Both events share one timestamp and one point, so the pager sees a tap with no drag.
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        // Each banner in turn; the last stays a turn longer, then the first comes back.
        List<Integer> pages = new ArrayList<>();
        // Timing trace: the tap at 1 s restarted the 5 s wait, so the first move is due 5000 ms
        // later and 5500 leaves 500 ms of slack. Each following step is exactly one turn. The
        // pages 1, 2, 2, 0, 1 show the last banner held for two turns before wrapping to the
        // first.
        for (long wait : new long[] {5500, 5000, 5000, 5000, 5000}) {
            slide(wait);
            pages.add(slider.getCurrentItem());
        }
        assertEquals(Arrays.asList(1, 2, 2, 0, 1), pages);

        // Destroying the activity must cancel the pending slide, so ten more seconds of looper
        // time leave the pager on page 1.
        form.pause().stop().destroy();
        slide(10000);
        assertEquals(1, slider.getCurrentItem());
    }

    private static void slide(long millis) {
        // Advances the main looper's clock and runs every posted runnable that falls due in that
        // window, including the delayed slide callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void formChecksNameAndMobileBeforeSending() {
        type(R.id.company_name, "Acme Ltd");
        // The time is set straight as text, skipping the pickers, so only name and mobile are
        // missing and the first message must be the name check.
        type(R.id.time, "01-01-2030 10:00 AM");
        activity.findViewById(R.id.submit).performClick();
        TestBackend.await(() -> "Name required !".equals(snack()));

        type(R.id.name, "Meera Kapoor");
        // A five-digit number passes the name check but fails the number check; the form must open
        // no dialog for it.
        type(R.id.mobile, "12345");
        activity.findViewById(R.id.submit).performClick();
        // The snackbar before it is dismissed first (an animation), so this one shows a little later.
        TestBackend.await(() -> "Valid contact number required!".equals(snack()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a snackbar shown or dismissed by posted work has settled. It then looks for
     * the Material snackbar text in the decor view and returns "" when none is attached.
     */
    private String snack() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return snack == null ? "" : snack.getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // vMessage is the app dialog's message view. Returning "" when no dialog or view is
        // present lets await poll instead of throwing.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.vMessage);
        return message == null ? "" : message.getText().toString();
    }
}
