/*
 * Click handler for the signal row of the addition dialog. It dismisses the dialog first. It then
 * starts GenerateSignalActivity with backPlay cleared when the project holds at least one tone,
 * and otherwise shows the activity's empty-project toast.
 */
package app.generator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;
import com.ralrelix.createmusic.sound_generator.activGenerateSignal.GenerateSignalActivity;

import app.util.common.helpers.ActivityLauncher;

public final class GenerateSignalButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public GenerateSignalButtonListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.getClass();
        dialog.dismiss();
        // With zero tones the dialog is still closed before the toast.
        if (ToneRepository.getToneCount() > 0) {
            activity.backPlay = false;
            ActivityLauncher.startActivity(activity, activity, GenerateSignalActivity.class);
        } else {
            activity.showEmptyProjectToast();
        }
    }
}
