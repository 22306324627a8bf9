/*
 * Closes the given AlertDialog on click; VisualiserButtonListener attaches it to the info dialog's
 * view so that a tap on it dismisses the dialog.
 */
package app.visualiser;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class VisualiserDialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public VisualiserDialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        dialog.dismiss();
    }
}
