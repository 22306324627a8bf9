package app.util.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen without waiting for a result.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {}

    public static void startActivity(Activity from, Context packageContext, Class<?> target) {
        from.startActivity(new Intent(packageContext, target));
    }
}
