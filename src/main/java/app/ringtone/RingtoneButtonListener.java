/*
 * Handles the ringtone screen's buttons by switching on the clicked view's id, then editing the
 * shared static RingtoneList and the activity's selectedPosition and refreshing activity.adapter.
 * The insert, delete and clear paths keep selectedPosition on an entry, or at -1 after a clear.
 * Play and Random call resetPlayer first. If the list is not empty, they then store a new
 * SequenceGenerator in AudioController.player, attach the activity and call prepare. Random
 * replaces the whole list with a melody built from ToneTable entries.
 */
package app.ringtone;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.generator.AudioController;
import app.audio.synth.SequenceGenerator;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGenerateRingtone.GenerateRingtoneActivity;

import java.util.Random;

public final class RingtoneButtonListener implements View.OnClickListener {
    public final GenerateRingtoneActivity activity;
    public final SwitchCompat toggle;

    public RingtoneButtonListener(GenerateRingtoneActivity activity, SwitchCompat toggle){
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v){
        switch (v.getId()) {
            case R.id.btnGenerate_NullFreq:
                // Inserts an entry with palette index 35, label "null" and frequency 0, using the
                // same placement rules as a palette tap.
                if(toggle.isChecked()) {
                    // An empty list takes the entry at position 0, and that position becomes the
                    // selection.
                    if (RingtoneList.size() == 0) {
                        RingtoneList.add(35, "null", 0);
                        activity.selectedPosition = 0;
                    } else {
                        // When the last entry is selected, appending places the new entry right
                        // after it, so the selection moves one step onto the new entry.
                        if (activity.selectedPosition == RingtoneList.size() - 1) {
                            ++activity.selectedPosition;
                            RingtoneList.add(35, "null", 0);
                        } else {
                            // A non-empty list with selection -1 gets no insertion, and the return
                            // also skips the adapter refresh below.
                            if (activity.selectedPosition < 0)
                                return;

                            Ringtone ringtone = new Ringtone();
                            ringtone.paletteIndex = 35;
                            ringtone.label = "null";
                            ringtone.frequencyHz = 0;
                            // The new entry goes right after the selected one, and the selection
                            // follows it. For example, selection 1 in a list of 4 puts the entry
                            // at index 2 and sets the selection to 2.
                            RingtoneList.ringtones.add(activity.selectedPosition + 1, ringtone);
                            ++activity.selectedPosition;
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                }
                break;

            case R.id.btnRingTone_Close:
                activity.finish();
                break;

            case R.id.btnRingTone_Delete:
                // Selection -1 removes nothing, but the adapter is still refreshed.
                if (RingtoneList.size() > 0) {
                    if (activity.selectedPosition >= 0) {
                        RingtoneList.ringtones.remove(activity.selectedPosition);
                    }
                }

                // The selection steps back after a delete, so deleting index 3 of 4 leaves a list
                // of 3 with selection 2. At 0 it stays 0 and points at the entry that moved into
                // slot 0.
                if (activity.selectedPosition > 0) {
                    --activity.selectedPosition;
                }

                activity.adapter.notifyDataSetChanged();
                break;

            case R.id.btnRingTone_Stop:
                activity.resetPlayer();
                break;

            case R.id.btnRingTone_Play:
                // resetPlayer runs before any new generator is stored in AudioController.player.
                // With an empty list, no new player is created.
                activity.resetPlayer();

                if (RingtoneList.size() > 0) {
                    AudioController.player = new SequenceGenerator();
                    AudioController.player.attach(activity);
                    AudioController.player.prepare();
                }
                break;

            case R.id.btnRingTone_Clear:
                activity.resetPlayer();

                RingtoneList.ringtones.clear();

                // -1 means no selection. The next palette or null insert then finds an empty list
                // and resets the selection to 0.
                activity.selectedPosition = -1;
                activity.adapter.notifyDataSetChanged();
                break;

            case R.id.btnRingTone_Random:
                activity.resetPlayer();

                // The highlighted row belongs to the old list, which is about to be cleared, so
                // its highlight is removed first.
                if (activity.selectedView != null) {
                    activity.selectedView.setSelected(false);
                }

                RingtoneList.ringtones.clear();

                Random random = new Random();

                // Motif length is 4 to 7 tones.
                int motifLength = 4 + random.nextInt(4);

                int[] motif = new int[motifLength];
                // The walk starts at index 15 to 32, and each of up to 7 steps moves it 0 to 5 up
                // or down. Motif values can therefore leave the table range and are clamped when
                // the entries are added.
                int walkIndex = 15 + random.nextInt(18);

                int step;
                // pick a short motif of tone indexes by a random walk
                for (int i = 0; i < motif.length; i++) {
                    step = random.nextInt(6);
                    boolean up = random.nextBoolean();
                    if (up) {
                        walkIndex += step;
                    } else {
                        walkIndex -= step;
                    }
                    motif[i] = walkIndex;
                }

                boolean shift;
                int j = 0;
                int toneIndex;
                // play the motif three times, sometimes shifting a tone slightly
                for (int i = 0; i < motif.length * 3; i++) {
                    step = random.nextInt(4);
                    // nextInt(4) > 1 holds for 2 or 3, so about half the tones are moved by 0 to
                    // 3.
                    shift = random.nextInt(4) > 1;
                    if (shift) {
                        boolean up = random.nextBoolean();
                        if (up) {
                            toneIndex = motif[j] + step;
                        } else {
                            toneIndex = motif[j] - step;
                        }
                    } else {
                        toneIndex = motif [j];
                    }

                    ++j;
                    if (j == motif.length) {
                        j = 0;
                    }
                    // With the 36-entry table, indexes above 35 drop by 2 and are then capped at
                    // 35, so 36 becomes 34 and 40 becomes 35. Indexes below 6 become 6, so every
                    // added tone lies in 6 to 35.
                    if (toneIndex > ToneTable.tones.length - 1) {
                        toneIndex -= 2;
                        if (toneIndex > ToneTable.tones.length - 1) {
                            toneIndex = ToneTable.tones.length - 1;
                        }
                    }
                    else if (toneIndex < 6) {
                        toneIndex = 6;
                    }

                    RingtoneList.add(ToneTable.getPaletteIndex(toneIndex),
                            ToneTable.getLabel(toneIndex), ToneTable.getFrequencyHz(toneIndex));
                }

                if (RingtoneList.size() > 0) {
                    AudioController.player = new SequenceGenerator();
                    AudioController.player.attach(activity);
                    AudioController.player.prepare();
                }

                // Selecting the last entry makes the next palette insert append after the
                // generated melody.
                activity.selectedPosition = RingtoneList.size() - 1;
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
