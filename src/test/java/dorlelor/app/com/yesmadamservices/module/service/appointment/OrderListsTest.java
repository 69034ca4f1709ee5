package dorlelor.app.com.yesmadamservices.module.service.appointment;

import static dorlelor.app.com.yesmadamservices.TestBackend.params;
import static dorlelor.app.com.yesmadamservices.TestBackend.post;
import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.row;
import static dorlelor.app.com.yesmadamservices.module.service.appointment.Appointments.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.views.fragment.OngoingOrdersFragment;
import dorlelor.app.com.yesmadamservices.views.fragment.OrdersHistoryFragment;

/** The ongoing and past appointments a page at a time: a refresh, and the rows the list is told of. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    private Appointments user;

    @Before
    public void setUp() throws Exception {
        user = new Appointments("9811100041");
    }

    @After
    public void tearDown() {
        user.backend.stop();
    }

    @Test
    public void ongoingListRefreshedWhileAPageLoadsStartsAgain() throws Exception {
        refreshedWhileAPageLoads(OngoingOrdersFragment.class, false);
    }

    @Test
    public void pastListRefreshedWhileAPageLoadsStartsAgain() throws Exception {
        refreshedWhileAPageLoads(OrdersHistoryFragment.class, true);
    }

    /** 25 orders (pages of 10, 10 and 5) in the list. */
    private void refreshedWhileAPageLoads(Class<? extends Fragment> type, boolean past) throws Exception {
        for (int i = 0; i < 25; i++) {
            String oid = user.book(8 + i % 12);
            if (past) {
                user.backend.server.appointments.advance(oid, 5);
            }
        }
        String status = past ? "2" : "1";
        AppointmentsActivity screen = Robolectric.buildActivity(AppointmentsActivity.class).setup().get();
        if (past) {
            Appointments.history(screen);
        }
        Fragment fragment = Appointments.fragment(screen, type);
        RecyclerView list = Appointments.list(screen, type);
        Told told = new Told(list.getAdapter());
        // The first page leaves the screen's end in sight, so the second follows at once.
        settle(list, 20);

        // A pull to refresh while the third page is on its way: the list starts again from the first.
        list.scrollToPosition(19);
        layout(list);
        refresh(fragment);
        settle(list, 5);
        list.scrollToPosition(0);
        assertEquals("Order #" + first(status, 0), text(row(list, 0), R.id.vOrderId));
        assertTrue("a row was told of out of range", told.inRange);
        assertEquals(list.getAdapter().getItemCount(), told.rows);
    }

    /** The user pulls the list to refresh it. */
    private static void refresh(Fragment fragment) {
        if (fragment instanceof OngoingOrdersFragment) {
            ((OngoingOrdersFragment) fragment).getAppointments(0, 0, false);
        } else {
            ((OrdersHistoryFragment) fragment).getAppointments(0, 0, true);
        }
    }

    /** The list laid out until it holds this many rows. */
    private static void settle(RecyclerView list, int rows) {
        TestBackend.await(() -> {
            layout(list);
            return list.getAdapter().getItemCount() >= rows;
        });
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The first order of the page of the list as the stub gives it. */
    private static String first(String status, int page) throws Exception {
        return post("/userapi/myappointments", params("status", status, "page", String.valueOf(page)))
                .getJSONArray("object").getJSONObject(0).getString("orderId");
    }

    /** What the list is told of its rows: each insert must fall within the rows it knows of. */
    private static final class Told extends RecyclerView.AdapterDataObserver {
        final RecyclerView.Adapter<?> adapter;
        int rows;
        boolean inRange = true;

        Told(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            rows = adapter.getItemCount();
            adapter.registerAdapterDataObserver(this);
        }

        @Override
        public void onChanged() {
            rows = adapter.getItemCount();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            inRange &= start <= rows;
            rows += count;
        }
    }
}
