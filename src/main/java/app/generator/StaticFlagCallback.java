/*
 * Shared single instance of an ads initialization listener whose completion callback does nothing,
 * so the initialization status is ignored.
 */
package app.generator;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class StaticFlagCallback implements OnInitializationCompleteListener {
    public static final StaticFlagCallback INSTANCE = new StaticFlagCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
