/*
 * Handles the MetronomActivity buttons: closing, stepping the tempo by one beat per minute within
 * 10 to 200, starting and stopping. A tempo change recomputes beatIntervalMs, restarts the
 * metronome, and updates the bpm text, seek bar and tempo name.
 */
package app.metronome.listeners;

import android.view.View;

import app.generator.AudioController;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activMetronom.MetronomActivity;

public final class MetronomClickListener implements View.OnClickListener {
    public final MetronomActivity activity;

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMetronom_Close:
                activity.finish();
                return;
            case R.id.btnMetronom_Minus1: {
                // The floor of 10 keeps the interval at no more than 60000 / 10 = 6000 ms and
                // keeps the division away from zero. For example, 10 minus gives 9, which is reset
                // to 10.
                activity.bpm --;
                if (activity.bpm < 10) activity.bpm = 10;
                // Integer division truncates, so 120 bpm gives 500 ms and 70 bpm gives 857 ms.
                activity.beatIntervalMs = 60000 / activity.bpm;
                activity.restartMetronome();
                activity.bpmText.setText(String.valueOf(activity.bpm));
                activity.tempoSeekBar.setProgress(activity.bpm);
                // A manual step leaves any named tempo, so the name shows placeholder dashes.
                activity.tempoNameText.setText("----");
                return;
            }
            case R.id.btnMetronom_Plus1: {
                activity.bpm ++;
                if (activity.bpm > 200) activity.bpm = 200;
                activity.beatIntervalMs = 60000 / activity.bpm;
                activity.restartMetronome();
                activity.bpmText.setText(String.valueOf(activity.bpm));
                activity.tempoSeekBar.setProgress(activity.bpm);
                activity.tempoNameText.setText("----");
                return;
            }
            case R.id.btnMetronom_play: {
                // Play restarts the metronome with the current interval.
                activity.restartMetronome();
                return;
            }
            case R.id.btnMetronom_stop:
                AudioController.stopPlayer();
                return;
        }
    }

    public MetronomClickListener(MetronomActivity activity) {
        this.activity = activity;
    }
}
