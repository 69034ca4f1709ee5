/*
 * Builds an activity whose content is a bare FrameLayout and which then calls setUpActionBar with
 * a colour. The test passes when setup completes without throwing and the toolbar field stays
 * null.
 */
package dorlelor.app.com.yesmadamservices.core.ui;

import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen whose layout has no toolbar asks for a coloured action bar. */
    public static class NoToolbarActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            // Runs after setContentView, with no toolbar view anywhere in the hierarchy.
            setUpActionBar(Color.RED);
        }
    }

    @Test
    public void colouredActionBarWithoutToolbarLeavesTheScreenOpen() {
        NoToolbarActivity screen = Robolectric.buildActivity(NoToolbarActivity.class).setup().get();
        assertNull(screen.toolbar);
    }
}
