// Stand-in for the Google Mobile Ads flag registry: flags hold their default values.
package c.b.b.a.e.a;

import android.content.Context;

public class xu {
    /** Flag read by the initialisation; true skips the "initialisation unavailable" path. */
    public static final Flag j3 = new Flag(Boolean.TRUE);

    /** Flag initialisation. */
    public static void a(Context context) {
    }

    /** A flag with its default value. */
    public static class Flag {
        public final Boolean defaultValue;

        public Flag(Boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
