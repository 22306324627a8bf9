package c.c.a.a.binaural;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activBinaural.BinAuralActivity;

public final class BinauralCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
  public final BinAuralActivity activity;

  public BinauralCheckedListener(BinAuralActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    BinAuralActivity binAuralActivity = activity;
    switch (buttonView.getId()) {
      case R.id.cbBinaural_NoSweep:
        // Flips its own flag instead of reading isChecked, so flag and checkbox must stay in step.
        if ((binAuralActivity.noSweepChecked = !binAuralActivity.noSweepChecked)) {
          // Without reverse, no-sweep zeroes and greys both second frequencies.
          if (!binAuralActivity.reverseChecked) {
            binAuralActivity.leftSecondFrequency = 0;
            binAuralActivity.leftSecondLabel
                    .setBackgroundResource(R.color.colorGrey200);
            binAuralActivity.leftSecondLabel.setText("0");
            binAuralActivity.rightSecondFrequency = 0;
            binAuralActivity.rightSecondLabel
                    .setBackgroundResource(R.color.colorGrey200);
            binAuralActivity.rightSecondLabel.setText("0");
          }
          // Selection returns to the main labels so the seek bars edit the main frequencies.
          TextView mainLabel = binAuralActivity.leftMainLabel;
          binAuralActivity.leftSelectedLabel = mainLabel;
          mainLabel.setBackgroundResource(R.color.colorGrey50);
          binAuralActivity.leftSelectedFrequency = binAuralActivity.leftFrequency;
          binAuralActivity.leftSeekBar.setProgress(binAuralActivity.leftSelectedFrequency);
          mainLabel = binAuralActivity.rightMainLabel;
          binAuralActivity.rightSelectedLabel = mainLabel;
          mainLabel.setBackgroundResource(R.color.colorGrey50);
          binAuralActivity.rightSelectedFrequency = binAuralActivity.rightFrequency;
          binAuralActivity.rightSeekBar.setProgress(
                   binAuralActivity.rightSelectedFrequency
          );
        }
        break;
      case R.id.cbBinaural_Reverse:
        // Same flip-and-assign; second values are cleared only when reverse turns off while
        // no-sweep is on.
        boolean reverse = (binAuralActivity.reverseChecked = !binAuralActivity.reverseChecked);
        if (binAuralActivity.noSweepChecked && !reverse) {
          binAuralActivity.leftSecondFrequency = 0;
          binAuralActivity.leftSecondLabel
                  .setBackgroundResource(R.color.colorGrey200);
          binAuralActivity.leftSecondLabel.setText("0");
          binAuralActivity.rightSecondFrequency = 0;
          binAuralActivity.rightSecondLabel
                  .setBackgroundResource(R.color.colorGrey200);
          binAuralActivity.rightSecondLabel.setText("0");
        }
        break;
      default:
        break;
    }
  }
}
