// Stand-in for the AndroidX NotificationCompat.Builder: a() builds through the framework
// Notification.Builder.
package b.f.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

public class j {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    /** Holds the small icon and the flags. */
    public Notification l_2 = new Notification();
    /** Content intent. */
    public PendingIntent g;
    /** Content title. */
    public CharSequence e_2;
    public ArrayList<i> b_4 = new ArrayList<>();
    private final Context context;
    private final String channelId;

    public j(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts a text to the length a notification keeps. */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /**
     * setOngoing. The source does not tell whether this flag setter was setOngoing or
     * setAutoCancel; ongoing is chosen, so the background playback notification stays until its
     * action stops the playback.
     */
    public j c(boolean ongoing) {
        if (ongoing) {
            l_2.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            l_2.flags &= ~Notification.FLAG_ONGOING_EVENT;
        }
        return this;
    }

    /** build */
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(l_2.icon)
                .setContentIntent(g)
                .setContentTitle(e_2)
                .setOngoing((l_2.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        for (i action : b_4) {
            builder.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(context, action.icon), action.title, action.actionIntent).build());
        }
        return builder.build();
    }
}
