package dorlelor.app.com.yesmadamservices.storage;

import org.robolectric.RuntimeEnvironment;


import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;

/**
 * The database and the carts are process-wide statics; each test's new Application opens its own
 * database, as a new process of the app would.
 */
final class Storage {

    private Storage() {
    }

    static AppDatabase freshDatabase() {
        TestBackend.freshApp();
        return AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    static NotificationTable notification(String id, long timeStamp) {
        NotificationTable notification = new NotificationTable();
        notification.setId(id);
        notification.setTitle("Title " + id);
        notification.setMessage("Message " + id);
        notification.setTimeStamp(timeStamp);
        notification.setNewNotification(true);
        return notification;
    }
}
