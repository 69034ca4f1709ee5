/*
 * Drives HomeActivity under Robolectric against a new TestBackend stub per test, with the device's
 * location and geocoder answers set through Device and its shadowed platform geocoder. Each test
 * places the device, builds home, and waits on the preferences the start-up writes (hub_id,
 * pincode, address, addressId) or on views, then checks the header and the screen shown. Changing
 * location goes through the screen home starts next: that activity is built from the captured
 * intent and its result is fed back to home with receiveResult.
 */
package dorlelor.app.com.yesmadamservices.module.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONObject;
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
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.views.activity.AddNewAddressActivity;
import dorlelor.app.com.yesmadamservices.views.activity.MyAddressActivity;

/**
 * The home start-up (the device's location, its address, whether it is served) and changing the
 * location from home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.PlatformGeocoder.class)
public class HomeLocationTest {

    /**
     * The application context, so the preferences read here are the ones the activities wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        // places is a static list shared across tests; without clearing it, a place from an
        // earlier test could still answer getFromLocation.
        Device.PlatformGeocoder.places.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String pref(String key) {
        // The "?" fallback tells a missing key apart from a stored empty string, which
        // unservedLocationListsTheServedLocalities expects for hub_id.
        return PreferenceHandler.readString(context, key, "?");
    }

    private static String header(Activity home) {
        // The location header home shows at the top of the screen.
        return ((TextView) home.findViewById(R.id.currentLocation1)).getText().toString();
    }

    @Test
    public void servedLocationGivesItsHubAndTheHomeContent() {
        Device.place("Saket", "New Delhi", 28.5246, 77.2065, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Waits for home to store hub_id "1" for the Saket fix; the header and pincode are read
        // only after this.
        TestBackend.await(() -> "1".equals(pref("hub_id")));
        // The header holds the full address line with state, pincode and country, not just the
        // name and city the test placed.
        assertEquals("Saket, New Delhi, Delhi 110017, India", header(home));
        assertEquals("110017", pref("pincode"));
        assertEquals(View.GONE, home.findViewById(R.id.serviceUnavailable).getVisibility());
        // The categories may show up after hub_id is stored, so their visibility is awaited rather
        // than asserted.
        TestBackend.await(() -> home.findViewById(R.id.container_categories).getVisibility() == View.VISIBLE);
    }

    @Test
    public void fixTheGeocoderCannotNameLetsGoOfTheScreen() {
        Device.place("Saket", "New Delhi", 28.5246, 77.2065, true);
        // Clearing after place keeps the GPS fix but leaves the geocoder nothing near it, so the
        // fix can't be turned into an address.
        Device.PlatformGeocoder.places.clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Passes only once the progress layout is gone; a start-up that stays stuck on the unnamed
        // fix times out here.
        TestBackend.await(() -> home.findViewById(R.id.layoutProgressBar).getVisibility() == View.GONE);
    }

    @Test
    public void locationTurnedOnInTheSettingsGivesTheHubWithoutReopening() {
        Device.place("Saket", "New Delhi", 28.5246, 77.2065, true);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network off, home is expected to open the system location settings,
        // captured next as an intent.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // GPS is turned on before the result comes back, as if the user enabled it in settings.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result is RESULT_CANCELED, so home has to check the provider again rather than rely
        // on the result code.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        TestBackend.await(() -> "1".equals(pref("hub_id")));
        assertEquals("Saket, New Delhi, Delhi 110017, India", header(home));
    }

    @Test
    public void unservedLocationListsTheServedLocalities() {
        // The test expects this Mumbai fix to fall outside every served hub.
        Device.place("Andheri", "Mumbai", 19.1197, 72.8468, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        View unavailable = home.findViewById(R.id.serviceUnavailable);
        TestBackend.await(() -> unavailable.getVisibility() == View.VISIBLE);
        // hub_id is stored as an empty string, not left absent; the "?" default in pref tells the
        // two apart.
        assertEquals("", pref("hub_id"));
        // The served-localities list is expected to hold five rows.
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.locationList)).getAdapter().getItemCount());
        home.findViewById(R.id.container_call_us).performClick();
        // The call-us button starts an intent whose data URI, minus its scheme, is the support
        // number.
        assertEquals("+910000000000", shadowOf(home).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void withoutSavedAddressTheGpsAddressIsSavedAsTheDefault() throws Exception {
        // Signed in with no saved address, so the GPS address is expected to be saved as the
        // default.
        backend.signIn("9810000001");
        Device.place("Hauz Khas", "New Delhi", 28.5494, 77.2001, true);
        Robolectric.buildActivity(HomeActivity.class).setup();

        TestBackend.await(() -> "1".equals(pref("hub_id")));
        assertTrue(PreferenceHandler.readBoolean(context, "isSavedAddress", false));
        assertEquals("Hauz Khas, New Delhi, Delhi 110016, India", pref("address"));
        // The addressId kept in prefs must match the id of the server's default address.
        assertEquals(pref("addressId"), Device.defaultAddress().getString("id"));
    }

    @Test
    public void savedAddressWithoutCoordinatesAsksForAnUpdate() throws Exception {
        backend.signIn("9810000002");
        // Empty latitude and longitude: the address is saved without coordinates, the case that
        // makes home ask for an update.
        Device.savedAddress("Flat 4", "Press Enclave Road", "Saket", "", "");
        // gps false: the place is known only to the geocoder, for the later map search, and gives
        // no fix.
        Device.place("Saket", "New Delhi", 28.5246, 77.2065, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        String ask = "Please update your address to proceed.";
        TestBackend.await(() -> Device.dialogSaying(ask) != null);
        Device.dialogSaying(ask).findViewById(R.id.vBtnOk).performClick();
        Intent update = shadowOf(home).getNextStartedActivity();
        // The update intent opens the map screen prefilled with the saved address, checked here by
        // the building field.
        assertEquals("ACTION_UPDATE_ADDRESS", update.getAction());
        AddNewAddressActivity map = Robolectric.buildActivity(AddNewAddressActivity.class, update).setup().get();
        assertEquals("Flat 4", ((TextView) map.findViewById(R.id.building_name)).getText().toString());

        Device.searchOnMap(map, "Saket");
        map.findViewById(R.id.save).performClick();
        // The map screen finishing marks the update as saved; the server's default is then read
        // directly.
        TestBackend.await(map::isFinishing);
        JSONObject saved = Device.defaultAddress();
        // The latitude matches the Saket place picked on the map, so the new coordinates came from
        // the search.
        assertEquals("28.5246", saved.getJSONObject("geoCode").getString("lat"));
        assertEquals(1, saved.getInt("hub_id"));
    }

    @Test
    public void signedInPicksASavedAddressInAnotherHubAndConfirmsTheCartWarning() throws Exception {
        backend.signIn("9810000011");
        Device.savedAddress("Flat 2", "Press Enclave Road", "Saket", "28.5245", "77.2066");
        Device.savedAddress("Tower 9", "Golf Course Road", "DLF Phase 1", "28.4717", "77.0946");
        // A cart item is added before the hub changes, so switching hubs raises the cart warning.
        Cart.getInstance().addService(context, new Gson().fromJson("{\"id\":\"s1\",\"catId\":\"5\"}", Service.class));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.await(() -> "1".equals(pref("hub_id")));

        home.findViewById(R.id.changeLocation).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // When signed in, changing location opens the saved-address list rather than the map.
        assertEquals(MyAddressActivity.class.getName(), pick.getComponent().getClassName());
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        RecyclerView list = addresses.findViewById(R.id.list);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 1 is the Tower 9 address, whose pick is expected to move hub_id to 2.
        Device.row(list, 1).performClick();
        TestBackend.await(addresses::isFinishing);
        // Robolectric does not deliver a finished activity's result by itself, so it is handed
        // back to home by hand.
        shadowOf(home).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());

        TestBackend.await(() -> "2".equals(pref("hub_id")));
        assertTrue(header(home).startsWith("Tower 9, Golf Course Road, DLF Phase 1"));
        String warning = "It may clear your cart depending on the services available at your location";
        TestBackend.await(() -> Device.dialogSaying(warning) != null);
        Device.dialogSaying(warning).findViewById(R.id.vBtnOk).performClick();
        // Confirming the warning is expected to empty the cart.
        assertTrue(Cart.getInstance().isEmpty());
    }

    @Test
    public void signedOutPicksAPointOnTheMap() {
        Device.place("Saket", "New Delhi", 28.5246, 77.2065, true);
        // Without gps this place is only a search target on the map.
        Device.place("Sohna Road", "Gurugram", 28.4090, 77.0420, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.await(() -> "1".equals(pref("hub_id")));

        home.findViewById(R.id.changeLocation).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // When signed out, changing location opens the map directly.
        assertEquals("ACTION_SELECT_ADDRESS_FROM_MAP", pick.getAction());
        AddNewAddressActivity map = Robolectric.buildActivity(AddNewAddressActivity.class, pick).setup().get();
        Device.searchOnMap(map, "Sohna");
        map.findViewById(R.id.save).performClick();
        // The result intent is passed as null, so home must take the new location without any
        // result data.
        shadowOf(home).receiveResult(pick, shadowOf(map).getResultCode(), null);

        TestBackend.await(() -> "2".equals(pref("hub_id")));
        assertEquals("Sohna Road, Gurugram, Haryana 122018, India", header(home));
    }
}
