// Stand-in for the Google Mobile Ads remote ad manager interface (pause/resume).
package c.b.b.a.e.a;

import android.os.RemoteException;

public interface pr {

    /** pause */
    void c() throws RemoteException;

    /** resume */
    void f() throws RemoteException;
}
