/*
 * Selects the tapped row of the tone list. The row position becomes activity.highlightedIndex, and
 * the highlight is cleared. The frequency, phase and amplitude text fields reached through
 * adapter.activity are pointed at the tapped row's views. Finally changeParameter(0) runs, where
 * MainClickListener's side buttons pass -1 and +1.
 */
package app.generator;

import android.view.View;
import android.widget.AdapterView;

import com.ralrelix.createmusic.sound_generator.MainActivity;
import com.ralrelix.createmusic.sound_generator.R;

public final class ToneItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public ToneItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.highlightedIndex = position;
        activity.clearHighlight();
        MainActivity.ToneAdapter adapter = activity.adapter;
        adapter.activity.frequencyText = view.findViewById(R.id.content_frMain);
        adapter.activity.phaseText = view.findViewById(R.id.content_Phase);
        adapter.activity.amplitudeText = view.findViewById(R.id.content_Amplitude);
        activity.changeParameter(0);
    }
}
