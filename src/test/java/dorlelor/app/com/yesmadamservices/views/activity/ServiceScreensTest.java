/*
 * Runs the service search screen and the service details screen under Robolectric against a
 * TestBackend. Each test first stores hub id "1" in preferences, then creates a new TestBackend,
 * and stops it after the test. The search test types queries into the SearchView and checks how
 * many rows the results list holds. The details test opens a services list from an intent, clicks
 * a row, starts the details screen with the intent that click produced, recreates it, and then
 * adds the service to the cart.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.module.address.Device;
import dorlelor.app.com.yesmadamservices.module.service.services.ServicesActivity;

/** Searching the services and a service's details, at hub 1. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // The hub the serviceability check stores, which both screens read.
        PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "hub_id", "1");
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void searchTakesTwoWordsAndDropsTextCutShort() {
        SearchServiceActivity activity = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        RecyclerView results = activity.findViewById(R.id.recycler_view);
        // Passing true submits the query straight away. The test expects two rows for this
        // two-word query.
        type(activity, "honey wax", true);
        TestBackend.await(() -> results.getAdapter().getItemCount() == 2);

        // "gold" typed, then cut to "go" before the search went out: nothing is listed.
        type(activity, "gold", false);
        // Neither query here is submitted. The text is cut to "go" right after "gold" is typed.
        type(activity, "go", false);
        // The deadline is 2000 ms from now. The await condition below turns true only once that
        // time has passed, so the test waits about 2 s before it checks the list.
        long end = System.currentTimeMillis() + 2000;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        // A count of zero means the two rows from "honey wax" are no longer listed either.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /**
     * With submit false, setQuery only changes the text in the field.
     */
    private static void type(SearchServiceActivity activity, String text, boolean submit) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(text, submit);
    }

    @Test
    public void detailsRecreatedStillShowWhatTheCartHolds() {
        // The main category is an int extra, while the category and sub-category ids are string
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesActivity.class)
                .putExtra("MAIN_CATEGORY_ID", 1).putExtra("catId", "11").putExtra("subCatId", "111").putExtra("KEY_IS_DEEP_LINKED", true);
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class, intent).setup().get();
        ViewPager tabs = services.findViewById(R.id.viewPager);
        // The pager's first page, its list and the list's adapter items may appear later. The
        // condition checks each of them in turn, so no step reads a view that is not there yet.
        TestBackend.await(() -> tabs.getChildCount() > 0 && tabs.getChildAt(0).findViewById(R.id.list) != null
                && ((RecyclerView) tabs.getChildAt(0).findViewById(R.id.list)).getAdapter().getItemCount() > 0);
        Device.row(tabs.getChildAt(0).findViewById(R.id.list), 1).findViewById(R.id.container_item).performClick();

        // The screen is turned, and a service is added on the page it shows again.
        ActivityController<ServiceDetailsActivity> details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                shadowOf(services).getNextStartedActivity()).setup();
        details.recreate();
        // The views are looked up through details.get() after recreate(), so they belong to the
        // new activity instance.
        TextView add = details.get().findViewById(R.id.add_to_cart);
        add.performClick();
        assertEquals("1", ((TextView) details.get().findViewById(R.id.cart_item_count)).getText().toString());
        assertEquals("Remove from cart", add.getText().toString());
    }
}
