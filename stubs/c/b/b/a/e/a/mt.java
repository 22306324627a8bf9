// Stand-in for the Google Mobile Ads initialisation client singleton: its settings manager does
// nothing, so initialisation starts and never completes.
package c.b.b.a.e.a;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.ObjectWrapper;

public class mt {
    private static final mt INSTANCE = new mt();

    /** Lock. */
    public final Object c_4 = new Object();
    /** Initialising. */
    public boolean e;
    /** Initialised. */
    public boolean f;
    /** Listeners waiting for the end of initialisation. */
    public final ArrayList<OnInitializationCompleteListener> b_4 = new ArrayList<>();
    /** Remote settings manager, set by d(Context). */
    public SettingManager d;
    /** Request configuration. */
    public final Object g = new Object();
    /** Initialisation status. */
    public InitializationStatus h;

    /** getInstance */
    public static mt a() {
        return INSTANCE;
    }

    /** getInitializationStatus */
    public InitializationStatus c() {
        return h;
    }

    /** Creates the settings manager. */
    public void d(Context context) {
        d = new SettingManager();
    }

    /** getVersionString */
    public String b() {
        return "0.0.0";
    }

    /** Stand-in for the remote mobile ads settings manager: every call does nothing. */
    public static class SettingManager {

        /** Sets the initialisation callback. */
        public void M0(lt initializationCallback) throws RemoteException {
        }

        /** Sets the adapter creator. */
        public void s3(c50 adapterCreator) throws RemoteException {
        }

        /** initialize */
        public void b() throws RemoteException {
        }

        public void k0(String value, ObjectWrapper<?> wrapper) throws RemoteException {
        }
    }
}
