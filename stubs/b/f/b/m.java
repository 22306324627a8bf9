// Stand-in for the AndroidX NotificationManagerCompat (and its NotifyTask, nested b_2): hands on to
// the framework NotificationManager.
package b.f.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class m {
    public final NotificationManager g;

    public m(Context context) {
        this.g = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** cancelAll: removes every notification of the app. */
    public void b() {
        g.cancelAll();
    }

    /** Side-channel push; here the task's notification is posted directly. */
    public void c(b_2 task) {
        g.notify(task.tag, task.id, task.notification);
    }

    /** Stand-in for NotificationManagerCompat.NotifyTask. */
    public static class b_2 {
        final String packageName;
        final int id;
        final String tag;
        final Notification notification;

        public b_2(String packageName, int id, String tag, Notification notification) {
            this.packageName = packageName;
            this.id = id;
            this.tag = tag;
            this.notification = notification;
        }
    }
}
