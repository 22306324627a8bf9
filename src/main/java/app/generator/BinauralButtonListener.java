package app.generator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;
import com.ralrelix.createmusic.sound_generator.activBinaural.BinAuralActivity;

import app.util.common.helpers.ActivityLauncher;

/**
 * Opens BinAuralActivity from the addition dialog and closes that dialog.
 */
public final class BinauralButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public BinauralButtonListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity this$0 = this.activity;
        AppCompatDialog dialog = this.dialog;
        // getClass() only forces a NullPointerException on a null activity before the dialog is
        // touched.
        this$0.getClass();
        dialog.dismiss();
        // Every listener that leaves MainActivity clears backPlay before starting the next
        // activity.
        this$0.backPlay = false;
        ActivityLauncher.startActivity(this$0, this$0, BinAuralActivity.class);
    }
}
