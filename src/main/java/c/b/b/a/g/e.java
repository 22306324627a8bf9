/*
 * When task.b() and task.d are both false and listener c is still set under lock b, hands an f for
 * that task to executor a, which later reports to the listener.
 */
package c.b.b.a.g;

import c.b.b.a.e.a.vk2;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class e<TResult> implements g<TResult> {
    public final Executor a;
    @GuardedBy("mLock")
    public vk2 c;
    public final Object b = new Object();

    public e(Executor executor, vk2 listener) {
        this.a = executor;
        this.c = listener;
    }

    @Override // c.b.b.a.g.g
    public final void a(i<TResult> task) {
        // The lock is released before execute, so the executor runs without holding b.
        if (!task.b() && !task.d) {
            synchronized (this.b) {
                if (this.c == null) {
                    return;
                }
            }
            this.a.execute(new f(this, task));
        }
    }
}
