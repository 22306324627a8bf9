// Stand-in for the AndroidX NotificationCompat.Action: the values j turns into a notification action.
package b.f.b;

import android.app.PendingIntent;

public class i {
    final int icon;
    final CharSequence title;
    final PendingIntent actionIntent;

    public i(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.title = title;
        this.actionIntent = actionIntent;
    }
}
