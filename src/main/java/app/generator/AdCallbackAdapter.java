package app.generator;

/**
 * Clearing interstitialAd in a() and b() lets loadInterstitial request a new ad.
 */
public class AdCallbackAdapter extends c.b.b.a.a.j {

    public AdCallbackAdapter(c.b.b.a.a.x.b_2 loadCallback) {
    }

    @Override
    public void a() {
        AdManager.interstitialAd = null;
    }

    @Override
    public void b(c.b.b.a.a.a_2 error) {
        AdManager.interstitialAd = null;
    }

    @Override
    public void c() {
    }
}
