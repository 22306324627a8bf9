// Stand-in for the Google Mobile Ads runnable that tells a listener the initialisation status.
package c.b.b.a.e.a;

import c.b.b.a.a.v.c_2;

public class jt implements Runnable {
    private final mt mobileAds;
    private final c_2 listener;

    public jt(mt mobileAds, c_2 listener) {
        this.mobileAds = mobileAds;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(mobileAds.h);
    }
}
