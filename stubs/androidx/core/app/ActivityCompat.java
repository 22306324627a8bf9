// Stand-in for the AndroidX ActivityCompat: only the runnable that delivers a permission result
// before API 23.
package androidx.core.app;

import android.app.Activity;
import android.content.pm.PackageManager;

public class ActivityCompat {

    /** Reports the current grant state of each permission to the activity's result callback. */
    public static class PermissionsResultDelivery implements Runnable {
        private final String[] permissions;
        private final Activity activity;
        private final int requestCode;

        public PermissionsResultDelivery(String[] permissions, Activity activity, int requestCode) {
            this.permissions = permissions;
            this.activity = activity;
            this.requestCode = requestCode;
        }

        @Override
        public void run() {
            int[] grantResults = new int[permissions.length];
            PackageManager packageManager = activity.getPackageManager();
            String packageName = activity.getPackageName();
            for (int index = 0; index < permissions.length; index++) {
                grantResults[index] = packageManager.checkPermission(permissions[index], packageName);
            }
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
