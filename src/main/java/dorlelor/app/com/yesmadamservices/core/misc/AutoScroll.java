/*
 * Advances a RecyclerView on a timer. setRecycler keeps the view, tracks the first fully visible
 * item as it scrolls, restarts the timer on each fling, and starts the timer. Every 6 s after a 3
 * s delay, a TimerTask posts to a Handler, which reads the adapter's item count and smooth-scrolls
 * to the position from getScrollPosition. The scroll listener and the timer step share mCount: the
 * listener resets it to the user's position and the timer step advances it. cancel discards the
 * timer, the task and the handler, and startTimer builds new ones.
 */
package dorlelor.app.com.yesmadamservices.core.misc;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;
import java.util.TimerTask;

import dorlelor.app.com.yesmadamservices.core.logger.Log;

public class AutoScroll {

    private Timer timer;
    private TimerTask timerTask;
    private Handler mHandler;
    private RecyclerView mRecyclerView;
    private int mTotalItem;
    private boolean mEndless;
    /**
     * Holds the last auto-scroll target, or the first fully visible item after any scroll.
     */
    private int mCount;

    /**
     * Non-endless example with 4 adapter items: positions go 1, 2, 3, 4, 5, then wrap to 0.
     * mTotalItem counts the adapter's items, not the attached children.
     */
    private int getScrollPosition() {
        if (!mEndless) {
            mCount = mCount >  mTotalItem ? 0 : (mCount+1);
        } else {
            // In endless mode the position grows on every tick with no wrap.
            mCount += 1;
        }
        return mCount;
    }

    /**
     * A cancelled Timer cannot schedule again, so the fields are nulled to make startTimer create
     * a fresh Timer, task and Handler.
     */
    public void cancel() {
        if (timer != null)
            timer.cancel();
        timer = null;
        timerTask = null;
        mHandler = null;
    }

    public AutoScroll setEndless(boolean endless) {
        mEndless = endless;
        // Returns this for chaining. The flag is read on each tick, so it can change while the
        // timer runs.
        return this;
    }

    public void setRecycler(RecyclerView recyclerView) {
        // A null view leaves everything unchanged and starts no timer.
        if (recyclerView == null)
            return;

        this.mRecyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Position tracking needs a LinearLayoutManager; with any other manager, mCount changes
        // only through the timer.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // This returns -1 when no item is fully visible, so the next tick targets 0
                    // (-1 + 1) in either mode.
                    mCount = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
            });
        }

        GestureDetector gestureDetector = new GestureDetector(mRecyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Restarting after a fling puts the next automatic step 3 s after the user's
                // gesture.
                cancel();
                startTimer();
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the RecyclerView still handle the touch and scroll
                // normally.
                return false;
            }
        });

        startTimer();
    }

    public void startTimer() {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, usually the main thread.
        if (mHandler == null)
            mHandler = new Handler();

        if (timer == null)
            timer = new Timer();

        // An existing task is reused. Scheduling the same task twice makes Timer throw, which the
        // catch below logs.
        if (timerTask == null) {
            // The task keeps its own handler, as cancel() may clear mHandler while it runs.
            final Handler handler = mHandler;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the handler's thread. A tick with no items does nothing, and
                            // a missing view cancels the whole timer.
                            if (mRecyclerView != null) {
                                mTotalItem = mRecyclerView.getAdapter() == null ? 0 : mRecyclerView.getAdapter().getItemCount();
                                if (mTotalItem == 0) {
                                    return;
                                }
                                mRecyclerView.smoothScrollToPosition(getScrollPosition());
                            } else {
                                cancel();
                            }
                        }
                    });
                }
            };
        }

        try {
            // First run after 3000 ms, then every 6000 ms.
            timer.scheduleAtFixedRate(timerTask, 3000, 6000);
        } catch (Exception e) {
            Log.exception(e);
        }
    }
}
