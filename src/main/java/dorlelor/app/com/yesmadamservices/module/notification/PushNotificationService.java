package dorlelor.app.com.yesmadamservices.module.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;

/**
 * Receives the pushed messages: each one is stored for the notifications inbox as a new (unseen)
 * NotificationTable, its fields taken from the message data under the column names.
 */
public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Gson gson = new Gson();
        NotificationTable notification = gson.fromJson(gson.toJsonTree(remoteMessage.getData()), NotificationTable.class);
        notification.setNewNotification(true);
        if (notification.getTimeStamp() == 0) {
            notification.setTimeStamp(System.currentTimeMillis());
        }
        if (notification.getId() == null) {
            notification.setId(remoteMessage.getMessageId() != null ? remoteMessage.getMessageId() : String.valueOf(notification.getTimeStamp()));
        }
        NotificationRepository.getInstance(null).insert(notification);
    }
}
