/*
 * Handles the OK button of SetValueDialog by rounding the typed text, sending the result to the
 * dialog's callback and then dismissing.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import app.util.MathUtil;

public final class ApplyFrequencyListener implements View.OnClickListener {
    public final SetValueDialog setValueDialog;

    public final AlertDialog dialog;

    public ApplyFrequencyListener(SetValueDialog setValueDialog, AlertDialog dialog) {
        this.setValueDialog = setValueDialog;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        double value;

        // Clicks before the editor action has confirmed the latest edit are ignored, and the
        // dialog stays open.
        if (!setValueDialog.editorActionDone)
            return;

        value = MathUtil.roundFrequency(Double.parseDouble(setValueDialog.valueEdit.getText().toString()));
        // Out-of-range values fall back to the initial frequency
        if(value > 22000.0D || value < 1.0D)
            value = setValueDialog.frequency;

        setValueDialog.callback.onValueChanged(value);
        dialog.dismiss();
    }
}
