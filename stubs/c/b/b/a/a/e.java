// Stand-in for the Google Mobile Ads AdRequest and its Builder (nested a_2): opaque values.
package c.b.b.a.a;

public class e {

    public e(a_2 builder) {
    }

    /** Stand-in for AdRequest.Builder. */
    public static class a_2 {
    }
}
