// Stand-in for the Google Mobile Ads OnInitializationCompleteListener.
package c.b.b.a.a.v;

public interface c_2 {

    /** onInitializationComplete */
    void a(b_2 initializationStatus);
}
