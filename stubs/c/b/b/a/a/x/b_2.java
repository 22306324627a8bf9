// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback.
package c.b.b.a.a.x;

import c.b.b.a.a.k;

public abstract class b_2 {

    /** onAdFailedToLoad */
    public void a(k loadAdError) {
    }

    /** onAdLoaded (the ad is an a_2) */
    public void b(Object ad) {
    }
}
