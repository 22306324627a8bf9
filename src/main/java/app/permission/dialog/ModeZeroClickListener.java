package app.permission.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;

/**
 * Close-button handler: stores mode 0 on the dialog, passes 0 to the host's permission check, then
 * dismisses the prompt that is actually shown.
 */
public final class ModeZeroClickListener
implements View.OnClickListener {
    public final PermissionDialog dialog;

    @Override
    public final void onClick(View view) {
        ModeZeroClickListener modeZeroClickListener = this;
        PermissionDialog permissionDialog = modeZeroClickListener.dialog;
        AlertDialog shownDialog = modeZeroClickListener.alertDialog;
        // The host must be a MainActivity by the time of the click, or the cast below fails.
        permissionDialog.mode = 0;
        ((MainActivity)permissionDialog.host).checkPermissions(0);
        shownDialog.dismiss();
    }

    public ModeZeroClickListener(PermissionDialog permissionDialog, AlertDialog shownDialog) {
        this.dialog = permissionDialog;
        this.alertDialog = shownDialog;
    }

    public final AlertDialog alertDialog;
}
