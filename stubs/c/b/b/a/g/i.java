// Stand-in for the Play services task implementation (TaskImpl): only its lock, cancelled flag,
// exception and isSuccessful.
package c.b.b.a.g;

public class i<TResult> {
    /** Lock. */
    public final Object a = new Object();
    /** Cancelled. */
    public volatile boolean d;
    /** Exception the task failed with. */
    public Exception f;

    /** isSuccessful: neither cancelled nor failed. */
    public boolean b() {
        synchronized (a) {
            return !d && f == null;
        }
    }
}
