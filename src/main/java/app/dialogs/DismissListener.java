package app.dialogs;

import android.view.View;

import b.b.c.g;

/**
 * Closes the dialog on any click of the view it is attached to.
 */
public final class DismissListener implements View.OnClickListener {
    public final g dialog;

    public DismissListener(g dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
