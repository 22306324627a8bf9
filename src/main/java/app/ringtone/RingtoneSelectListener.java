/*
 * Handles taps on the ringtone sequence list. The tapped position becomes
 * activity.selectedPosition, which the insert and delete paths of the other ringtone listeners
 * build on. The highlight moves from the previous selectedView to the tapped row's viewRingtone.
 */
package app.ringtone;

import android.view.View;
import android.widget.AdapterView;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGenerateRingtone.GenerateRingtoneActivity;

public final class RingtoneSelectListener implements AdapterView.OnItemClickListener {
    public final GenerateRingtoneActivity activity;

    public RingtoneSelectListener(GenerateRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.selectedPosition = position;

        if (activity.selectedView != null) {
            activity.selectedView.setSelected(false);
        }

        // This writes through the adapter's activity and then reads activity.selectedView, so both
        // must be the same activity.
        activity.adapter.activity.selectedView = v.findViewById(R.id.viewRingtone);
        activity.selectedView.setSelected(true);
    }
}
