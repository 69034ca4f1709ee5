package dorlelor.app.com.yesmadamservices.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.SearchServiceActivity;
import stub.TrackingCalls;

/**
 * J57: the app's own tracker fetches its token (E16) and its events reach the stub server (E17),
 * which keeps them.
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
        TestBackend.await(() -> !App.getInstance().getTrackingToken().isEmpty());
        String token = App.getInstance().getTrackingToken();

        // The second visit's event carries the token the first one fetched.
        Robolectric.buildActivity(SearchServiceActivity.class).setup();
        TestBackend.await(() -> backend.server.tracking.events().size() == 2);
        List<TrackingCalls.Event> events = backend.server.tracking.events();
        for (TrackingCalls.Event event : events) {
            assertEquals("Screen View", event.eventName);
            assertEquals("Search", event.message.getAsJsonObject().get("screen").getAsString());
        }
        assertEquals(token, events.get(1).trackingToken);
        assertFalse(token.equals(events.get(0).trackingToken));
    }
}
