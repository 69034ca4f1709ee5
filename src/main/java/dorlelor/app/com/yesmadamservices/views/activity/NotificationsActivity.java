/*
 * Shows the stored notifications in a list, lets the user open one through a deep link or delete
 * them all, and redraws the list on a timer while the screen is resumed. onCreate wires the
 * toolbar, adapter and repository and asks the repository for all notifications. The answer
 * arrives in onFetchNotifications, which fills the adapter, switches the empty state and delete
 * icon, and marks the notifications seen. onNewNotification and onClearNotifications both start
 * the same fetch again. The refresh timer starts in onResume and is torn down in onStop, and its
 * work is posted to a Handler created on the main thread so adapter updates happen there.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.analytics.Analytics;
import dorlelor.app.com.yesmadamservices.core.analytics.Appflyers;
import dorlelor.app.com.yesmadamservices.core.deeplinking.DeepLink;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.module.notification.NotificationRepository;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;
import dorlelor.app.com.yesmadamservices.views.adapter.NotificationsAdapter;
import dorlelor.app.com.yesmadamservices.views.dialog.AppDialog;

public class NotificationsActivity extends BaseActivity implements NotificationsAdapter.Callback, View.OnClickListener, NotificationRepository.Callback {

    private NotificationsAdapter  notificationsAdapter;
    private RecyclerView          vRecyclerView;
    private NotificationRepository mNotificationsRepository;
    private ImageView             vDelete;
    private Timer                 timer;
    private TimerTask             timerTask;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Created on the main thread in onCreate, so runnables posted to it from the timer or from
        // repository callbacks run on the UI thread, where views and the adapter may be touched.
        mHandler = new Handler();
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            vDelete = toolbar.findViewById(R.id.delete);
            // The delete icon starts hidden; onFetchNotifications shows it only once a non-empty
            // list has arrived.
            vDelete.setVisibility(View.GONE);
            toolbar.setTitleTextAppearance(this, R.style.ActionBarTitle);
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Log.exception(e);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);

        vRecyclerView = findViewById(R.id.recyclerView);
        notificationsAdapter = new NotificationsAdapter();
        notificationsAdapter.setCallback(this);
        vRecyclerView.setAdapter(notificationsAdapter);

        mNotificationsRepository = NotificationRepository.getInstance(this);

        vDelete.setOnClickListener(this);

        getNotifications();

        Appflyers.getInstance().trackNotificaitonScreenOpen();
    }


    private void getNotifications() {
        mNotificationsRepository.getAllNotifications();
    }

    // Redraws the list every 20 seconds while the screen is visible.
    private void initRefreshTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's own background thread, so the redraw
                    // is handed to mHandler instead of touching the adapter here.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            notificationsAdapter.notifyDataSetChanged();

                        }
                    });
                }
            };
        }
        try {
            // The first run comes after 20 * 1000 = 20000 ms, then one every 20000 ms. If onResume
            // runs again while the task is still scheduled (resumed without an onStop in between),
            // scheduling the same task a second time throws IllegalStateException; that is logged
            // and the existing schedule keeps running.
            timer.scheduleAtFixedRate(timerTask, 20 * 1000, 20 * 1000);
        } catch (Exception ex) {
            Log.exception(ex);
        }

    }

    @Override
    public void onClearNotifications() {
        getNotifications();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer whenever the screen is no longer visible; the next onResume builds a
        // fresh timer and task.
        stopRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            AppDialog dialog = Utility.getAppDialog(this, "Are you sure to delete all the notifications");
            // The labels are swapped relative to the callbacks: the positive button reads "No" and
            // the negative button reads "Yes", so deletion runs in onClickNegative.
            dialog.setNoOfBtn(2).setTextBtnPositive("No").setTextBtnNegative("Yes").setCallback(new AppDialog.Callback() {
                @Override
                public void onClickNegative() {
                    super.onClickNegative();
                    mNotificationsRepository.deleteAll();
                }
            }).show();
        }
    }

    @Override
    public void onNewNotification() {

        // Posted to the main-thread handler so the fetch starts on the UI thread, whichever thread
        // delivers this callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getNotifications();
            }
        });
    }

    @Override
    public void onClickNotification(NotificationTable table) {

        logEventNotificationClicked(table);
        // Analytics are logged first, then the notification row is handed to DeepLink to open its
        // target.
        new DeepLink(getActivityContext()).process(table);
    }

    private void logEventNotificationClicked(NotificationTable table) {
        Analytics.logEventNotificationClicked(table);
        Appflyers.getInstance().logEventNotificationClicked(table);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() runs, but the event is still passed on to the superclass handler.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFetchNotifications(List<NotificationTable> notifications) {
        // An empty result shows the no-data view and hides the delete icon. The adapter is not
        // updated in that case, so it keeps whatever rows it last held.
        if (notifications.isEmpty()) {
            noDataFound(true);
            vDelete.setVisibility(View.GONE);
        } else {
            noDataFound(false);
            vDelete.setVisibility(View.VISIBLE);
            notificationsAdapter.update(notifications);
            // Notifications are marked seen only after a non-empty list has been handed to the
            // adapter.
            NotificationRepository.getInstance(this).setSeen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initRefreshTimer();
    }

    private void stopRefresh() {
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled timer and its task cannot be scheduled again.
        timer = null;
        timerTask = null;

    }

}
