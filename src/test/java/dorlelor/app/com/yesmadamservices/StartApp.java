/*
 * Walks the first screens of the app under Robolectric and records each one. A stub server starts
 * on the stub.port system property (8080 if unset), the app's base URL is pointed at it, and
 * location and phone permissions are granted. The splash screen is built first. Then, up to twice,
 * the main looper is advanced, the intent the current screen started is taken and built as the
 * next screen, and that screen's get-started button is clicked when it has one. show() prints each
 * screen's visible texts and draws its window into a PNG, which needs the native graphics mode.
 */
package dorlelor.app.com.yesmadamservices;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dorlelor.app.com.yesmadamservices.storage.App;
import dorlelor.app.com.yesmadamservices.views.activity.SplashActivity;
import stub.StubServer;

/**
 * The app's start under Robolectric as its host (README: start command): the stub backend runs,
 * the launcher activity opens with its permissions granted, and each screen reached is printed with
 * its visible texts and saved as a PNG under target/. Not part of the test run (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer stub = StubServer.withDefaultCatalogue();
        // Integer.getInteger reads a -D system property and falls back to 8080.
        stub.start(Integer.getInteger("stub.port", 8080));
        App.getInstance().setBaseUrl("http://localhost:" + stub.port() + "/api/");
        // Granted before the splash is built, so its permission checks already see them as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen, 1);
        // The splash is step 1, so the loop reaches at most three screens and ends early when a
        // screen starts nothing.
        for (int step = 2; step <= 3; step++) {
            // Advances the main looper's clock by two seconds, running any posts due in that
            // window.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            // getNextStartedActivity consumes the recorded intent, so each step sees only what the
            // current screen started.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the started intent so the screen's getIntent() carries the extras the
            // previous screen put there.
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            show(screen, step);
            // The user goes on from the intro with its button.
            View proceed = screen.findViewById(R.id.getStarted);
            if (proceed != null) {
                proceed.performClick();
            }
        }
        stub.stop();
    }

    private static void show(Activity screen, int step) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + step + ": " + screen.getClass().getSimpleName() + " " + texts);

        // A fixed 1080×1920 exact measure and layout give the drawing a phone-sized frame
        // independent of the test window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example target/screen-2-HomeActivity.png. FileOutputStream throws
        // FileNotFoundException if target/ does not exist.
        File file = new File("target/screen-" + step + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    /**
     * Depth-first in view order. A view that is INVISIBLE or GONE is skipped together with its
     * whole subtree, TextView subclasses such as buttons count, and empty texts are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
