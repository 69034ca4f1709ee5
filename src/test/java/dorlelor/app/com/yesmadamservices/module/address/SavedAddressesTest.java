/*
 * Exercises a signed-in user's saved-address screens against a TestBackend stub: the
 * MyAddressActivity list, setting and deleting defaults, failed requests, adding and editing
 * through AddNewAddressActivity, the booking list MyAddressActivityCalendar, and the copy kept on
 * the device. Each test starts with a new stub, a cleared geocoder and the user signed in, and
 * usually adds addresses through Device.savedAddress. Screens are built from captured intents and
 * their results handed back with receiveResult. listOf waits for an exact row count before rows
 * are read, and offlineList restarts the app with the stub stopped.
 */
package dorlelor.app.com.yesmadamservices.module.address;

import static dorlelor.app.com.yesmadamservices.TestBackend.params;
import static dorlelor.app.com.yesmadamservices.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.service.model.MyAddress;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.AddNewAddressActivity;
import dorlelor.app.com.yesmadamservices.views.activity.MyAddressActivity;
import dorlelor.app.com.yesmadamservices.views.activity.MyAddressActivityCalendar;
import dorlelor.app.com.yesmadamservices.views.activity.VerifyOTPActivity;

/**
 * Managing the saved addresses, adding or editing one, and keeping them on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.PlatformGeocoder.class)
public class SavedAddressesTest {

    /**
     * Reassigned inside a test when a new stub starts, so tearDown stops whichever one is current.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        Device.PlatformGeocoder.places.clear();
        // Every test runs as this user unless it signs another in.
        backend.signIn("9810000021");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Saket first, then Tower 9; the tests rely on this order, such as Tower 9 being row 1 and
     * Flat 2 the default.
     */
    private void twoSavedAddresses() {
        Device.savedAddress("Flat 2", "Press Enclave Road", "Saket", "28.5245", "77.2066");
        Device.savedAddress("Tower 9", "Golf Course Road", "DLF Phase 1", "28.4717", "77.0946");
    }

    private static RecyclerView listOf(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.list);
        // Waits for both a set adapter and the exact count, because the adapter can be set before
        // the list arrives and the count changes after adds or deletes.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDefaultFirstAndATapMakesAnotherTheDefault() throws Exception {
        twoSavedAddresses();
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView list = listOf(screen, 2);
        // Row 0 carries the DEFAULT label: with two addresses added in order, the first, Flat 2,
        // is the default.
        assertEquals("DEFAULT", text(Device.row(list, 0), R.id.vDefault));
        assertEquals("Tower 9, Golf Course Road", text(Device.row(list, 1), R.id.vAddress));

        Device.row(list, 1).performClick();
        TestBackend.await(screen::isFinishing);
        MyAddress picked = shadowOf(screen).getResultIntent().getParcelableExtra("CURRENT_ADDRESS");
        // The tapped row becomes the server's default, and the result carries that same address.
        assertEquals(Device.defaultAddress().getString("id"), picked.getSellerAddrId());

        // The list kept on the device keeps the server's order: the new default first.
        TestBackend.await(App.getInstance()::fetchAddressLocally);
        // A new screen, built once the local copy is fetched, shows Tower 9 first.
        assertEquals("Tower 9, Golf Course Road", text(Device.row(listOf(Robolectric.buildActivity(MyAddressActivity.class).setup().get(), 2), 0), R.id.vAddress));
    }

    @Test
    public void deletingTheDefaultMakesTheOtherOneTheDefault() throws Exception {
        twoSavedAddresses();
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView list = listOf(screen, 2);

        // Deletes Flat 2, the default in row 0.
        Device.row(list, 0).findViewById(R.id.vDelete).performClick();
        // Waits for the list to shrink to one row before reading it.
        listOf(screen, 1);
        assertEquals("Tower 9, Golf Course Road", text(Device.row(list, 0), R.id.vAddress));
        // The remaining row now shows the default label, and the server's default agrees.
        assertEquals(View.VISIBLE, Device.row(list, 0).findViewById(R.id.vDefault).getVisibility());
        assertEquals("Tower 9", Device.defaultAddress().getString("address"));

        // Deleting the last one: the empty state covers the row the list keeps.
        Device.row(list, 0).findViewById(R.id.vDelete).performClick();
        // The empty layout must be shown and drawn over the row the RecyclerView still holds;
        // covered checks that a later view with a background contains the row's visible area.
        TestBackend.await(() -> screen.findViewById(R.id.layoutNoData).isShown() && Device.covered(list.getChildAt(0)));
    }

    @Test
    public void aDefaultOrDeleteThatFailsLeavesTheListUsable() throws Exception {
        twoSavedAddresses();
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView list = listOf(screen, 2);
        // The second address was deleted on another device meanwhile.
        JSONArray saved = post("/userapi/address/all", params()).getJSONArray("object");
        // Removes the second address straight on the stub, so the screen still lists it while the
        // server no longer has it.
        post("/userapi/address/delete", params("addressid", saved.getJSONObject(1).getString("id")));

        // Making the removed address the default fails with the server's message, and the loader
        // must be hidden again afterwards.
        Device.row(list, 1).performClick();
        TestBackend.await(() -> Device.dialogSaying("No such address") != null);
        assertFalse(screen.isLoaderVisible());
        // The dialog is dismissed first because dialogSaying only returns showing dialogs, so the
        // next wait can only match a new one.
        Device.dialogSaying("No such address").findViewById(R.id.vBtnOk).performClick();
        // Deleting the same address fails the same way.
        Device.row(list, 1).findViewById(R.id.vDelete).performClick();
        TestBackend.await(() -> Device.dialogSaying("No such address") != null);
        assertFalse(screen.isLoaderVisible());
    }

    @Test
    public void addsAnAddressAtThePointPickedOnTheMap() throws Exception {
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // Without gps the place is only a search target for the map.
        Device.place("Hauz Khas", "New Delhi", 28.5494, 77.2001, false);

        screen.findViewById(R.id.tv_add_address).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        AddNewAddressActivity map = Robolectric.buildActivity(AddNewAddressActivity.class, add).setup().get();
        // Opened with no place to show, the map waits for the user's pick without a loader.
        assertFalse(map.isLoaderVisible());
        Device.searchOnMap(map, "Hauz");
        ((EditText) map.findViewById(R.id.building_name)).setText("B-12");
        ((EditText) map.findViewById(R.id.street_colony)).setText("Aurobindo Marg");
        map.findViewById(R.id.save).performClick();
        TestBackend.await(() -> Device.dialogSaying("Address saved") != null);
        Device.dialogSaying("Address saved").findViewById(R.id.vBtnOk).performClick();
        // The test taps the saved dialog's OK before handing the map's result back to the list.
        shadowOf(screen).receiveResult(add, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        assertEquals("B-12, Aurobindo Marg", text(Device.row(listOf(screen, 1), 0), R.id.vAddress));
        // The new address is the only one, so it is the default; its hub and pincode come from the
        // Hauz Khas point.
        assertEquals(1, Device.defaultAddress().getInt("hub_id"));
        assertEquals("110016", Device.defaultAddress().getString("pincode"));
    }

    @Test
    public void editsASavedAddress() throws Exception {
        Device.savedAddress("Flat 2", "Press Enclave Road", "Saket", "28.5245", "77.2066");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView list = listOf(screen, 1);

        Device.row(list, 0).findViewById(R.id.vEdit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        AddNewAddressActivity map = Robolectric.buildActivity(AddNewAddressActivity.class, edit).setup().get();
        TextView location = map.findViewById(R.id.location);
        // The location text fills in after the screen is built, so it is awaited before editing.
        TestBackend.await(() -> location.getText().toString().startsWith("Saket, New Delhi"));
        ((EditText) map.findViewById(R.id.street_colony)).setText("Anupam Marg");
        map.findViewById(R.id.save).performClick();
        TestBackend.await(map::isFinishing);
        shadowOf(screen).receiveResult(edit, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        // The row updates only after the result is handled, so its text is polled: building kept,
        // street edited.
        TestBackend.await(() -> text(Device.row(list, 0), R.id.vAddress).equals("Flat 2, Anupam Marg"));
    }

    /**
     * Once the list is kept and shown from the device, the app restarts with its database and the
     * stub stopped: the address list.
     */
    private RecyclerView offlineList(int rows) {
        // The local copy must exist before the restart, or the offline screen would have nothing
        // to show.
        TestBackend.await(App.getInstance()::fetchAddressLocally);
        listOf(Robolectric.buildActivity(MyAddressActivity.class).setup().get(), rows);
        // Stopping the stub leaves the restarted app with no server to reach.
        backend.stop();
        TestBackend.freshApp();
        // This screen can only take its rows from the copy kept on the device.
        return listOf(Robolectric.buildActivity(MyAddressActivity.class).setup().get(), rows);
    }

    @Test
    public void savedAddressesStayOnTheDeviceUntilAnotherUserSignsIn() throws Exception {
        twoSavedAddresses();
        RecyclerView list = offlineList(2);
        assertEquals("Tower 9, Golf Course Road", text(Device.row(list, 1), R.id.vAddress));

        // Another user signs in on the OTP screen; their address is saved on the server elsewhere.
        backend = new TestBackend();
        // Registers the second user directly on the new stub.
        post("/userapi/register", params("mobile", "9810000022", "nickName", "Meera"));
        VerifyOTPActivity otp = Robolectric.buildActivity(VerifyOTPActivity.class, new Intent().putExtra("SOURCE", "login")
                .putExtra("screen", "home").putExtra("USER_NAME", "9810000022")).setup().get();
        // The code the stub holds for this number is typed one digit per box.
        String code = backend.server.pendingOtp("9810000022");
        int[] boxes = {R.id.otpEdit1, R.id.otpEdit2, R.id.otpEdit3, R.id.otpEdit4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Sign-in is complete once the OTP screen finishes.
        TestBackend.await(otp::isFinishing);
        // The second user's address is added on the server, not through the app.
        post("/userapi/address/add", params("address", "Villa 7", "address1", "Aurobindo Marg", "landmark", "Hauz Khas"));
        // Opening the list once loads the new user's address before offlineList keeps it.
        listOf(Robolectric.buildActivity(MyAddressActivity.class).setup().get(), 1);
        // After the restart only Villa 7 shows, so the first user's kept addresses were replaced.
        assertEquals("Villa 7, Aurobindo Marg", text(Device.row(offlineList(1), 0), R.id.vAddress));
    }

    @Test
    public void bookingAddressListStoresThePickedAddressHub() {
        twoSavedAddresses();
        MyAddressActivityCalendar screen = Robolectric.buildActivity(MyAddressActivityCalendar.class).setup().get();

        Device.row(listOf(screen, 2), 1).performClick();
        TestBackend.await(screen::isFinishing);
        // The booking list returns the picked address's hub as DEFAULT_ADDRESS and also stores it
        // as hub_id.
        assertEquals("2", shadowOf(screen).getResultIntent().getStringExtra("DEFAULT_ADDRESS"));
        assertEquals("2", PreferenceHandler.readString(RuntimeEnvironment.getApplication(), "hub_id", ""));
        assertTrue(PreferenceHandler.readBoolean(RuntimeEnvironment.getApplication(), "isSavedAddress", false));
    }
}
