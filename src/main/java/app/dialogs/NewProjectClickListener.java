/*
 * Handles the new-project button of ExitProjectDialog by dismissing the dialog first and then
 * calling handleMenuItem(4) on its listener, which must be a MainActivity or the cast throws.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;

public final class NewProjectClickListener implements View.OnClickListener {
    public final ExitProjectDialog exitDialog;

    public final AlertDialog dialog;

    public NewProjectClickListener(ExitProjectDialog exitDialog, AlertDialog dialog) {
        this.exitDialog = exitDialog;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {

        dialog.dismiss();
        ((MainActivity) exitDialog.listener).handleMenuItem(4);
    }
}
