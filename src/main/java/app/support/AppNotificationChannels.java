/*
 * Registers the app's general notification channel group and channel with the system notification
 * manager on Android 8.0 (API 26) and later, and does nothing on earlier versions. The group is
 * created first and the channel is then tied to it by the same group id string. The group title,
 * the group description and the channel name and description all come from one string resource.
 */
package app.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.core.resources.ResourceUtils;
import app.core.system.NotificationChannels;
import com.dalrimex.appmanager.root_20201007.R;

public final class AppNotificationChannels extends NotificationChannels {

    public static void createChannels(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This group id must match the one passed to setGroup below, or the channel is not
                // placed in this group.
                final NotificationChannelGroup channelGroup = new NotificationChannelGroup("appmanager_notification_channel_group_general_v2",
                                                                                           ResourceUtils.getString(context, R.string.notification_channel_group_general_title));
                // Group descriptions exist only from API 28, so older versions get a group with a
                // title alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    channelGroup.setDescription(ResourceUtils.getString(context, R.string.notification_channel_group_general_title));
                }
                getNotificationManager(context).createNotificationChannelGroup(channelGroup);
            }
            final NotificationChannel channel = new NotificationChannel("appmanager_notification_channel_general_v2",
                                                                        ResourceUtils.getString(context, R.string.notification_channel_group_general_title),
                                                                        NotificationManager.IMPORTANCE_DEFAULT);
            // The channel makes no light, vibration or sound and shows no launcher badge, asks to
            // bypass Do Not Disturb and lets its notifications show in full on the lock screen.
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setDescription(ResourceUtils.getString(context, R.string.notification_channel_group_general_title));
            channel.setGroup("appmanager_notification_channel_group_general_v2");
            channel.setShowBadge(false);
            channel.setSound(null, null);
            channel.setBypassDnd(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Creating a channel whose id already exists does not add a second one; the system
            // keeps settings the user has changed, such as importance.
            getNotificationManager(context).createNotificationChannel(channel);
        }
    }
}
