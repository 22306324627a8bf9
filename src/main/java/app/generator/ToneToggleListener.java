/*
 * Flips the state of one tone row. State 1 becomes 0, and any other value becomes 1. The row's
 * background turns colorGreyGreen for 1 or colorGreyRed for 0, and the player is given the index
 * and the new state.
 */
package app.generator;

import android.view.View;

import com.ralrelix.createmusic.sound_generator.MainActivity;
import com.ralrelix.createmusic.sound_generator.R;

public final class ToneToggleListener implements View.OnClickListener {
    public final MainActivity.ToneAdapter adapter;
    public final int position;

    public ToneToggleListener(MainActivity.ToneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int index = this.position;
        adapter.getClass();
        int newState = ToneStates.getToneState(index) == 1 ? 0 : 1;
        ToneStates.states.set(index, newState);
        view.setBackgroundResource(newState == 1 ? R.color.colorGreyGreen : R.color.colorGreyRed);
        adapter.activity.getClass();
        AudioController.player.onTrackState(index, newState);
    }
}
