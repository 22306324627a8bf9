package app.generator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;
import com.ralrelix.createmusic.sound_generator.activGenerateSignal.GenerateSignalActivity;

import app.util.common.helpers.ActivityLauncher;

/**
 * Closes the addition dialog, then opens GenerateSignalActivity if the project has any tones.
 */
public final class GenerateSignalButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public GenerateSignalButtonListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity this$0 = this.activity;
        AppCompatDialog dialog = this.dialog;
        this$0.getClass();
        // The dialog closes whether or not the activity starts.
        dialog.dismiss();
        if (ToneRepository.getToneCount() > 0) {
            // backPlay is cleared only when the activity actually starts; an empty project gets
            // the toast instead.
            this$0.backPlay = false;
            ActivityLauncher.startActivity(this$0, this$0, GenerateSignalActivity.class);
        } else {
            this$0.showEmptyProjectToast();
        }
    }
}
