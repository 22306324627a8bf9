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
        // Entries of kind 5 or above cannot be edited, so the tap is ignored and the selection
        // stays.
        if (signalType >= 5) {
            return;
        }

        activity.selectedIndex = position;
        // Clears the highlight on the previous row's text views before these fields are repointed
        // to the tapped row.
        if (SignalTable.size() > 0) {
            if (activity.countText != null) {
                activity.countText.setBackgroundColor(Color.TRANSPARENT);
                activity.valueText.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        activity.adapter.activity.resumeText = (TextView) v.findViewById(R.id.content_DurationResumeSignal);
        activity.adapter.activity.countText = (TextView) v.findViewById(R.id.content_CountSignal);
        activity.adapter.activity.valueText = (TextView) v.findViewById(R.id.content_pauseSignal);
        // Loads the tapped entry's repeat, duration and pause into the editing values before
        // cycleMode(0) runs.
        activity.countProgress = SignalTable.signals.get(activity.selectedIndex).repeat;
        activity.resumeValue = SignalTable.getDuration(activity.selectedIndex);
        activity.valueProgress = SignalTable.signals.get(activity.selectedIndex).pause;
        activity.cycleMode(0);
    }
}
