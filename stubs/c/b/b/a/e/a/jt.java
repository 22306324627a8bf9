// Stand-in for the Google Mobile Ads runnable that tells a listener the initialisation status.
package c.b.b.a.e.a;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class jt implements Runnable {
    private final mt mobileAds;
    private final OnInitializationCompleteListener listener;

    public jt(mt mobileAds, OnInitializationCompleteListener listener) {
        this.mobileAds = mobileAds;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onInitializationComplete(mobileAds.h);
    }
}
