// Stand-in for the Google Mobile Ads AdError.
package c.b.b.a.a;

public class a_2 {
}
