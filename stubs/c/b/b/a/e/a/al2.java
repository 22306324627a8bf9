// Stand-in for a Google Mobile Ads internal owner of an error event reporter.
package c.b.b.a.e.a;

import android.util.Log;

public class al2 {
    public final EventReporter c_4 = new EventReporter();

    /** Reports error events to the log. */
    public static class EventReporter {

        public void c(int code, long latency, Exception exception) {
            Log.w("Ads", "Error event " + code, exception);
        }
    }
}
