/*
 * Handles a tap on the PermissionDialog's Close button: it sets the dialog's mode to 0, calls
 * checkPermissions(0) on the host cast to MainActivity, and then dismisses the AlertDialog that is
 * on screen.
 */
package app.permission.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;

public final class ModeZeroClickListener
implements View.OnClickListener {
    public final PermissionDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.mode = 0;
        ((MainActivity)dialog.host).checkPermissions(0);
        alertDialog.dismiss();
    }

    public ModeZeroClickListener(PermissionDialog permissionDialog, AlertDialog shownDialog) {
        this.dialog = permissionDialog;
        this.alertDialog = shownDialog;
    }

    public final AlertDialog alertDialog;
}
