// Stand-in for the Google Mobile Ads initialisation-complete callback binder: never called back.
package c.b.b.a.e.a;

public class lt {

    public lt(mt mobileAds) {
    }
}
