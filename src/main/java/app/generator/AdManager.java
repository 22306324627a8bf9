package app.generator;

import android.content.Context;

/**
 * Holds at most one loaded interstitial; the loaded ad is stored statically.
 */
public class AdManager {

    public static c.b.b.a.a.x.a_2 interstitialAd = null;

    /**
     * One request object is reused for every load.
     */
    public static final c.b.b.a.a.e adRequest = new c.b.b.a.a.e(new c.b.b.a.a.e.a_2());

    public static void loadInterstitial(final Context context) {
        // No request is made while an ad is already held.
        if (interstitialAd == null) {
            c.b.b.a.a.x.a_2.a(context, "ca-app-pub-0000000000000000/0000000000", adRequest, new c.b.b.a.a.x.b_2() {
                @Override
                public void a(c.b.b.a.a.k loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void b(Object ad) {
                    // The adapter attached here clears the field again through its callbacks.
                    interstitialAd = (c.b.b.a.a.x.a_2) ad;
                    interstitialAd.b(new AdCallbackAdapter(this));
                }
            });
        }
    }



}
