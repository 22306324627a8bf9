// Stand-in for the Google Mobile Ads banner view's internal delegate: no ad manager behind it.
package c.b.b.a.e.a;

public class it {
    /** The remote ad manager; null, as no ad is loaded. */
    public pr i;
}
