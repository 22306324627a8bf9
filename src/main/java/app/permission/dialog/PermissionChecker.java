package app.permission.dialog;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    // True if any of the given permissions is denied
    public boolean hasMissingPermission(String ... permissions) {
        boolean missing;
        block1 : {
            for (String permission : permissions) {
                int permissionCheckResult = ContextCompat.checkSelfPermission(context, permission);
                // Only a result of -1 counts as missing, and any other value counts as granted.
                // With no arguments the method returns false.
                if (permissionCheckResult != -1) continue;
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
