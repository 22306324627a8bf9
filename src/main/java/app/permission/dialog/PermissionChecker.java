package app.permission.dialog;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    // True if any of the given permissions is denied
    public boolean hasMissingPermission(String ... srring) {
        boolean object;
        block1 : {
            PermissionChecker permissionChecker = this;
            for (String string : srring) {
                int permissionCheckResult = ContextCompat.checkSelfPermission(permissionChecker.context, string);
                // Only a result of -1 counts as missing, and any other value counts as granted.
                // With no arguments the method returns false.
                if (permissionCheckResult != -1) continue;
                object = true;
                break block1;
            }
            object = false;
        }
        return object;
    }

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public final Context context;
}
