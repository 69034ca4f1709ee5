/*
 * Wraps the notifications DAO so that no database call runs on the main thread. Each data method
 * starts a fresh thread for its DAO calls and, where it reports back, posts the result through a
 * Handler on the main looper. A static set holds every non-null callback weakly, so insert can
 * tell all live screens about a new notification; an entry disappears once its callback is garbage
 * collected. Calls made close together run on separate threads, so their database work has no
 * fixed order.
 */
package dorlelor.app.com.yesmadamservices.module.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationsDao;

/**
 * Reads and changes the stored notifications. The database work runs on a background thread and
 * the results reach the callback on the main thread. The callback may be null when no result is
 * wanted. Every callback a repository was made with also listens for new notifications (see
 * {@link #insert(NotificationTable)}) for as long as it is in use.
 */
public class NotificationRepository {

    /**
     * Weak keys let a callback's screen be collected even while registered; the synchronized
     * wrapper lets the set be added to and copied from different threads.
     */
    private static final Set<Callback> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Callback, Boolean>()));

    private final Callback callback;
    private final NotificationsDao dao;
    private final Handler handler;

    private NotificationRepository(Callback callback) {
        this.callback = callback;
        this.dao = AppDatabase.getDatabase(Core.getAppContext()).notificationDao();
        this.handler = new Handler(Looper.getMainLooper());
        // A null callback is never registered, so a repository made only to write data sends
        // new-notification events to no callback of its own.
        if (callback != null) {
            listeners.add(callback);
        }
    }

    public static NotificationRepository getInstance(Callback callback) {
        return new NotificationRepository(callback);
    }

    /**
     * Newest first. The list is never null.
     */
    public void getAllNotifications() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NotificationTable> notifications = null;
                try {
                    notifications = dao.retrieveAll();
                } catch (Exception e) {
                    Log.exception(e);
                }
                // A failed query falls back to an empty list, so the callback still runs once and
                // never receives null.
                final List<NotificationTable> result = notifications == null ? new ArrayList<NotificationTable>() : notifications;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFetchNotifications(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Marks every stored notification as seen.
     */
    public void setSeen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Updates rows one at a time, and only those still marked new; an exception
                    // stops the loop and leaves the remaining rows unchanged.
                    for (NotificationTable notification : dao.retrieveAll()) {
                        if (notification.isNewNotification()) {
                            notification.setNewNotification(false);
                            dao.update(notification);
                        }
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
            }
        }).start();
    }

    /**
     * Marks the notification with this id as seen.
     */
    public void setSeen(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationTable notification = dao.retrieve(id);
                    if (notification != null) {
                        notification.setNewNotification(false);
                        dao.update(notification);
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
            }
        }).start();
    }

    /**
     * Stores a received notification, then calls onNewNotification on the listening callbacks.
     */
    public void insert(final NotificationTable notification) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dao.insert(notification);
                } catch (Exception e) {
                    Log.exception(e);
                }
                // Listeners are told even when the insert threw, so a listener that reloads may
                // find no new row.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Iterates over a copy, so a callback that creates another repository
                        // while handling the event cannot change the set during the loop.
                        for (Callback listener : new ArrayList<>(listeners)) {
                            listener.onNewNotification();
                        }
                    }
                });
            }
        }).start();
    }

    public void deleteAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dao.deleteAll();
                } catch (Exception e) {
                    Log.exception(e);
                }
                // onClearNotifications follows the delete attempt even when it failed, so the call
                // alone does not show that the table is empty.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onClearNotifications();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Every method runs on the main thread; onNewNotification reaches every registered callback,
     * while the other two reach only the repository's own callback.
     */
    public interface Callback {

        void onClearNotifications();

        void onFetchNotifications(List<NotificationTable> notifications);

        void onNewNotification();
    }
}
