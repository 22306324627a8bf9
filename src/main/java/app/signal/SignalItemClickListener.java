/*
 * On a tap on a signal row, rows of kind 5 or above are ignored. Otherwise the row becomes
 * activity.selectedIndex and the previously bound repeat and pause views lose their background.
 * The activity's duration, repeat and pause text views are rebound to the tapped row. The entry's
 * repeat, duration and pause are loaded into the activity fields, and cycleMode(0) is called.
 * After that, plus and minus in SignalButtonListener edit this row.
 */
package app.signal;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGenerateSignal.GenerateSignalActivity;

public final class SignalItemClickListener implements AdapterView.OnItemClickListener {
    public final GenerateSignalActivity activity;

    public SignalItemClickListener(GenerateSignalActivity activity) {
        this.activity = activity;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int signalType = SignalTable.getKind(position);
        if (signalType >= 5) {
            return;
        }

        activity.selectedIndex = position;
        if (SignalTable.size() > 0) {
            // repeatText and pauseText are always bound together below, so checking repeatText
            // alone covers the first tap, when neither has been bound yet.
            if (activity.repeatText != null) {
                activity.repeatText.setBackgroundColor(Color.TRANSPARENT);
                activity.pauseText.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // These views are written through the adapter's activity and later read through activity,
        // so both must be the same activity.
        activity.adapter.activity.durationText = (TextView) v.findViewById(R.id.content_DurationResumeSignal);
        activity.adapter.activity.repeatText = (TextView) v.findViewById(R.id.content_CountSignal);
        activity.adapter.activity.pauseText = (TextView) v.findViewById(R.id.content_pauseSignal);
        activity.repeat = SignalTable.signals.get(activity.selectedIndex).repeat;
        activity.totalDuration = SignalTable.getDuration(activity.selectedIndex);
        activity.pauseTenths = SignalTable.signals.get(activity.selectedIndex).pause;
        activity.cycleMode(0);
    }
}
