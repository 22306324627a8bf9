// Stand-in for the AndroidX NotificationCompat static helpers: u(n) is getExtras.
package b.f.b;

import android.app.Notification;
import android.os.Bundle;

public class e {

    public static Bundle u(Notification notification) {
        return notification.extras;
    }
}
