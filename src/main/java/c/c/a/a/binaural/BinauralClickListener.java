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
    BinAuralActivity binAuralActivity = activity;
    // One listener serves all buttons; unmatched ids fall to the inner switch for the frequency
    // labels.
    switch (view.getId()) {
      case R.id.btnBinaural_DurationMinus1:
        binAuralActivity.durationValue--;
        // Duration is kept within 1 to 300 by the two duration buttons.
        if (binAuralActivity.durationValue < 1) {
          binAuralActivity.durationValue = 1;
        }
        binAuralActivity.durationSeekBar.setProgress(binAuralActivity.durationValue);
        binAuralActivity.durationLabel.setText(String.valueOf(binAuralActivity.durationValue));
        return;
      case R.id.btnBinaural_DurationPlus1:
        binAuralActivity.durationValue++;
        if (binAuralActivity.durationValue > 300) {
          binAuralActivity.durationValue = 300;
        }
        binAuralActivity.durationSeekBar.setProgress(binAuralActivity.durationValue);
        binAuralActivity.durationLabel.setText(String.valueOf(binAuralActivity.durationValue));
        return;
      case R.id.btnBinaural_Generate: {

        // Current playback stops before new random values are built.
        AudioController.stopPlayer();
        Random random = new Random();
        // nextInt(400) yields 0 to 399, so the left main frequency is 200 to 599 Hz.
        binAuralActivity.leftFrequency = 200 + random.nextInt(400); //random 200 - 600 Hz range
        // Second left lies from 100 below to 99 above the main, e.g. 300 gives 200 to 399.
        binAuralActivity.leftSecondFrequency = binAuralActivity.leftFrequency - 100 + random.nextInt(200); //second left freq +/- 100 Hz
        // Each right value stays within 20 below to 19 above its left counterpart, e.g. left 300
        // gives right 280 to 319.
        binAuralActivity.rightFrequency = binAuralActivity.leftFrequency - 20 + random.nextInt(40); 
        binAuralActivity.rightSecondFrequency = binAuralActivity.leftSecondFrequency - 20 + random.nextInt(40);
        // Clamps to the same 80 Hz floor the minus buttons enforce.
        if (binAuralActivity.leftFrequency < 80) {
          binAuralActivity.leftFrequency = 80;
        }
         if (binAuralActivity.leftSecondFrequency < 80) {
           binAuralActivity.leftSecondFrequency = 80;
          }
         if (binAuralActivity.rightSecondFrequency < 80) {
           binAuralActivity.rightSecondFrequency = 80;
           }
        if (binAuralActivity.rightFrequency < 80) {
          binAuralActivity.rightFrequency = 80;
        }

         // Whichever label is selected keeps its selection and picks up the new value.
         binAuralActivity.leftSelectedFrequency = ((binAuralActivity.leftSelectedLabel.equals(binAuralActivity.leftMainLabel)) ? binAuralActivity.leftFrequency : binAuralActivity.leftSecondFrequency);
         binAuralActivity.rightSelectedFrequency = ((binAuralActivity.rightSelectedLabel.equals(binAuralActivity.rightMainLabel)) ? binAuralActivity.rightFrequency : binAuralActivity.rightSecondFrequency);
         binAuralActivity.leftMainLabel.setText(String.valueOf(binAuralActivity.leftFrequency));
         binAuralActivity.rightMainLabel.setText(String.valueOf(binAuralActivity.rightFrequency));
        // No-sweep without reverse uses only the main pair, so both second values become 0.
        if ((binAuralActivity.noSweepChecked) && (!binAuralActivity.reverseChecked)) {
           binAuralActivity.leftSecondFrequency = binAuralActivity.rightSecondFrequency = 0;
           binAuralActivity.leftSecondLabel
                  .setBackgroundResource(R.color.colorGrey200);
           binAuralActivity.leftSecondLabel.setText("0");
           binAuralActivity.rightSecondLabel
                  .setBackgroundResource(R.color.colorGrey200);
           binAuralActivity.rightSecondLabel.setText("0");
        } else {
           binAuralActivity.leftSecondLabel.setText(
                     String.valueOf(binAuralActivity.leftSecondFrequency)
           );
           binAuralActivity.rightSecondLabel.setText(
                     String.valueOf(binAuralActivity.rightSecondFrequency)
           );
        }
         // setChecked with an unchanged state fires no change event, so BinauralCheckedListener
         // does not flip the flags again.
         binAuralActivity.reverseCheckBox.setChecked(
                  binAuralActivity.reverseChecked
         );
         binAuralActivity.noSweepCheckBox.setChecked(
                  binAuralActivity.noSweepChecked
         );
         // Every generate resets the duration to 120.
         binAuralActivity.durationValue = 120;
         binAuralActivity.durationLabel.setText(String.valueOf(120));
         binAuralActivity.durationSeekBar.setProgress(binAuralActivity.durationValue);
         binAuralActivity.leftSeekBar.setProgress(binAuralActivity.leftFrequency);
         binAuralActivity.rightSeekBar.setProgress(binAuralActivity.rightFrequency);


         // The envelope gets the four frequencies before onToggle gets duration and flags.
         binAuralActivity.stop();
         double binauralLeftMainFrequency = binAuralActivity.leftFrequency;
         double binauralLeftSecondFrequency = binAuralActivity.leftSecondFrequency;
         double binauralRightMainFrequency = binAuralActivity.rightFrequency;
         double binauralRightSecondFrequency = binAuralActivity.rightSecondFrequency;
         boolean reverse = binAuralActivity.reverseChecked;
         boolean noSweep = binAuralActivity.noSweepChecked;
         AudioController.player.onEnvelope(
                 binauralLeftMainFrequency, binauralLeftSecondFrequency,
                 binauralRightMainFrequency, binauralRightSecondFrequency
         );
         AudioController.player.onToggle(
                 binAuralActivity.durationValue, reverse, noSweep
         );
        if(AudioController.player.state == 0)
           AudioController.player.prepare();

         return;
      }
      case R.id.btnBinaural_LeftMinus1:

        // Dropping below 80 calls resetLeft and skips the seek bar and label update.
        binAuralActivity.leftSelectedFrequency--;
        if (binAuralActivity.leftSelectedFrequency < 80) {
          binAuralActivity.resetLeft();
          return;
        }
        binAuralActivity.leftSeekBar.setProgress(binAuralActivity.leftSelectedFrequency);
        binAuralActivity.leftSelectedLabel.setText(String.valueOf(binAuralActivity.leftSelectedFrequency));
        return;
      case R.id.btnBinaural_LeftPlus1:
        // Plus caps at 1000 Hz; the seek bar and label are updated in every branch.
        binAuralActivity.leftSelectedFrequency++;
        if (binAuralActivity.leftSelectedFrequency < 80) {
          binAuralActivity.resetLeft();
        } else if (binAuralActivity.leftSelectedFrequency > 1000) {
          binAuralActivity.leftSelectedFrequency = 1000;
        }
        binAuralActivity.leftSeekBar.setProgress(binAuralActivity.leftSelectedFrequency);
        binAuralActivity.leftSelectedLabel.setText(String.valueOf(binAuralActivity.leftSelectedFrequency));
        return;
      case R.id.btnBinaural_Play: {

        AudioController.stopPlayer();
         // Play writes the selected value into main or second, whichever label is selected; the
         // other keeps its value.
         binAuralActivity.leftFrequency = (binAuralActivity.leftSelectedLabel.equals(
                  binAuralActivity.leftMainLabel
          ) ? binAuralActivity.leftSelectedFrequency : binAuralActivity.leftFrequency);
         binAuralActivity.leftSecondFrequency = (binAuralActivity.leftSelectedLabel.equals(
                  binAuralActivity.leftMainLabel
          ) ? binAuralActivity.leftSecondFrequency : binAuralActivity.leftSelectedFrequency);
         binAuralActivity.rightFrequency = (binAuralActivity.rightSelectedLabel.equals(
                  binAuralActivity.rightMainLabel
          ) ? binAuralActivity.rightSelectedFrequency : binAuralActivity.rightFrequency);
         binAuralActivity.rightSecondFrequency = (binAuralActivity.rightSelectedLabel.equals(
                  binAuralActivity.rightMainLabel
          ) ? binAuralActivity.rightSecondFrequency : binAuralActivity.rightSelectedFrequency);
         binAuralActivity.leftMainLabel.setText(String.valueOf(binAuralActivity.leftFrequency));
         binAuralActivity.rightMainLabel.setText(
                  String.valueOf(binAuralActivity.rightFrequency)
          );
        // A zero second value is shown greyed as 0, the same display no-sweep uses.
        if (binAuralActivity.leftSecondFrequency == 0) {
           binAuralActivity.leftSecondLabel.setBackgroundResource(
                    R.color.colorGrey200
           );
           binAuralActivity.leftSecondLabel.setText("0");
        } else {
           binAuralActivity.leftSecondLabel.setText(
                     String.valueOf(binAuralActivity.leftSecondFrequency)
           );
        }
        if (binAuralActivity.rightSecondFrequency == 0) {
           binAuralActivity.rightSecondLabel.setBackgroundResource(
                    R.color.colorGrey200
           );
           binAuralActivity.rightSecondLabel.setText("0");
        } else {
           binAuralActivity.rightSecondLabel.setText(
                     String.valueOf(binAuralActivity.rightSecondFrequency)
           );
          }

        binAuralActivity.stop();
        double binauralLeftMainFrequency = binAuralActivity.leftFrequency;
        double binauralLeftSecondFrequency = binAuralActivity.leftSecondFrequency;
        double binauralRightMainFrequency = binAuralActivity.rightFrequency;
        double binauralRightSecondFrequency = binAuralActivity.rightSecondFrequency;
        boolean reverse = binAuralActivity.reverseChecked;
        boolean noSweep = binAuralActivity.noSweepChecked;
        AudioController.player.onEnvelope(
                binauralLeftMainFrequency, binauralLeftSecondFrequency,
                binauralRightMainFrequency, binauralRightSecondFrequency
        );
        AudioController.player.onToggle(
                binAuralActivity.durationValue, reverse, noSweep
        );
        if(AudioController.player.state == 0)
          AudioController.player.prepare();
        return;
      }
      
      case R.id.btnBinaural_RightMinus1:

        // Mirrors the left minus button for the right channel.
        binAuralActivity.rightSelectedFrequency--;
        if (binAuralActivity.rightSelectedFrequency < 80) {
          binAuralActivity.resetRight();
          return;
        }
        binAuralActivity.rightSeekBar.setProgress(binAuralActivity.rightSelectedFrequency);
        binAuralActivity.rightSelectedLabel.setText(String.valueOf(binAuralActivity.rightSelectedFrequency));
        return;
      case R.id.btnBinaural_RightPlus1:

        // Mirrors the left plus button, capped at 1000 Hz.
        binAuralActivity.rightSelectedFrequency++;
        if (binAuralActivity.rightSelectedFrequency < 80) {
          binAuralActivity.resetRight();
        } else if (binAuralActivity.rightSelectedFrequency > 1000) {
          binAuralActivity.rightSelectedFrequency = 1000;
        }
        binAuralActivity.rightSeekBar.setProgress(binAuralActivity.rightSelectedFrequency);
        binAuralActivity.rightSelectedLabel.setText(
                 String.valueOf(binAuralActivity.rightSelectedFrequency)
         );
        return;
      case R.id.btnBinaural_Stop:

        AudioController.stopPlayer();
        return;
      // Close finishes the activity; Stop only halts audio.
      case R.id.btnBinaural_Close:
        binAuralActivity.finish();
        return;
      default:
        int id = view.getId();
        switch (id) {
          case R.id.tvBin_ValueFr_LeftMain:
            // refreshLeftValue runs before the new label is marked, so the highlight set here
            // comes last.
            binAuralActivity.refreshLeftValue();
            binAuralActivity.leftSelectedLabel = binAuralActivity.leftMainLabel;
            binAuralActivity.leftSelectedFrequency = binAuralActivity.leftFrequency;
            binAuralActivity.leftSelectedLabel.setBackgroundResource(
                    R.color.colorGrey50
            );
            binAuralActivity.leftSeekBar.setProgress(binAuralActivity.leftSelectedFrequency);
            return;
          case R.id.tvBin_ValueFr_LeftSecond:
            binAuralActivity.refreshLeftValue();
            binAuralActivity.leftSelectedLabel = binAuralActivity.leftSecondLabel;
            binAuralActivity.leftSelectedFrequency = binAuralActivity.leftSecondFrequency;
            binAuralActivity.leftSelectedLabel.setBackgroundResource(
                    R.color.colorGrey50
            );
            binAuralActivity.leftSeekBar.setProgress(binAuralActivity.leftSelectedFrequency);
            return;
          // Same order for the right side: refresh, select, highlight, then move the seek bar.
          case R.id.tvBin_ValueFr_RightMain:
            binAuralActivity.refreshRightValue();
            binAuralActivity.rightSelectedLabel = binAuralActivity.rightMainLabel;
            binAuralActivity.rightSelectedFrequency = binAuralActivity.rightFrequency;
            binAuralActivity.rightSelectedLabel.setBackgroundResource(
                    R.color.colorGrey50
            );
            binAuralActivity.rightSeekBar.setProgress(binAuralActivity.rightSelectedFrequency);
            return;
          case R.id.tvBin_ValueFr_RightSecond:
            binAuralActivity.refreshRightValue();
            binAuralActivity.rightSelectedLabel = binAuralActivity.rightSecondLabel;
            binAuralActivity.rightSelectedFrequency = binAuralActivity.rightSecondFrequency;
            binAuralActivity.rightSelectedLabel.setBackgroundResource(
                    R.color.colorGrey50
            );
            binAuralActivity.rightSeekBar.setProgress(binAuralActivity.rightSelectedFrequency);
            return;
          default:
            
        }
    }
  }
}
