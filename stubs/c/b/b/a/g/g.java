// Stand-in for the Play services tasks completion-listener interface.
package c.b.b.a.g;

public interface g<TResult> {

    void a(i<TResult> task);
}
