/*
 * Keeps the binaural screen's no-sweep and reverse flags in step with their two check boxes, and
 * clears the second frequencies when a sweep is no longer wanted. Each change flips the activity's
 * stored flag rather than reading isChecked, so the flag and the box must start out matching.
 */
package c.c.a.a.binaural;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activBinaural.BinAuralActivity;

public final class BinauralCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
  /**
   * Shared screen state read and written here: both flags, the four frequencies, their labels, the
   * selected label per channel and the two seek bars.
   */
  public final BinAuralActivity activity;

  public BinauralCheckedListener(BinAuralActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.cbBinaural_NoSweep:
        // The flag is toggled and then tested, so this body runs only when no-sweep turns on;
        // turning it off leaves frequencies and labels as they were.
        if ((activity.noSweepChecked = !activity.noSweepChecked)) {
          // With reverse on, the second frequencies are kept; otherwise both are zeroed and their
          // labels greyed out and set to "0".
          if (!activity.reverseChecked) {
            activity.leftSecondFrequency = 0;
            activity.leftSecondLabel
                    .setBackgroundResource(R.color.colorGrey200);
            activity.leftSecondLabel.setText("0");
            activity.rightSecondFrequency = 0;
            activity.rightSecondLabel
                    .setBackgroundResource(R.color.colorGrey200);
            activity.rightSecondLabel.setText("0");
          }
          // Moves both channels' selection back to the main labels and moves each seek bar to its
          // main frequency, because a second frequency may just have become zero.
          TextView mainLabel = activity.leftMainLabel;
          activity.leftSelectedLabel = mainLabel;
          mainLabel.setBackgroundResource(R.color.colorGrey50);
          activity.leftSelectedFrequency = activity.leftFrequency;
          activity.leftSeekBar.setProgress(activity.leftSelectedFrequency);
          mainLabel = activity.rightMainLabel;
          activity.rightSelectedLabel = mainLabel;
          mainLabel.setBackgroundResource(R.color.colorGrey50);
          activity.rightSelectedFrequency = activity.rightFrequency;
          activity.rightSeekBar.setProgress(
                   activity.rightSelectedFrequency
          );
        }
        break;
      case R.id.cbBinaural_Reverse:
        // Reverse is toggled the same way; the seconds are cleared only when no-sweep is on and
        // reverse has just turned off, the same pair of flags Generate tests.
        boolean reverse = (activity.reverseChecked = !activity.reverseChecked);
        if (activity.noSweepChecked && !reverse) {
          activity.leftSecondFrequency = 0;
          activity.leftSecondLabel
                  .setBackgroundResource(R.color.colorGrey200);
          activity.leftSecondLabel.setText("0");
          activity.rightSecondFrequency = 0;
          activity.rightSecondLabel
                  .setBackgroundResource(R.color.colorGrey200);
          activity.rightSecondLabel.setText("0");
        }
        break;
      default:
        break;
    }
  }
}
