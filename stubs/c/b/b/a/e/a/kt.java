// Stand-in for the Google Mobile Ads "initialisation unavailable" InitializationStatus.
package c.b.b.a.e.a;

import com.google.android.gms.ads.initialization.InitializationStatus;

public class kt implements InitializationStatus {

    public kt(mt mobileAds) {
    }
}
