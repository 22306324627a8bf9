// Stand-in for the Google Mobile Ads InitializationStatus.
package c.b.b.a.a.v;

public interface b_2 {
}
