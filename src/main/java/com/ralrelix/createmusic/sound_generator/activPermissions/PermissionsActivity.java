/*
 * Asks the system for the permissions named in the launching intent's EXTRA_PERMISSIONS string
 * array and reports the outcome through the activity result. Each onResume checks whether any of
 * them are still missing, then either requests them with request code 0 or finishes at once as
 * granted. onRequestPermissionsResult finishes when none came back denied. Otherwise it sets the
 * denied result and clears the static checkOnResume flag, so the next onResume skips its check
 * once and re-arms the flag instead of asking again. The two buttons share one
 * PermissionClickListener.
 */
package com.ralrelix.createmusic.sound_generator.activPermissions;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.permission.dialog.PermissionChecker;
import app.permission.dialog.PermissionClickListener;

import com.ralrelix.createmusic.sound_generator.R;

import java.util.Arrays;

public class PermissionsActivity extends AppCompatActivity {

    public static final String EXTRA_PERMISSIONS = "com.ralrelix.createmusic.sound_generator.activPermissions.EXTRA_PERMISSIONS";
    /**
     * Result codes a caller receives: 0 when every permission is held or was granted, 1 after a
     * denial.
     */
    private static final int RESULT_PERMISSIONS_GRANTED = 0;
    private static final int RESULT_PERMISSIONS_DENIED = 1;
    /**
     * Static, so its value is shared by every instance of this screen. False makes exactly one
     * onResume skip the permission check.
     */
    public static boolean checkOnResume;

    public PermissionChecker permissionChecker;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Precondition: the intent must carry EXTRA_PERMISSIONS, because onResume reads that
        // array. Without it the activity fails here, before any layout is set.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException(
                    "This Activity needs to be launched using the static startActivityForResult() method.");
        }

        setContentView(R.layout.activity_permissions);

        permissionChecker = new PermissionChecker(this);
        // Armed here so the first onResume performs the check.
        checkOnResume = true;

        ImageButton btnPermToSet = findViewById(R.id.btnPermission_Seting);
        ImageButton btnPermExit = findViewById(R.id.btnPermission_exit);



        PermissionClickListener listener = new PermissionClickListener(this);
        btnPermExit.setOnClickListener(listener);
        btnPermToSet.setOnClickListener(listener);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A denial has just cleared the flag. Re-arm it and skip this pass, so the user is not
        // prompted again straight away.
        if (!checkOnResume) {
            checkOnResume = true;
        } else {
            final String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            if (permissionChecker.hasMissingPermission(permissions)) {
                // Entries are validated only when something is missing. A null or empty name makes
                // the request fail with IllegalArgumentException.
                for (String permission : permissions) {
                    if (TextUtils.isEmpty(permission)) {
                        throw new IllegalArgumentException("Permission request for permissions "
                                + Arrays.toString(permissions) + " must not contain null or empty values");
                    }
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    // Code 0 is the only code onRequestPermissionsResult can treat as a grant.
                    requestPermissions(permissions, 0);
                } else {
                    // Before API 23 the result is delivered from the main thread
                    new Handler(Looper.getMainLooper()).post(new ActivityCompat.PermissionsResultDelivery(permissions, this, 0));
                }
            } else {
                setResult(RESULT_PERMISSIONS_GRANTED);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is issued here, and any other code is handled as a denial. An empty
        // grantResults array leaves allGranted true, so it counts as granted.
        if (requestCode == 0) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                checkOnResume = true;
                setResult(RESULT_PERMISSIONS_GRANTED);
                finish();
                return;
            }
        }

        // A denial leaves the activity open with its two buttons, and the result stays 1 unless a
        // later grant replaces it.
        checkOnResume = false;
        setResult(RESULT_PERMISSIONS_DENIED);
    }


}
