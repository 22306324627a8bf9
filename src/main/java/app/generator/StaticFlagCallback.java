package app.generator;

import com.ralrelix.createmusic.sound_generator.MainActivity;

/**
 * Stateless, so the one shared INSTANCE serves every call.
 */
public final class StaticFlagCallback implements c.b.b.a.a.v.c_2 {
    public static final StaticFlagCallback INSTANCE = new StaticFlagCallback();

    @Override
    public final void a(c.b.b.a.a.v.b_2 initializationStatus) {
        boolean granted = MainActivity.permissionsGranted;
    }
}
