/*
 * Each test builds a fresh TestBackend, which resets the app's statics and starts the stub, and
 * stops it afterwards. The screen-view test opens the search screen twice. The first visit fetches
 * the tracking token, and once the token is non-empty the second visit's event must carry it. The
 * location test fakes a GPS fix and uses DeepLinkTest's geocoder shadow, then checks the second
 * location record the stub kept from the home screen. The last test only builds the Facebook
 * tracker and checks the SDK state it leaves.
 */
package dorlelor.app.com.yesmadamservices.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.deeplinking.DeepLinkTest;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.SearchServiceActivity;
import stub.TrackingCalls;

/**
 * The app's own tracker fetches its token, and its events and the device's location reach the
 * stub server, which keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void screenViewsReachTheServerWithTheTrackingToken() {
        Robolectric.buildActivity(SearchServiceActivity.class).setup();
        // await idles the main looper for up to ten seconds and fails with "timed out" if the
        // token is still empty.
        TestBackend.await(() -> !App.getInstance().getTrackingToken().isEmpty());
        String token = App.getInstance().getTrackingToken();

        // The second visit's event carries the token the first one fetched.
        Robolectric.buildActivity(SearchServiceActivity.class).setup();
        // Waits for exactly two stored events, one from each visit.
        TestBackend.await(() -> backend.server.tracking.events().size() == 2);
        List<TrackingCalls.Event> events = backend.server.tracking.events();
        for (TrackingCalls.Event event : events) {
            assertEquals("Screen View", event.eventName);
            assertEquals("Search", event.message.getAsJsonObject().get("screen").getAsString());
        }
        // Only the second visit can carry the fetched token.
        assertEquals(token, events.get(1).trackingToken);
        // The first event left before the token fetch returned, so its token differs from the
        // fetched one.
        assertFalse(token.equals(events.get(0).trackingToken));
    }

    @Test
    @Config(shadows = DeepLinkTest.DeviceGeocoder.class)
    public void homeSendsTheDeviceLocationWithTheTrackingToken() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission, the enabled provider and the last known fix are all set on the shadows
        // before home is built, so its location lookup finds them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.5245);
        fix.setLongitude(77.2066);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The first visit fetches the token; the next one sends its location with it.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestBackend.await(() -> !App.getInstance().getTrackingToken().isEmpty());
        String token = App.getInstance().getTrackingToken();
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestBackend.await(() -> backend.server.tracking.locations().size() == 2);
        // Index 1 is the second visit's record, the first one sent after the token existed.
        Map<String, String> location = backend.server.tracking.locations().get(1);
        assertEquals(token, location.get("trackingToken"));
        // The stub keeps location fields as strings, so the latitude comes back as the text
        // "28.5245".
        assertEquals("28.5245", location.get("latitude"));
        assertEquals("New Delhi", location.get("city"));
    }

    @Test
    public void facebookTrackerIsBuiltAndSetsTheSdkUp() {
        // getInstance() builds the tracker, and building it is what sets the SDK up.
        assertNotNull(FacebookTracker.getInstance());
        // Outside production the tracker turns the SDK's debug mode on.
        assertTrue(FacebookSdk.isDebugEnabled());
    }
}
