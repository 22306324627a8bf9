// Stand-in for the Google Mobile Ads adapter-creator binder.
package c.b.b.a.e.a;

public class c50 {
}
