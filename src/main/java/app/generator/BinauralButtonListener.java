/*
 * Click handler for the binaural row of the addition dialog: it dismisses the dialog it was built
 * with, sets activity.backPlay to false and then starts BinAuralActivity through ActivityLauncher.
 */
package app.generator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;
import com.ralrelix.createmusic.sound_generator.activBinaural.BinAuralActivity;

import app.util.common.helpers.ActivityLauncher;

public final class BinauralButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public BinauralButtonListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // getClass throws NullPointerException here, before any other step, when activity is null.
        activity.getClass();
        dialog.dismiss();
        activity.backPlay = false;
        ActivityLauncher.startActivity(activity, activity, BinAuralActivity.class);
    }
}
