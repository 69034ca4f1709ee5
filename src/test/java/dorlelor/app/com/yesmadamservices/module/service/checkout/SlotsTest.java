/*
 * Drives the slot screen of a checkout through the shared Checkout helper. Each test signs in one
 * number, saves an address in DLF Phase 1 and puts services 1001 and 1002 in the cart before
 * opening the slots. One test picks 07:00 PM on the second calendar day and accepts the two charge
 * dialogs in turn until payment opens, then checks what the slot screen left in preferences. The
 * other books that same hour twice through the stub so the hub's beauticians are taken, then
 * checks that the submit is refused and the time is no longer listed.
 */
package dorlelor.app.com.yesmadamservices.module.service.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.service.payment.PaymentActivity;
import dorlelor.app.com.yesmadamservices.module.service.slots.SlotsActivity;

/** The date and time slot of a booking in Gurugram (hub 2: two beauticians, transport charged). */
@RunWith(RobolectricTestRunner.class)
public class SlotsTest {

    private Checkout checkout;

    @Before
    public void setUp() throws Exception {
        // The latitude and longitude given here come back, joined by a comma, as the place the
        // stub saw when the prime-time charge was asked for.
        checkout = new Checkout().signIn("9811100002")
                .withAddress("DLF Phase 1", "28.4717", "77.0946", "122002").withServices("1001", "1002");
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the helper started in setUp is always
        // stopped.
        checkout.stop();
    }

    @Test
    public void aPrimeTimeSlotAsksForItsChargesThenGoesOnToPayment() throws Exception {
        SlotsActivity slots = checkout.toSlots();
        // 07:00 PM on the 24-hour clock is the 19 that SLOT_HOUR holds at the end.
        checkout.pickSecondDay(slots, "07:00 PM");

        slots.findViewById(R.id.vSubmit).performClick();
        // 10% of the services' Rs. 350 for prime time, then Rs. 50 transport below Rs. 999.
        Checkout.awaitDialog("Rs. 35 extra");
        assertEquals("28.4717,77.0946", checkout.backend.server.bookings.primeTimePlace);
        // The transport dialog is awaited only after this one is accepted, so the two dialogs are
        // checked in this order.
        Checkout.tap(R.id.vBtnPositive);
        Checkout.awaitDialog("Rs. 50/- extra");
        Checkout.tap(R.id.vBtnPositive);

        // Payment gets the category as catId, and the slot screen stores the base price, the
        // transport charge and the slot hour in preferences.
        assertEquals(Checkout.CATEGORY, Checkout.next(slots, PaymentActivity.class).getStringExtra("catId"));
        assertEquals("350", PreferenceHandler.readString(checkout.context, "standardprice", ""));
        assertEquals("50", PreferenceHandler.readString(checkout.context, "transportCharges", ""));
        assertEquals(19, PreferenceHandler.readInteger(checkout.context, "SLOT_HOUR", -1));
    }

    @Test
    public void aSlotBookedByOthersMeanwhileIsRefusedAndNoLongerOffered() throws Exception {
        SlotsActivity slots = checkout.toSlots();
        // pickSecondDay returns the date it picked, and the bookings below reuse it so that they
        // land on the same slot.
        String date = checkout.pickSecondDay(slots, "07:00 PM");
        // Both beauticians of the hub are booked at that hour by other orders.
        for (int i = 0; i < 2; i++) {
            assertEquals("success", checkout.book(date, 19).getString("status"));
        }

        slots.findViewById(R.id.vSubmit).performClick();
        // The refusal comes as a dialog instead of a move on to payment.
        Checkout.awaitDialog("just been booked");

        // The second day is picked again with no time, then the test waits until 06:00 PM can be
        // tapped, which shows the day's times are listed again.
        checkout.pickSecondDay(slots, null);
        TestBackend.await(() -> Checkout.tapText(slots, "06:00 PM"));
        // A false result means 07:00 PM could not be tapped among the listed times.
        assertFalse(Checkout.tapText(slots, "07:00 PM"));
        // A third booking of the full hour is turned down by the stub with a message.
        assertTrue(checkout.book(date, 19).getString("message").contains("no longer available"));
    }
}
