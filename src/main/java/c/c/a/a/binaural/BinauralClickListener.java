/*
 * Handles every button and frequency label on the binaural screen by editing fields on the shared
 * activity. Step buttons change either the duration or the frequency of the label selected on each
 * channel, and tapping a label changes which label is selected. Generate and Play both stop the
 * player, settle the four frequencies, then pass them to AudioController.player first and the
 * sweep settings second, preparing the player only when its state field is 0. Labels, seek bars
 * and fields are kept in step by hand, so each case updates all three.
 */
package c.c.a.a.binaural;

import android.view.View;

import app.generator.AudioController;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activBinaural.BinAuralActivity;

import java.util.Random;

public final class BinauralClickListener implements View.OnClickListener {
  public final BinAuralActivity activity;

  public BinauralClickListener(BinAuralActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnBinaural_DurationMinus1:
        // Duration steps are clamped to 1..300, the same range the step buttons enforce on both
        // sides.
        activity.durationValue--;
        if (activity.durationValue < 1) {
          activity.durationValue = 1;
        }
        activity.durationSeekBar.setProgress(activity.durationValue);
        activity.durationLabel.setText(String.valueOf(activity.durationValue));
        return;
      case R.id.btnBinaural_DurationPlus1:
        activity.durationValue++;
        if (activity.durationValue > 300) {
          activity.durationValue = 300;
        }
        activity.durationSeekBar.setProgress(activity.durationValue);
        activity.durationLabel.setText(String.valueOf(activity.durationValue));
        return;
      case R.id.btnBinaural_Generate: {

        // Stops any running playback before the frequencies it is using are replaced.
        AudioController.stopPlayer();
        Random random = new Random();
        // nextInt(400) returns 0..399, so the left main frequency falls in 200..599.
        activity.leftFrequency = 200 + random.nextInt(400); //random 200 - 600 Hz range
        // The left second frequency lands within -100..+99 of the main, e.g. main 250 gives
        // 150..349.
        activity.leftSecondFrequency = activity.leftFrequency - 100 + random.nextInt(200); //second left freq +/- 100 Hz
        // Each right frequency stays within -20..+19 of its left partner; that gap is what the two
        // channels differ by.
        activity.rightFrequency = activity.leftFrequency - 20 + random.nextInt(40); 
        activity.rightSecondFrequency = activity.leftSecondFrequency - 20 + random.nextInt(40);
        // These clamps hold all four frequencies at or above the 80 Hz floor that the step buttons
        // also use.
        if (activity.leftFrequency < 80) {
          activity.leftFrequency = 80;
        }
         if (activity.leftSecondFrequency < 80) {
           activity.leftSecondFrequency = 80;
          }
         if (activity.rightSecondFrequency < 80) {
           activity.rightSecondFrequency = 80;
           }
        if (activity.rightFrequency < 80) {
          activity.rightFrequency = 80;
        }

         // The selected values follow whichever label is selected on each channel, and they are
         // taken before the second frequencies may be zeroed below.
         activity.leftSelectedFrequency = ((activity.leftSelectedLabel.equals(activity.leftMainLabel)) ? activity.leftFrequency : activity.leftSecondFrequency);
         activity.rightSelectedFrequency = ((activity.rightSelectedLabel.equals(activity.rightMainLabel)) ? activity.rightFrequency : activity.rightSecondFrequency);
         activity.leftMainLabel.setText(String.valueOf(activity.leftFrequency));
         activity.rightMainLabel.setText(String.valueOf(activity.rightFrequency));
        // Same rule as the check box listener: no-sweep without reverse means the second
        // frequencies are zero and greyed out; otherwise the new seconds are shown.
        if ((activity.noSweepChecked) && (!activity.reverseChecked)) {
           activity.leftSecondFrequency = activity.rightSecondFrequency = 0;
           activity.leftSecondLabel
                  .setBackgroundResource(R.color.colorGrey200);
           activity.leftSecondLabel.setText("0");
           activity.rightSecondLabel
                  .setBackgroundResource(R.color.colorGrey200);
           activity.rightSecondLabel.setText("0");
        } else {
           activity.leftSecondLabel.setText(
                     String.valueOf(activity.leftSecondFrequency)
           );
           activity.rightSecondLabel.setText(
                     String.valueOf(activity.rightSecondFrequency)
           );
        }
         // CompoundButton.setChecked calls the change listener only when the state differs, so
         // when the boxes already match the flags nothing is toggled here.
         activity.reverseCheckBox.setChecked(
                  activity.reverseChecked
         );
         activity.noSweepCheckBox.setChecked(
                  activity.noSweepChecked
         );
         // Generate always resets the duration to 120, whatever value was set before.
         activity.durationValue = 120;
         activity.durationLabel.setText(String.valueOf(120));
         activity.durationSeekBar.setProgress(activity.durationValue);
         // The seek bars show the main frequencies even when a second label is the selected one.
         activity.leftSeekBar.setProgress(activity.leftFrequency);
         activity.rightSeekBar.setProgress(activity.rightFrequency);


         // onSetChannelFrequencies gets the four frequencies before onSetSweep gets duration and flags.
         activity.stop();
         // The int frequencies are widened to double for the player; the order here matches the
         // argument order of onSetChannelFrequencies.
         double binauralLeftMainFrequency = activity.leftFrequency;
         double binauralLeftSecondFrequency = activity.leftSecondFrequency;
         double binauralRightMainFrequency = activity.rightFrequency;
         double binauralRightSecondFrequency = activity.rightSecondFrequency;
         boolean reverse = activity.reverseChecked;
         boolean noSweep = activity.noSweepChecked;
         AudioController.player.onSetChannelFrequencies(
                 binauralLeftMainFrequency, binauralLeftSecondFrequency,
                 binauralRightMainFrequency, binauralRightSecondFrequency
         );
         AudioController.player.onSetSweep(
                 activity.durationValue, reverse, noSweep
         );
        // prepare is called only when the player's state field is 0; in any other state the new
        // settings are handed over without it.
        if(AudioController.player.state == 0)
           AudioController.player.prepare();

         return;
      }
      case R.id.btnBinaural_LeftMinus1:

        // Going below 80 calls resetLeft and returns at once, so the seek bar and label are not
        // touched here; e.g. 80 steps to 79 and triggers the reset.
        activity.leftSelectedFrequency--;
        if (activity.leftSelectedFrequency < 80) {
          activity.resetLeft();
          return;
        }
        activity.leftSeekBar.setProgress(activity.leftSelectedFrequency);
        activity.leftSelectedLabel.setText(String.valueOf(activity.leftSelectedFrequency));
        return;
      case R.id.btnBinaural_LeftPlus1:
        // The upper bound is 1000; e.g. 1000 steps to 1001 and is set back to 1000 before the seek
        // bar and label are updated.
        activity.leftSelectedFrequency++;
        if (activity.leftSelectedFrequency < 80) {
          activity.resetLeft();
        } else if (activity.leftSelectedFrequency > 1000) {
          activity.leftSelectedFrequency = 1000;
        }
        activity.leftSeekBar.setProgress(activity.leftSelectedFrequency);
        activity.leftSelectedLabel.setText(String.valueOf(activity.leftSelectedFrequency));
        return;
      case R.id.btnBinaural_Play: {

        // Writes the edited selected frequency back into either the main or the second slot,
        // depending on which label is selected. E.g. with the left second label selected and 310
        // chosen, leftSecondFrequency becomes 310 and leftFrequency is unchanged.
        AudioController.stopPlayer();
         activity.leftFrequency = (activity.leftSelectedLabel.equals(
                  activity.leftMainLabel
          ) ? activity.leftSelectedFrequency : activity.leftFrequency);
         activity.leftSecondFrequency = (activity.leftSelectedLabel.equals(
                  activity.leftMainLabel
          ) ? activity.leftSecondFrequency : activity.leftSelectedFrequency);
         activity.rightFrequency = (activity.rightSelectedLabel.equals(
                  activity.rightMainLabel
          ) ? activity.rightSelectedFrequency : activity.rightFrequency);
         activity.rightSecondFrequency = (activity.rightSelectedLabel.equals(
                  activity.rightMainLabel
          ) ? activity.rightSecondFrequency : activity.rightSelectedFrequency);
         activity.leftMainLabel.setText(String.valueOf(activity.leftFrequency));
         activity.rightMainLabel.setText(
                  String.valueOf(activity.rightFrequency)
          );
        // A zero second frequency is shown greyed out as "0"; a nonzero one only gets its text,
        // and its background is left as it was.
        if (activity.leftSecondFrequency == 0) {
           activity.leftSecondLabel.setBackgroundResource(
                    R.color.colorGrey200
           );
           activity.leftSecondLabel.setText("0");
        } else {
           activity.leftSecondLabel.setText(
                     String.valueOf(activity.leftSecondFrequency)
           );
        }
        if (activity.rightSecondFrequency == 0) {
           activity.rightSecondLabel.setBackgroundResource(
                    R.color.colorGrey200
           );
           activity.rightSecondLabel.setText("0");
        } else {
           activity.rightSecondLabel.setText(
                     String.valueOf(activity.rightSecondFrequency)
           );
          }

        // Hands off to the player in the same order as Generate: frequencies, then duration and
        // flags, then prepare if state is 0.
        activity.stop();
        double binauralLeftMainFrequency = activity.leftFrequency;
        double binauralLeftSecondFrequency = activity.leftSecondFrequency;
        double binauralRightMainFrequency = activity.rightFrequency;
        double binauralRightSecondFrequency = activity.rightSecondFrequency;
        boolean reverse = activity.reverseChecked;
        boolean noSweep = activity.noSweepChecked;
        AudioController.player.onSetChannelFrequencies(
                binauralLeftMainFrequency, binauralLeftSecondFrequency,
                binauralRightMainFrequency, binauralRightSecondFrequency
        );
        AudioController.player.onSetSweep(
                activity.durationValue, reverse, noSweep
        );
        if(AudioController.player.state == 0)
          AudioController.player.prepare();
        return;
      }
      
      case R.id.btnBinaural_RightMinus1:

        // Mirrors the left minus step: below 80 calls resetRight and returns without updating the
        // seek bar or label.
        activity.rightSelectedFrequency--;
        if (activity.rightSelectedFrequency < 80) {
          activity.resetRight();
          return;
        }
        activity.rightSeekBar.setProgress(activity.rightSelectedFrequency);
        activity.rightSelectedLabel.setText(String.valueOf(activity.rightSelectedFrequency));
        return;
      case R.id.btnBinaural_RightPlus1:

        // Mirrors the left plus step, clamping at 1000 before updating the seek bar and label.
        activity.rightSelectedFrequency++;
        if (activity.rightSelectedFrequency < 80) {
          activity.resetRight();
        } else if (activity.rightSelectedFrequency > 1000) {
          activity.rightSelectedFrequency = 1000;
        }
        activity.rightSeekBar.setProgress(activity.rightSelectedFrequency);
        activity.rightSelectedLabel.setText(
                 String.valueOf(activity.rightSelectedFrequency)
         );
        return;
      case R.id.btnBinaural_Stop:

        // Stop only halts playback; frequencies, labels and flags are left unchanged.
        AudioController.stopPlayer();
        return;
      case R.id.btnBinaural_Close:
        // Close ends the activity itself.
        activity.finish();
        return;
      default:
        // Ids not matched above are checked here against the four frequency labels. Tapping a
        // label first calls the channel's refresh method, then makes that label the selected one,
        // highlights it and moves the seek bar to its frequency.
        switch (view.getId()) {
          case R.id.tvBin_ValueFr_LeftMain:
            activity.refreshLeftValue();
            activity.leftSelectedLabel = activity.leftMainLabel;
            activity.leftSelectedFrequency = activity.leftFrequency;
            activity.leftSelectedLabel.setBackgroundResource(
                    R.color.colorGrey50
            );
            activity.leftSeekBar.setProgress(activity.leftSelectedFrequency);
            return;
          case R.id.tvBin_ValueFr_LeftSecond:
            activity.refreshLeftValue();
            activity.leftSelectedLabel = activity.leftSecondLabel;
            // Selecting a second label whose frequency is zero sets the selected frequency and the
            // seek bar to 0.
            activity.leftSelectedFrequency = activity.leftSecondFrequency;
            activity.leftSelectedLabel.setBackgroundResource(
                    R.color.colorGrey50
            );
            activity.leftSeekBar.setProgress(activity.leftSelectedFrequency);
            return;
          case R.id.tvBin_ValueFr_RightMain:
            activity.refreshRightValue();
            activity.rightSelectedLabel = activity.rightMainLabel;
            activity.rightSelectedFrequency = activity.rightFrequency;
            activity.rightSelectedLabel.setBackgroundResource(
                    R.color.colorGrey50
            );
            activity.rightSeekBar.setProgress(activity.rightSelectedFrequency);
            return;
          case R.id.tvBin_ValueFr_RightSecond:
            activity.refreshRightValue();
            activity.rightSelectedLabel = activity.rightSecondLabel;
            activity.rightSelectedFrequency = activity.rightSecondFrequency;
            activity.rightSelectedLabel.setBackgroundResource(
                    R.color.colorGrey50
            );
            activity.rightSeekBar.setProgress(activity.rightSelectedFrequency);
            return;
          default:
            
        }
    }
  }
}
