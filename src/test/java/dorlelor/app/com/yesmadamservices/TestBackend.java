package dorlelor.app.com.yesmadamservices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dorlelor.app.com.yesmadamservices.storage.App;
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
        App.getInstance().setBaseUrl("http://localhost:" + server.port() + "/");
    }

    /** App keeps its preferences file in a static; each test's new Application needs a new one. */
    public static void freshApp() {
        try {
            Field instance = App.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop();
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
