package app.visualiser;

import android.view.View;

import b.b.c.g;
import b.b.c.s;

import com.ralrelix.createmusic.sound_generator.activVisualiser.VizualiserActivity;

/**
 * Closes the given dialog on a click; the clicked view is ignored.
 */
public final class VisualiserDialogDismissListener implements View.OnClickListener {
    public final g dialog;

    public VisualiserDialogDismissListener(g dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        s dialog = this.dialog;
        int defaultValue = VizualiserActivity.DEFAULT_VALUE;
        dialog.dismiss();
    }
}
