/*
 * Toggles a ToneGrid cell when a grid item is clicked and refreshes the activity's adapter. When
 * AudioController reports player state 2, it also stops and restarts playback and re-enables the
 * visualizer if one exists.
 */
package app.visualiser;

import android.view.View;
import android.widget.AdapterView;

import app.generator.AudioController;
import app.generator.ToneGrid;

import com.ralrelix.createmusic.sound_generator.activVisualiser.VizualiserActivity;

public final class VisualiserItemListener implements AdapterView.OnItemClickListener {
    public final VizualiserActivity activity;

    public VisualiserItemListener(VizualiserActivity activity) {
        this.activity = activity;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
        int playerState;

        // Toggle the flag of the clicked cell
        int flag = ToneGrid.getFlag(position);
        // A flag of 0 becomes 1, and every other value becomes 0.
        if (flag == 0)
            flag = 1;
        else
            flag = 0;
        ToneGrid.setFlag(position, flag, 0);

        // Notified after setFlag, so the grid redraws with the new value.
        activity.numberAdapter.notifyDataSetChanged();
        playerState = AudioController.getPlayerState();

        if (playerState == 2) {
            AudioController.stopPlayer();
            AudioController.restart();
            if (activity.visualizer != null)
                activity.visualizer.setEnabled(true);
        }
    }
}
