// Stand-in for the Google Mobile Ads banner view (AdView): an empty placeholder; nothing is fetched
// or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.b.b.a.e.a.it;

public class AdView extends FrameLayout {
    /** The ad view's internal delegate. */
    public final it c_4 = new it();

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }

    /** No ad is requested. */
    public void loadAd(AdRequest adRequest) {
    }
}
