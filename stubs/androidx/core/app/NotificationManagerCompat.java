// Stand-in for the AndroidX NotificationManagerCompat (and its NotifyTask): hands on to the
// framework NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {
    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        this.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Removes every notification of the app. */
    public void cancelAll() {
        mNotificationManager.cancelAll();
    }

    /** Side-channel push; here the task's notification is posted directly. */
    public void pushSideChannelQueue(NotifyTask task) {
        mNotificationManager.notify(task.tag, task.id, task.notification);
    }

    public static class NotifyTask {
        final String packageName;
        final int id;
        final String tag;
        final Notification notification;

        public NotifyTask(String packageName, int id, String tag, Notification notification) {
            this.packageName = packageName;
            this.id = id;
            this.tag = tag;
            this.notification = notification;
        }
    }
}
