package app.permission.dialog;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    // True if any of the given permissions is denied
    public boolean hasMissingPermission(String ... permissions) {
        boolean missing;
        block1 : {
            for (String permission : permissions) {
                int permissionCheckResult = ContextCompat.checkSelfPermission(context, permission);
                // Only PERMISSION_DENIED counts as missing, and any other value counts as granted.
                // With no arguments the method returns false.
                if (permissionCheckResult != PackageManager.PERMISSION_DENIED) continue;
                missing = true;
                break block1;
            }
            missing = false;
        }
        return missing;
    }

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public final Context context;
}
