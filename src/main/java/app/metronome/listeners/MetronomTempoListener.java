/*
 * Applies a tempo chosen from a list. It reads the bpm for the tapped position from TempoData and
 * clamps it to 10–200. Then it recomputes the beat interval, restarts the metronome, and shows the
 * bpm, tempo name and seek bar position.
 */
package app.metronome.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.ralrelix.createmusic.sound_generator.activMetronom.MetronomActivity;

public final class MetronomTempoListener implements AdapterView.OnItemClickListener {
    public final MetronomActivity activity;

    @Override
    public final void onItemClick(AdapterView parent, View v, int pos, long id) {
        activity.bpm = MetronomActivity.TempoData.tempoBpms[pos];
        // These are the same limits as the plus and minus buttons, so the interval stays between
        // 300 and 6000 ms.
        if (activity.bpm < 10) activity.bpm = 10;
        if (activity.bpm > 200) activity.bpm = 200;
        activity.beatIntervalMs = 60000 / activity.bpm;
        activity.restartMetronome();
        activity.bpmText.setText(String.valueOf(activity.bpm));
        // pos indexes both tempoBpms and tempoNames, so each list item needs an entry in both
        // arrays.
        activity.tempoNameText.setText(String.valueOf(MetronomActivity.TempoData.tempoNames[pos]));
        activity.tempoSeekBar.setProgress(activity.bpm);
    }

    public MetronomTempoListener(MetronomActivity activity) {
        this.activity = activity;
    }
}
