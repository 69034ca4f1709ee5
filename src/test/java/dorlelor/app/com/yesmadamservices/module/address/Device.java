package dorlelor.app.com.yesmadamservices.module.address;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.views.activity.AddNewAddressActivity;
import dorlelor.app.com.yesmadamservices.views.activity.GooglePlacesAutocompleteActivity;

/**
 * The device a test runs on: where it is (the platform's shadowed location service and geocoder),
 * its saved addresses and what its screens show.
 */
public final class Device {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The platform geocoder: it knows the places the test puts on the device's map. */
    @Implements(Geocoder.class)
    public static class PlatformGeocoder {
        static final List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address place : places) {
                if (Math.abs(place.getLatitude() - latitude) + Math.abs(place.getLongitude() - longitude) < 0.01) {
                    found.add(place);
                }
            }
            return found;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address place : places) {
                if (place.getAddressLine(0).contains(name)) {
                    found.add(place);
                }
            }
            return found;
        }
    }

    /** A place on the device's map, and (with gps) the device's last GPS fix there. */
    static void place(String name, String city, double latitude, double longitude, boolean gps) {
        Address place = new Address(Locale.ENGLISH);
        place.setSubLocality(name);
        place.setLocality(city);
        place.setAddressLine(0, name + ", " + city);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        PlatformGeocoder.places.add(place);
        if (gps) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    /**
     * A saved address of the signed-in user, added the way the app adds one (coordinates from prefs),
     * once the list that follows the add has come.
     */
    static void savedAddress(String building, String street, String landmark, String latitude, String longitude) {
        PreferenceHandler.writeString(context(), "lat", latitude);
        PreferenceHandler.writeString(context(), "lng", longitude);
        boolean[] added = {false};
        AddressRepository.getInstance(new AddressRepository.Callback() {
            @Override
            public void onGetAddresses(List<dorlelor.app.com.yesmadamservices.module.address.Address> addresses) {
                added[0] = true;
            }
        }).add(building, street, landmark);
        TestBackend.await(() -> added[0]);
    }

    /** The signed-in user's default address as the stub holds it. */
    static JSONObject defaultAddress() throws Exception {
        String[] reply = new String[1];
        new Api().get("/userapi/address/default", "", (path, json, error, tag) -> reply[0] = json);
        TestBackend.await(() -> reply[0] != null);
        return new JSONObject(reply[0]).getJSONObject("object");
    }

    /** On the map screen the user searches a place, picks the first match and waits for its address. */
    static void searchOnMap(AddNewAddressActivity map, String query) {
        map.findViewById(R.id.search_address).performClick();
        Intent search = shadowOf(map).getNextStartedActivity();
        GooglePlacesAutocompleteActivity places = Robolectric.buildActivity(GooglePlacesAutocompleteActivity.class, search).setup().get();
        ((EditText) places.findViewById(R.id.searchPlace)).setText(query);
        ListView found = places.findViewById(R.id.places);
        TestBackend.await(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        shadowOf(map).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TextView location = map.findViewById(R.id.location);
        TestBackend.await(() -> location.getText().toString().endsWith(", India"));
    }

    /** A row of the list, once laid out. */
    public static View row(RecyclerView list, int position) {
        TestBackend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a view drawn after this one (a later sibling of it or of a parent) covers it with its background. */
    public static boolean covered(View view) {
        Rect place = new Rect();
        view.getGlobalVisibleRect(place);
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View above = parent.getChildAt(i);
                Rect cover = new Rect();
                if (above.isShown() && above.getBackground() != null && above.getGlobalVisibleRect(cover) && cover.contains(place)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The showing dialog with this message, or null. */
    static Dialog dialogSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.vMessage);
            if (dialog.isShowing() && text != null && text.getText().toString().equals(message)) {
                return dialog;
            }
        }
        return null;
    }
}
