/*
 * Click listener that dismisses the alert dialog it was given, whichever view was clicked.
 */
package c.c.a.a.binaural;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class BinauralCloseListener
        implements View.OnClickListener {
    public final AlertDialog dialog;

    public BinauralCloseListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
