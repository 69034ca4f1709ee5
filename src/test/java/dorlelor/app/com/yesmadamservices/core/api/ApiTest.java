/*
 * Sends calls through the app's Api and checks what reaches its callback in three cases. A normal
 * reply gives the path, the body and no error. A 401 on a call with a context shows a dialog whose
 * OK logs the user out and opens login. No network gives an offline error and no body. The shared
 * callback field copies url, body and error into result, and each test polls result with
 * TestBackend.await, which runs the main looper where replies are delivered.
 */
package dorlelor.app.com.yesmadamservices.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private TestBackend backend;
    /**
     * Stays null until the callback fires. Index 0 holds the url, 1 the body and 2 the error.
     */
    private String[] result;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        result = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The tag argument is not kept.
     */
    private final Api.Callback callback = (url, json, error, tag) -> result = new String[]{url, json, error};

    @Test
    public void successReplyReachesTheCallback() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", "9876543210");
        new Api().post("/userapi/login", params, callback);

        TestBackend.await(() -> result != null);
        // The callback reports the path exactly as it was passed to post().
        assertEquals("/userapi/login", result[0]);
        assertNull(result[2]);
        JSONObject reply = new JSONObject(result[1]);
        assertEquals("success", reply.getString("status"));
        // getString also reads a numeric 400 as "400", so this holds whether the stub sends a
        // number or a string.
        assertEquals("400", reply.getString("status_code"));
    }

    @Test
    public void unauthorizedCallWithContextLogsOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A token the stub does not know, so the call is answered with 401.
        App.getInstance().setAuthToken("unknown-token");
        App.getInstance().setLoggedIn(true);

        // The context given by setContext is what lets the 401 path show a dialog and start the
        // login screen.
        new Api().setContext(activity).get("userapi/", "1", callback);

        // Outside production the 401 is shown first; its OK logs out and opens the login screen.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnOk).performClick();
        // On this path the callback is never called.
        assertNull(result);
        assertFalse(App.getInstance().isLoggedIn());
        // Logging out clears the token to an empty string rather than null.
        assertEquals("", App.getInstance().getAuthToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noConnectionGivesTheOfflineMessage() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the Api's connectivity check see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        new Api().post("/userapi/login", new HashMap<String, Object>(), callback);

        TestBackend.await(() -> result != null);
        assertNull(result[1]);
        // The error text doubles as the assertion message, so a failure shows what was returned.
        assertTrue(result[2], result[2].contains("offline"));
    }
}
