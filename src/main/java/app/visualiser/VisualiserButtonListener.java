/*
 * Dispatches the visualiser screen's buttons by view id. Info opens a dialog from the
 * dialog_quality_visual layout that closes when its view is tapped. Play restarts playback through
 * the static AudioController and re-enables the activity's visualizer. Stop disables the
 * visualizer before stopping the player, and exit finishes the activity. The visualizer may be
 * null, so each use is guarded, and other ids are ignored.
 */
package app.visualiser;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.generator.AudioController;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activVisualiser.VizualiserActivity;

public final class VisualiserButtonListener implements View.OnClickListener {
    public final VizualiserActivity activity;

    public VisualiserButtonListener(VizualiserActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        // Handle the visualiser buttons
        AlertDialog.Builder builder;

        switch (v.getId()) {
            case R.id.btnVisualiser_info:
                builder = new AlertDialog.Builder(activity);

                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_quality_visual,
                        (ViewGroup) activity.findViewById(R.id.dialog_SetModePlay));
                builder.setView(dialogView);
                // A new dialog is built on each info click, and nothing keeps a reference to it
                // once it is shown.
                AlertDialog dialog = builder.create();
                builder.setCancelable(true);

                dialogView.setOnClickListener(new VisualiserDialogDismissListener(dialog));
                dialog.show();
                dialog.setCancelable(true);
                break;
            case R.id.btnVisualiser_play:
                // Play stops the player before restarting it, then re-enables the visualizer, when
                // it exists, for the new playback.
                AudioController.stopPlayer();
                AudioController.restart();
                if (activity.visualizer != null)
                    activity.visualizer.setEnabled(true);
                break;
            // Stop disables the visualizer first and then stops the player, the reverse of play's
            // order.
            case R.id.btnVisualiser_stop:
                if (activity.visualizer != null)
                    activity.visualizer.setEnabled(false);
                AudioController.stopPlayer();
                break;
            case R.id.btnVisualiser_exit:
                // Only finishes the activity; playback is not stopped here.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
