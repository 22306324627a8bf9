// Stand-in for the Google Mobile Ads LoadAdError.
package c.b.b.a.a;

public class k extends a_2 {
}
