// Stand-in for the Google Mobile Ads InterstitialAd: a load never fetches anything and reports a
// failure to its callback, so no instance ever exists.
package c.b.b.a.a.x;

import android.app.Activity;
import android.content.Context;

import c.b.b.a.a.e;
import c.b.b.a.a.j;
import c.b.b.a.a.k;

public abstract class a_2 {

    /** load */
    public static void a(Context context, String adUnitId, e adRequest, b_2 loadCallback) {
        loadCallback.a(new k());
    }

    /** setFullScreenContentCallback */
    public abstract void b(j fullScreenContentCallback);

    /** show */
    public abstract void d(Activity activity);
}
