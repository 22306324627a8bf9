// Stand-in for the Google Mobile Ads "initialisation unavailable" InitializationStatus.
package c.b.b.a.e.a;

import c.b.b.a.a.v.b_2;

public class kt implements b_2 {

    public kt(mt mobileAds) {
    }
}
