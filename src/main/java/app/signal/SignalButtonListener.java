package app.signal;

import android.view.View;

import app.generator.AudioController;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGenerateSignal.GenerateSignalActivity;

import java.util.Random;

/**
 * Handles the signal screen's buttons. Minus and plus change the selected entry's repeat in mode 1
 * or its pause in mode 2, one step per press.
 */
public final class SignalButtonListener implements View.OnClickListener {
    public final GenerateSignalActivity activity;

    public SignalButtonListener(GenerateSignalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i;
        int j;
        int duration;
        switch (v.getId()) {
            case R.id.btnGenerateSignal_play:
                activity.startPlayer();
                break;
            case R.id.btnGenerateSignal_stop:
                AudioController.stopPlayer();
                activity.pause();
                break;
            case R.id.btnGenerateSignal_minus:
                // Acts only on a selection within the list. Modes other than 1 and 2 change
                // nothing.
                if (activity.selectedIndex < SignalTable.size() && activity.selectedIndex >= 0) {
                    switch (activity.mode) {
                        case 1:
                            // Repeat is kept within 0..100. Duration is then recomputed as
                            // amplitude × repeat, so amplitude 200 with repeat 3 gives 600.
                            --activity.countProgress;
                            if (activity.countProgress < 0) {
                                activity.countProgress = 0;
                            }
                            SignalTable.setRepeat(activity.selectedIndex, activity.countProgress);
                            String text = "x " + activity.countProgress;
                            activity.countText.setText(String.valueOf(text));
                            SignalTable.updateDuration(activity.selectedIndex, activity.countProgress);
                            activity.resumeValue = SignalTable.getDuration(activity.selectedIndex);
                            activity.resumeText.setText("= " + activity.resumeValue);
                            activity.seekBar.setProgress(activity.countProgress);
                            break;
                        case 2:
                            // Pause is kept within 0..100, the same range the plus button
                            // enforces.
                            --activity.valueProgress;
                            if (activity.valueProgress < 0) {
                                activity.valueProgress = 0;
                            }
                            SignalTable.setPause(activity.selectedIndex, activity.valueProgress);
                            activity.valueText.setText("" + activity.valueProgress);
                            activity.seekBar.setProgress(activity.valueProgress);
                    }
                }
                break;
            case R.id.btnGenerateSignal_plus:
                if (activity.selectedIndex < SignalTable.size() && activity.selectedIndex >= 0) {
                    switch (activity.mode) {
                        case 1:
                            // Mirrors minus, capping repeat at 100 before recomputing the
                            // duration.
                            ++activity.countProgress;
                            if (activity.countProgress > 100) {
                                activity.countProgress = 100;
                            }
                            SignalTable.setRepeat(activity.selectedIndex, activity.countProgress);
                            activity.countText.setText("x " + activity.countProgress);
                            SignalTable.updateDuration(activity.selectedIndex, activity.countProgress);
                            activity.resumeValue = SignalTable.getDuration(activity.selectedIndex);
                            activity.resumeText.setText("= " + activity.resumeValue);
                            activity.seekBar.setProgress(activity.countProgress);
                            break;
                        case 2:
                            ++activity.valueProgress;
                            if (activity.valueProgress > 100) {
                                activity.valueProgress = 100;
                            }
                            SignalTable.setPause(activity.selectedIndex, activity.valueProgress);
                            activity.valueText.setText("" + activity.valueProgress);
                            activity.seekBar.setProgress(activity.valueProgress);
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
                // duration equal to its amplitude.
                j = SignalTable.size();
                for (i = 0; i < j; ++i) {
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
                        // smaller amplitudes get more repeats
                        duration = random.nextInt(10) + 5;
                        if (SignalTable.getAmplitude(i) < 100) {
                            duration += 6;
                        } else if (SignalTable.getAmplitude(i) < 500) {
                            duration += 2;
                        }
                        SignalTable.setRepeat(i, duration);
                        SignalTable.updateDuration(i, duration);
                        // Pause is drawn from 4..23.
                        SignalTable.setPause(i, 4 + random.nextInt(20));
                    }
                }
                activity.startPlayer();
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
