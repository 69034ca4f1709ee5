/*
 * Helpers that fake where the device is and drive Robolectric's main looper for the home tests.
 * at() stores one Address for the Geocoder shadow to return, grants both location permissions,
 * enables GPS and sets the last known location, so the activity's location lookup resolves to that
 * address. The stored place is static and so outlives a test, which is why each test class clears
 * it in setUp. idle advances the paused main looper so delayed work runs, and started and visible
 * read back which screen was launched and whether a view shows.
 */
package dorlelor.app.com.yesmadamservices.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Where the device is, so the app's own serviceability check gives the hub.
 */
final class Home {

    /**
     * The Robolectric application, the same object the permission and location shadows below act
     * on.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private Home() {
    }

    /** The platform geocoder: it knows the one place the device is at. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so that every Geocoder shadow instance Robolectric creates sees the value at()
         * sets; it stays set until a test clears it.
         */
        static Address place;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored: any lookup gets the single stored address,
            // or an empty list when none was set.
            return place == null ? Collections.<Address>emptyList() : Collections.singletonList(place);
        }
    }

    /** The device's GPS fix is at this place; Saket is served by hub 1, Andheri by none. */
    static void at(String locality, String city, double latitude, double longitude) {
        Address place = new Address(Locale.ENGLISH);
        place.setSubLocality(locality);
        place.setLocality(city);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        DeviceGeocoder.place = place;
        // Both permissions are granted so that a location permission check by the app passes and
        // reads are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time so the location's age is near zero when the app reads it.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static void inSaket() {
        at("Saket", "New Delhi", 28.5245, 77.2066);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; for example
        // idle(400) runs anything posted with a delay of up to 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The class of the screen the activity started last, or null. */
    static String started(Activity screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the next started intent or null.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static boolean visible(Activity screen, int id) {
        // The id must exist in the layout. Only VISIBLE gives true, so INVISIBLE and GONE both
        // read as false, and the parents' visibility is not checked.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
