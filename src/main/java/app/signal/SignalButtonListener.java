/*
 * Handles the signal screen's buttons by view id. Minus and plus change the selected entry's
 * repeat in mode 1, or its pause in mode 2, by one within 0 to 100. They write the result into
 * SignalTable and mirror it in the row's text views and the seekBar. Left and right call cycleMode
 * with -1 or 1. Default and RandomPause rewrite every entry whose kind is below 5 and then refresh
 * the adapter, and RandomPause also starts the player. Stop calls AudioController.stopPlayer
 * before activity.pause.
 */
package app.signal;

import android.view.View;

import app.generator.AudioController;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGenerateSignal.GenerateSignalActivity;

import java.util.Random;

public final class SignalButtonListener implements View.OnClickListener {
    public final GenerateSignalActivity activity;

    public SignalButtonListener(GenerateSignalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // i, j and repeat are scratch variables shared by the loop cases below.
        int i;
        int j;
        int repeat;
        switch (v.getId()) {
            case R.id.btnGenerateSignal_play:
                activity.startPlayer();
                break;
            case R.id.btnGenerateSignal_stop:
                AudioController.stopPlayer();
                activity.pause();
                break;
            case R.id.btnGenerateSignal_minus:
                // A selectedIndex outside the list, including -1, makes minus do nothing. A mode
                // other than 1 or 2 also does nothing.
                if (activity.selectedIndex < SignalTable.size() && activity.selectedIndex >= 0) {
                    switch (activity.mode) {
                        case 1:
                            // Repeat is kept within 0..100. Duration is then recomputed as
                            // length × repeat, so length 200 with repeat 3 gives 600.
                            --activity.repeat;
                            if (activity.repeat < 0) {
                                activity.repeat = 0;
                            }
                            // setRepeat and updateDuration get the same value, and the duration is
                            // read back only after updateDuration, so the text shows the new
                            // product.
                            SignalTable.setRepeat(activity.selectedIndex, activity.repeat);
                            activity.repeatText.setText("x " + activity.repeat);
                            SignalTable.updateDuration(activity.selectedIndex, activity.repeat);
                            activity.totalDuration = SignalTable.getDuration(activity.selectedIndex);
                            activity.durationText.setText("= " + activity.totalDuration);
                            activity.seekBar.setProgress(activity.repeat);
                            break;
                        case 2:
                            // Pause has a floor of 0. Duration is not recomputed, since
                            // updateDuration uses only length and repeat.
                            --activity.pauseTenths;
                            if (activity.pauseTenths < 0) {
                                activity.pauseTenths = 0;
                            }
                            SignalTable.setPause(activity.selectedIndex, activity.pauseTenths);
                            activity.pauseText.setText("" + activity.pauseTenths);
                            activity.seekBar.setProgress(activity.pauseTenths);
                    }
                }
                break;
            case R.id.btnGenerateSignal_plus:
                if (activity.selectedIndex < SignalTable.size() && activity.selectedIndex >= 0) {
                    switch (activity.mode) {
                        case 1:
                            // Repeat has a ceiling of 100, so pressing plus at 100 leaves it at
                            // 100. The seekBar below is set to the same value so the slider
                            // matches.
                            ++activity.repeat;
                            if (activity.repeat > 100) {
                                activity.repeat = 100;
                            }
                            SignalTable.setRepeat(activity.selectedIndex, activity.repeat);
                            activity.repeatText.setText("x " + activity.repeat);
                            SignalTable.updateDuration(activity.selectedIndex, activity.repeat);
                            activity.totalDuration = SignalTable.getDuration(activity.selectedIndex);
                            activity.durationText.setText("= " + activity.totalDuration);
                            activity.seekBar.setProgress(activity.repeat);
                            break;
                        case 2:
                            // Pause has a ceiling of 100, mirrored in pauseText and the seekBar.
                            ++activity.pauseTenths;
                            if (activity.pauseTenths > 100) {
                                activity.pauseTenths = 100;
                            }
                            SignalTable.setPause(activity.selectedIndex, activity.pauseTenths);
                            activity.pauseText.setText("" + activity.pauseTenths);
                            activity.seekBar.setProgress(activity.pauseTenths);
                    }
                }
                break;
            case R.id.btnGenerateSignal_Left:
                activity.cycleMode(-1);
                break;
            case R.id.btnGenerateSignal_Right:
                activity.cycleMode(1);
                break;
            case R.id.btnGenerateSignal_goMain:
                activity.finish();
                break;
            case R.id.btnGenerateSignal_Default:
                // Every editable entry (kind below 5) goes back to repeat 1 and pause 0, with
                // duration equal to its length.
                j = SignalTable.size();
                for (i = 0; i < j; ++i) {
                    // Entries of kind 5 or above are skipped, the same kinds
                    // SignalItemClickListener refuses to select.
                    if (SignalTable.getKind(i) < 5) {
                        SignalTable.updateDuration(i, 1);
                        SignalTable.setRepeat(i, 1);
                        SignalTable.setPause(i, 0);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case R.id.btnGenerateSignal_RandomPause:
                j = SignalTable.size();
                Random random = new Random();
                for (i = 0; i < j; ++i) {
                    if (SignalTable.getKind(i) < 5) {
                        // shorter signals get more repeats
                        repeat = random.nextInt(10) + 5;
                        if (SignalTable.getLengthMs(i) < 100) {
                            repeat += 6;
                        } else if (SignalTable.getLengthMs(i) < 500) {
                            repeat += 2;
                        }
                        SignalTable.setRepeat(i, repeat);
                        // Duration follows the new repeat, so length 80 with repeat 15 gives 1200.
                        SignalTable.updateDuration(i, repeat);
                        // The random pause is 4 to 23.
                        SignalTable.setPause(i, 4 + random.nextInt(20));
                    }
                }
                // The player is started after every entry has been rewritten, so it sees the new
                // values.
                activity.startPlayer();
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
