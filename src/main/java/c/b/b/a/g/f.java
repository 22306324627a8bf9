/*
 * Runs on e's executor. Under e's lock b it checks the listener again, because run happens after
 * e.a has returned. It reads the task's exception f under the task's own lock a. It restores the
 * thread's interrupt flag for an InterruptedException, then passes 2025, -1L and that exception to
 * listener.a.c_4.c.
 */
package c.b.b.a.g;

import c.b.b.a.e.a.al2;
import c.b.b.a.e.a.vk2;

public final class f implements Runnable {
    public final e d;
    public final i c;

    public f(e owner, i task) {
        this.d = owner;
        this.c = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.d.b) {
            vk2 listener = this.d.c;
            if (listener != null) {
                i task = this.c;
                Exception exception;
                synchronized (task.a) {
                    exception = task.f;
                }
                al2 target = listener.a;
                if (exception instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                target.c_4.c(2025, -1L, exception);
            }
        }
    }
}
