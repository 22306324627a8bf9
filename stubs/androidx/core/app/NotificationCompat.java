// Stand-in for the AndroidX NotificationCompat: getExtras, the Action values and a Builder that
// builds through the framework Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import java.util.ArrayList;

public class NotificationCompat {

    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }

    /** The values Builder turns into a notification action. */
    public static class Action {
        final int icon;
        final CharSequence title;
        final PendingIntent actionIntent;

        public Action(int icon, CharSequence title, PendingIntent actionIntent) {
            this.icon = icon;
            this.title = title;
            this.actionIntent = actionIntent;
        }
    }

    public static class Builder {
        private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

        /** Holds the small icon and the flags. */
        public Notification mNotification = new Notification();
        public PendingIntent mContentIntent;
        public CharSequence mContentTitle;
        public ArrayList<Action> mActions = new ArrayList<>();
        private final Context context;
        private final String channelId;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        /** Cuts a text to the length a notification keeps. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
                return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
            }
            return text;
        }

        /** The background playback notification stays until its action stops the playback. */
        public Builder setOngoing(boolean ongoing) {
            if (ongoing) {
                mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            } else {
                mNotification.flags &= ~Notification.FLAG_ONGOING_EVENT;
            }
            return this;
        }

        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(mNotification.icon)
                    .setContentIntent(mContentIntent)
                    .setContentTitle(mContentTitle)
                    .setOngoing((mNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            for (Action action : mActions) {
                builder.addAction(new Notification.Action.Builder(
                        Icon.createWithResource(context, action.icon), action.title, action.actionIntent).build());
            }
            return builder.build();
        }
    }
}
