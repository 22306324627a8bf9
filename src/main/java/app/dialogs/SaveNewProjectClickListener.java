package app.dialogs;

import android.view.View;

import b.b.c.g;
import b.b.c.s;

import com.ralrelix.createmusic.sound_generator.MainActivity;

/**
 * Dismisses the exit dialog, then passes action 2 to handleMenuItem; exitDialog.listener must be a
 * MainActivity.
 */
public final class SaveNewProjectClickListener implements View.OnClickListener {
    public final ExitProjectDialog exitDialog;

    public final g dialog;

    public SaveNewProjectClickListener(ExitProjectDialog exitDialog, g dialog) {
        this.exitDialog = exitDialog;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        ExitProjectDialog exitDialog = this.exitDialog;
        s dialog = this.dialog;

        dialog.dismiss();
        ((MainActivity) exitDialog.listener).handleMenuItem(2);
    }
}
