package app.generator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;

/**
 * Closes the given dialog; MainClickListener attaches it to the whole addition dialog view.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        boolean granted = MainActivity.permissionsGranted;
        dialog.dismiss();
    }
}
