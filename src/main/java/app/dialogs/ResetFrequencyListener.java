/*
 * Handles the Cancel button of SetValueDialog by reporting 0.0 through the dialog's callback,
 * whatever was typed, and then dismissing.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ResetFrequencyListener implements View.OnClickListener {
    public final SetValueDialog setValueDialog;

    public final AlertDialog dialog;

    public ResetFrequencyListener(SetValueDialog setValueDialog, AlertDialog dialog) {
        this.setValueDialog = setValueDialog;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {

        setValueDialog.callback.onValueChanged(0.0);
        dialog.dismiss();
    }
}
