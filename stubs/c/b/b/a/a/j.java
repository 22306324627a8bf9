// Stand-in for the Google Mobile Ads FullScreenContentCallback: no-op callbacks.
package c.b.b.a.a;

public class j {

    /** onAdDismissedFullScreenContent */
    public void a() {
    }

    /** onAdFailedToShowFullScreenContent */
    public void b(a_2 error) {
    }

    /** onAdShowedFullScreenContent */
    public void c() {
    }
}
