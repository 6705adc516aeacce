package app.core.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 Reaches the notification channels of the application
 */
public class NotificationChannels{

    public static NotificationManager getNotificationManager(final Context context){
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
