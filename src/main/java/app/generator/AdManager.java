/*
 * Holds at most one interstitial ad in the shared static field interstitialAd and asks for a new
 * one only while that field is null. A successful load stores the ad and gives it an
 * AdCallbackAdapter, and a failed load leaves the field null. The two log helpers write to the
 * Android log under the tag "Ads".
 */
package app.generator;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {

    public static InterstitialAd interstitialAd = null;

    public static final AdRequest adRequest = new AdRequest(new AdRequest.Builder());

    public static void loadInterstitial(final Context context) {
        // A held ad makes this call return without sending any request.
        if (interstitialAd == null) {
            InterstitialAd.load(context, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new AdCallbackAdapter(this));
                }
            });
        }
    }

    public static void logInfo(String message) {
        Log.i("Ads", message);
    }

    public static void logWarning(String message, Throwable t) {
        Log.w("Ads", message, t);
    }



}
