/*
 * Tests the summary screen opened for Checkout.CATEGORY: its cart rows and totals, where its
 * checkout button leads, and the product swap. With an address already chosen, checkout goes
 * straight to the slots and fills Constants.orderRequestParams with the category and address. With
 * the device's addressId and hub_id blanked, it goes to the address list first, and the list's
 * result is handed back to the summary with receiveResult before the slots open. Robolectric
 * records started activities instead of launching them, so each next screen is started by hand
 * from the intent the previous one sent.
 */
package dorlelor.app.com.yesmadamservices.module.service.checkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.Constants;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.module.service.slots.SlotsActivity;
import dorlelor.app.com.yesmadamservices.module.service.summary.SummaryActivity;
import dorlelor.app.com.yesmadamservices.views.activity.MyAddressActivityCalendar;
import dorlelor.app.com.yesmadamservices.views.activity.ProductCostActivity;

/** The booking summary, the booking address and the products swap chosen from it. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    private Checkout checkout;

    @Before
    public void setUp() throws Exception {
        // Only the user is set up here; each test adds the address and the services it needs,
        // because the swap test wants a single service.
        checkout = new Checkout().signIn("9811100001");
    }

    @After
    public void tearDown() {
        checkout.stop();
    }

    private SummaryActivity summary() {
        // The summary reads the category from the CATID extra, and it passes the same key on to
        // the slots screen.
        return checkout.start(SummaryActivity.class, new Intent().putExtra("CATID", Checkout.CATEGORY));
    }

    @Test
    public void summaryListsTheCartAndGoesOnToTheSlots() throws Exception {
        checkout.withAddress().withServices("1001", "1002");
        SummaryActivity summary = summary();

        // There is one child view for each service in the cart, here 1001 and 1002.
        assertEquals(2, ((ViewGroup) summary.findViewById(R.id.vServices)).getChildCount());
        // (150 + 5 x 20) + (50 + 5 x 10): products plus minutes at the category's charge.
        assertEquals(summary.getString(R.string.Rs_symbol) + "350", Checkout.text(summary, R.id.vTotalAmount));
        assertEquals("30 min", Checkout.text(summary, R.id.vTotalMinutes));
        // withAddress() with no arguments saves the Saket address shown here.
        assertEquals("Saket", Checkout.text(summary, R.id.vAddress));

        summary.findViewById(R.id.vCheckout).performClick();
        Intent slots = Checkout.next(summary, SlotsActivity.class);
        assertEquals(Checkout.CATEGORY, slots.getStringExtra("CATID"));
        // Clicking checkout also fills the static Constants.orderRequestParams map, which lives
        // beyond this activity.
        assertEquals(Checkout.CATEGORY, Constants.orderRequestParams.get("categoryId"));
        // The address id put in the request is the one stored on the device.
        assertEquals(PreferenceHandler.readString(checkout.context, "addressId", ""), Constants.orderRequestParams.get("addressId"));
    }

    @Test
    public void anAddressPickedFromTheSummaryIsUsedForTheBooking() throws Exception {
        checkout.withAddress().withServices("1001", "1002");
        // The address is saved with the stub, but this device has not chosen one yet.
        PreferenceHandler.writeString(checkout.context, "addressId", "");
        // hub_id is blanked as well, so the check below shows that picking the address stores hub
        // 1.
        PreferenceHandler.writeString(checkout.context, "hub_id", "");
        SummaryActivity summary = summary();

        summary.findViewById(R.id.vCheckout).performClick();
        Intent pick = Checkout.next(summary, MyAddressActivityCalendar.class);
        // The address list is started from the exact intent the summary sent, so its result can
        // later be returned to that same request.
        MyAddressActivityCalendar addresses = checkout.start(MyAddressActivityCalendar.class, pick);
        RecyclerView list = addresses.findViewById(R.id.list);
        // The list fills from the stub asynchronously, and it must hold the one saved address
        // before there is a row to click.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Laying out the activity creates the row views; without it,
        // findViewHolderForAdapterPosition(0) would have no holder to return.
        Checkout.layout(addresses);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The pick finishes the address list, and its result is read only after that has happened.
        TestBackend.await(addresses::isFinishing);
        Intent result = shadowOf(addresses).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        assertEquals("1", result.getStringExtra("DEFAULT_ADDRESS"));
        assertEquals("1", PreferenceHandler.readString(checkout.context, "hub_id", ""));

        // Delivers the list's result to the summary as if it had just returned, and the summary
        // then goes on to the slots.
        shadowOf(summary).receiveResult(pick, Activity.RESULT_OK, result);
        Checkout.next(summary, SlotsActivity.class);
        // The picked address has been copied into Constants.addressId and used for the order
        // request.
        assertEquals(Constants.addressId, Constants.orderRequestParams.get("addressId"));
    }

    @Test
    public void aProductSwappedFromTheSummaryIsKeptInTheCart() throws Exception {
        checkout.withAddress().withServices("1001");
        SummaryActivity summary = summary();

        ((ViewGroup) summary.findViewById(R.id.vServices)).getChildAt(0).findViewById(R.id.vChangeProducts).performClick();
        // The change-products button of the only service row opens the product picker.
        Intent swap = Checkout.next(summary, ProductCostActivity.class);
        ProductCostActivity products = checkout.start(ProductCostActivity.class, swap);
        // Waits until the products load and the wax can be tapped, which chooses it for the
        // service.
        TestBackend.await(() -> Checkout.tapText(products, "Rica aloe vera wax"));
        // Closing with the cross still sets RESULT_OK along with the chosen products.
        products.findViewById(R.id.crossImage).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(products).getResultCode());
        shadowOf(summary).receiveResult(swap, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        // The first product in the first selected group of service 1001 now has id 502, so the
        // swap reached the cart.
        assertEquals("502", Cart.getServices(Checkout.CATEGORY).get("1001").getSelectedProducts().get(0).get(0).getProductid());
    }
}
