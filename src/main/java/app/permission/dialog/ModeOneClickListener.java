/*
 * Handles a tap on the PermissionDialog's Next button: it records mode 1 on the dialog, calls
 * checkPermissions(1) on the dialog's host cast to MainActivity, and then dismisses the
 * AlertDialog that is on screen.
 */
package app.permission.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;

public final class ModeOneClickListener
implements View.OnClickListener {
    public final PermissionDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.mode = 1;
        ((MainActivity)dialog.host).checkPermissions(1);
        alertDialog.dismiss();
    }

    public ModeOneClickListener(PermissionDialog permissionDialog, AlertDialog shownDialog) {
        this.dialog = permissionDialog;
        this.alertDialog = shownDialog;
    }

    public final AlertDialog alertDialog;
}
