/*
 * Handles taps on the tone palette. The tap moves the highlight to the tapped cell's viewTone,
 * stores the tapped position as activity.paletteIndex and plays that tone's frequency through
 * AudioController. When the toggle is checked, the tone is also inserted into RingtoneList. The
 * insert uses the same empty, last-selected and middle-selected rules as the null-frequency button
 * in RingtoneButtonListener, and updates selectedPosition and the adapter the same way.
 */
package app.ringtone;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SwitchCompat;

import app.generator.AudioController;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGenerateRingtone.GenerateRingtoneActivity;

public final class RingtoneItemClickListener implements AdapterView.OnItemClickListener {
    public final GenerateRingtoneActivity activity;
    public final GenerateRingtoneActivity.ToneAdapter toneAdapter;
    public final SwitchCompat toggle;

    public RingtoneItemClickListener(GenerateRingtoneActivity activity, GenerateRingtoneActivity.ToneAdapter toneAdapter, SwitchCompat toggle){
        this.activity = activity;
        this.toneAdapter = toneAdapter;
        this.toggle = toggle;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Any player state other than 0 ignores the tap completely, so neither the highlight nor
        // the list changes.
        if (AudioController.getPlayerState() != 0) {
            return;
        }

        if (activity.selectedToneView != null) {
            activity.selectedToneView.setSelected(false);
        }
        // This writes selectedToneView through the adapter's activity, and the next line reads
        // activity.selectedToneView, so both must refer to the same activity.
        toneAdapter.activity.selectedToneView = v.findViewById(R.id.viewTone);
        activity.selectedToneView.setSelected(true);

        // The grid position is used as the index into ToneTable for the frequency, palette index
        // and label.
        activity.paletteIndex = position;
        AudioController.playFrequency(ToneTable.getFrequencyHz(activity.paletteIndex));
        // when the toggle is on, the clicked tone is also inserted after the selected position
        if(toggle.isChecked()) {
            if (RingtoneList.size() == 0) {
                RingtoneList.add(ToneTable.getPaletteIndex(activity.paletteIndex),
                        ToneTable.getLabel(activity.paletteIndex),
                        ToneTable.getFrequencyHz(activity.paletteIndex));
                activity.selectedPosition = 0;
            } else {
                if (activity.selectedPosition == RingtoneList.size() - 1) {
                    ++activity.selectedPosition;
                    RingtoneList.add(ToneTable.getPaletteIndex(activity.paletteIndex),
                            ToneTable.getLabel(activity.paletteIndex),
                            ToneTable.getFrequencyHz(activity.paletteIndex));
                } else {
                    // The tone has already sounded at this point. With selection -1 in a non-empty
                    // list, nothing is inserted and the adapter is not refreshed.
                    if (activity.selectedPosition < 0)
                        return;

                    Ringtone ringtone = new Ringtone();
                    ringtone.paletteIndex = ToneTable.getPaletteIndex(activity.paletteIndex);
                    ringtone.label = ToneTable.getLabel(activity.paletteIndex);
                    ringtone.frequencyHz = ToneTable.getFrequencyHz(activity.paletteIndex);
                    // Inserting at selectedPosition + 1 puts the tone right after the selected
                    // entry. For example, selection 0 in a list of 3 inserts at index 1 and
                    // selects 1.
                    RingtoneList.ringtones.add(activity.selectedPosition + 1, ringtone);
                    ++activity.selectedPosition;
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
