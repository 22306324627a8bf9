// Stand-in for the Google Mobile Ads utility holding the main-thread handler.
package c.b.b.a.e.a;

import android.os.Handler;
import android.os.Looper;

public class re0 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
