package dorlelor.app.com.yesmadamservices.storage.database.notification;

import java.util.List;

/**
 * Stores the notifications received by the app, keyed by the notification id.
 */
public abstract class NotificationsDao {

    public abstract void insert(NotificationTable objNotihicationTable);

    public abstract void delete(NotificationTable objNotihicationTable);

    public abstract void update(NotificationTable objNotihicationTable);

    /**
     * Newest first, by timeStamp.
     */
    public abstract List<NotificationTable> retrieveAll();

    public abstract NotificationTable retrieve(String objId);

    public abstract void deleteAll();

    abstract void insert(List<NotificationTable> objNotihicationTableList);
}
