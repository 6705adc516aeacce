/*
 * Gives channel set-up code the system notification manager. The protected constructor lets only
 * subclasses and same-package code construct it.
 */
package app.core.system;

import android.app.NotificationManager;
import android.content.Context;

/**
 Base of the application's notification channel set-up
 */
public class NotificationChannels{

    public static NotificationManager getNotificationManager(final Context context){
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    protected NotificationChannels(){
    }
}
