/*
 * Click listener that closes the AlertDialog it was given; AboutDialog attaches it to its dialog
 * view.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
