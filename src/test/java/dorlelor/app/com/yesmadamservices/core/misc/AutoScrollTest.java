/*
 * Checks under Robolectric that AutoScroll, attached to a 20-row list, resumes from the row the
 * user scrolled to. The Recycler subclass records each smoothScrollToPosition request instead of
 * scrolling. The test scrolls to row 10, waits for a request and expects the first one to be row
 * 11. cancel sits in a finally block, so it runs whether the wait or the assertion passes or
 * fails.
 */
package dorlelor.app.com.yesmadamservices.core.misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dorlelor.app.com.yesmadamservices.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollTest {

    /** Keeps each position the auto scroll asks for. */
    static class Recycler extends RecyclerView {
        /**
         * Filled in call order; the test reads only the first entry, so any later requests don't
         * change what it checks.
         */
        final List<Integer> targets = new ArrayList<>();

        Recycler(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(int position) {
            // Records the request without calling super, so the list never moves by itself and
            // each recorded position is exactly what AutoScroll asked for.
            targets.add(position);
        }
    }

    @Test
    public void listLongerThanTheScreenAdvancesFromWhereTheUserLeftIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recycler list = new Recycler(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Each row is 200 pixels tall, so twenty rows make a list far taller than the
                // activity's screen.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        activity.setContentView(list);
        AutoScroll autoScroll = new AutoScroll();
        autoScroll.setRecycler(list);
        try {
            // The user scrolls to row 10, well past the few rows the screen shows.
            list.scrollToPosition(10);
            TestBackend.await(() -> !list.targets.isEmpty());
            // One past the row the user scrolled to: 10 + 1 = 11.
            assertEquals(11, (int) list.targets.get(0));
        } finally {
            autoScroll.cancel();
        }
    }
}
