/*
 * Two Robolectric checks that sweep the whole app instead of single screens. The first reads every
 * layout id from R.layout by reflection, skips ids with no XML file in this module and files
 * holding a fragment tag, and inflates the rest under the app theme. The second asks the package
 * manager for the manifest's activities and starts each one against the stub backend with a hub
 * stored. Both collect every failure in a list and assert once at the end, so one run reports all
 * broken screens.
 */
package dorlelor.app.com.yesmadamservices;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.service.payment.PaymentActivity;
import dorlelor.app.com.yesmadamservices.views.activity.ProductCostActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout inflates, and every Activity the manifest declares starts with its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // AppCompat widgets resolve attributes from an AppCompat theme and fail to inflate without
        // one, so the inflater's context is the application wrapped in AppTheme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            // The path is relative to the working directory. Library layouts in R.layout have no
            // file here and are skipped, and a run started outside the module directory skips
            // every layout.
            File file = new File("src/main/res/layout/" + field.getName() + ".xml");
            // A layout holding a <fragment> needs its Activity: the Activity test covers it.
            if (!file.exists() || new String(Files.readAllBytes(file.toPath())).contains("<fragment")) {
                continue;
            }
            try {
                // The FrameLayout parent lets the root's layout params resolve, while attachToRoot
                // false keeps the view out of it. getInt(null) reads the static resource id.
                inflater.inflate(field.getInt(null), new FrameLayout(inflater.getContext()), false);
            } catch (RuntimeException e) {
                // InflateException is a RuntimeException, so an XML error is recorded under the
                // layout's name and the loop goes on.
                failures.add(field.getName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void everyActivityStartsWithItsLayout() throws Exception {
        // Without GET_ACTIVITIES the activities array is not filled.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Resets the app's statics, starts the stub on a free port and points the app's base URL
        // at it.
        TestBackend backend = new TestBackend();
        // The hub the serviceability check stores, which the service screens read.
        PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "hub_id", "1");
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // These two start only from their caller's data (the booked category, the service):
            // the checkout tests open them that way.
            if (info.name.equals(PaymentActivity.class.getName()) || info.name.equals(ProductCostActivity.class.getName())) {
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                // setup() drives the activity through create, start, resume and visible, so
                // anything that crashes in those callbacks is recorded.
                Activity activity = Robolectric.buildActivity(type).setup().get();
                ViewGroup content = activity.findViewById(android.R.id.content);
                // android.R.id.content is the frame that setContentView fills, so no child means
                // no layout was set.
                if (content.getChildCount() == 0) {
                    failures.add(info.name + ": no layout");
                }
            } catch (Throwable e) {
                failures.add(info.name + ": " + e);
            }
        }
        // The server is stopped before the assertion, so a failing check does not leave it
        // running.
        backend.stop();
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
