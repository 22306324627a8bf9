package app.generator;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Clearing interstitialAd when the ad is dismissed or fails to show lets loadInterstitial request a
 * new ad.
 */
public class AdCallbackAdapter extends FullScreenContentCallback {

    public AdCallbackAdapter(InterstitialAdLoadCallback loadCallback) {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        AdManager.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
