/*
 * Checks where SplashActivity sends the user after its 2 s delay. Each call to nextScreen builds a
 * new splash activity, advances the main looper by 2 s, and reads which activity it started.
 * Within the one test the preferences and auth token build up step by step, so each assertion sees
 * the state set before it.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.home.HomeActivity;
import dorlelor.app.com.yesmadamservices.storage.App;

/** The launch screen routes to the intro, the login or the home screen after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() {
        TestBackend.freshApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    private String nextScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 2 s and runs the tasks that fall due by then.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Robolectric gives null here when no activity was started. getComponent() would then
        // throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void routesByIntroAndLoginState() {
        assertEquals(IntroActivity.class.getName(), nextScreen());

        // This order matters, because each later expectation needs the flags set before it. The
        // home screen is expected only once the intro flag, the mobile flag and a token are all
        // set.
        PreferenceHandler.writeBoolean(context, "INTRO_DONE", true);
        assertEquals(LoginActivity.class.getName(), nextScreen());

        PreferenceHandler.writeBoolean(context, "isMobileDone", true);
        App.getInstance().setAuthToken("token");
        assertEquals(HomeActivity.class.getName(), nextScreen());
    }
}
