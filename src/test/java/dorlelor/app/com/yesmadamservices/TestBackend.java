package dorlelor.app.com.yesmadamservices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mixpanel.android.mpmetrics.MPConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dorlelor.app.com.yesmadamservices.core.analytics.TrackerDorleLor;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.misc.campaign.CampaignPref;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.module.service.HomeCareProductsCart;
import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import stub.StubServer;

/**
 * The stub backend started in-process on a free port, with the app pointed at it.
 */
public class TestBackend {

    public final StubServer server;

    public TestBackend() throws IOException {
        freshApp();
        server = StubServer.withDefaultCatalogue();
        server.start(0);
        App.getInstance().setBaseUrl("http://localhost:" + server.port() + "/api/");
        // Mixpanel is the one served SDK that sends on its own (decide and event uploads); its offline
        // mode keeps the events it takes queued instead.
        MPConfig.getInstance(RuntimeEnvironment.getApplication()).setOfflineMode(() -> true);
    }

    /**
     * The app keeps its preferences file, database and carts in statics, as one process would;
     * each test's new Application starts them afresh.
     */
    public static void freshApp() {
        try {
            set(App.class, "instance", null);
            AppDatabase database = (AppDatabase) set(AppDatabase.class, "sInstance", null);
            if (database != null) {
                database.close();
            }
            set(Cart.class, "instance", null);
            set(Cart.class, "productMap", null);
            set(dorlelor.app.com.yesmadamservices.module.service.Cart.class, "instance", null);
            set(dorlelor.app.com.yesmadamservices.module.service.Cart.class, "categories", null);
            set(HomeCareProductsCart.class, "instance", null);
            set(TrackerDorleLor.class, "instance", null);
            set(CampaignPref.class, "sInstance", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A static map is emptied in place (the service cart's is final); any other static is set. */
    private static Object set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        if (value != null || !(old instanceof Map)) {
            field.set(null, value);
        } else {
            ((Map<?, ?>) old).clear();
        }
        return old;
    }

    /**
     * Signs up and verifies the OTP on the stub, then keeps what the OTP screen keeps (token, login,
     * user id); the verification's reply.
     */
    public JSONObject signIn(String mobile) throws JSONException {
        HashMap<String, Object> params = params("mobile", mobile, "nickName", "Asha");
        post("/userapi/register", params);
        params.put("otp", server.pendingOtp(mobile));
        JSONObject reply = post("/userapi/otp/verification", params);
        App.getInstance().setAuthToken(reply.getString("message"));
        App.getInstance().setLoggedIn(true);
        PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "sellerId", reply.getJSONObject("object").getString("user_id"));
        return reply;
    }

    public void stop() {
        server.stop();
    }

    /** Request parameters from keys and values in turn. */
    public static HashMap<String, Object> params(Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** A call to the stub through the app's Api: its reply, once it has come on the main looper. */
    public static JSONObject post(String path, HashMap<String, Object> params) throws JSONException {
        final String[] reply = new String[1];
        new Api().post(path, params, (url, json, error, tag) -> reply[0] = json == null ? "" : json);
        await(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    /** Runs the main looper until the condition holds (Volley delivers replies there). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
