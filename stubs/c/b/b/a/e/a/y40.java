// Stand-in for a Google Mobile Ads process-wide initialisation helper: does nothing.
package c.b.b.a.e.a;

import android.content.Context;

public class y40 {
    public static y40 a;

    public void a(Context context, String value) {
    }
}
