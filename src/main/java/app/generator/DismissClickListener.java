package app.generator;

import android.view.View;

import com.ralrelix.createmusic.sound_generator.MainActivity;

/**
 * Closes the given dialog; MainClickListener attaches it to the whole addition dialog view.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final b.b.c.g dialog;

    public DismissClickListener(b.b.c.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        b.b.c.s dialog = this.dialog;
        boolean granted = MainActivity.permissionsGranted;
        dialog.dismiss();
    }
}
