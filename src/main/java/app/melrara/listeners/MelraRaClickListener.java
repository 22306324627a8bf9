/*
 * Handles every tap on the MelraRa tone editor. It changes fields of MelraRaActivity (frequency,
 * waveType, amplitude, phase, paramMode, seekMode) and drives the shared AudioController player.
 * The taps fall into groups: saving a tone to ToneRepository and closing, choosing a waveform,
 * stepping amplitude or phase by paramMode, stepping frequency through applyFrequency, play and
 * stop, and opening a dialog to type the frequency. The two parameter text fields choose which
 * value plus and minus edit.
 */
package app.melrara.listeners;

import android.view.View;

import app.dialogs.SetValueDialog;
import app.generator.AudioController;
import app.generator.ToneRepository;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activMelraRa.MelraRaActivity;

public final class MelraRaClickListener implements View.OnClickListener {
    /**
     * This listener both reads and writes the activity's fields, and updates its widgets directly
     * after each step.
     */
    public final MelraRaActivity activity;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The three text ids are checked first, and every other id goes to the switch.
        if (id != R.id.tvMelraRa_ValueFrMain) {
            if (id != R.id.tvMelraRa_setAmplitude) {
                if (id != R.id.tvMelraRa_setPhase) {
                    switch (id) {
                        case R.id.btnMelraRa_asNew:
                            // A tone is added only while fewer than 10 are stored. At 10 the
                            // screen still closes, and the new tone is dropped.
                            if (ToneRepository.getToneCount() < 10) {
                                // The activity's values are clamped before they are copied into
                                // the repository.
                                activity.clampValues();
                                ToneRepository.addTone(activity.frequency, activity.waveType, activity.phase, activity.amplitude);
                            }
                            activity.finish();
                            return;
                        case R.id.btnMelraRa_change:
                            // Clamping first gives the overwritten tone the same limits as a new
                            // one.
                            activity.clampValues();
                            // Overwrites the tone at toneIndex, which must be a valid index
                            // into tones.
                            ToneRepository.tones.get(activity.toneIndex).setValues(activity.frequency, activity.waveType, activity.phase, activity.amplitude);
                            activity.finish();
                            return;
                        case R.id.btnMelraRa_go_main:
                            activity.finish();
                            return;
                        case R.id.btnMelraRa_iskra:
                            // Each waveform button takes the same three steps: store the name,
                            // send it to the player, then mark it selected in the activity. So the
                            // player and the UI always get the same name.
                            activity.waveType = "sparks";
                            AudioController.player.onSetWaveform(activity.waveType);
                            activity.selectWave(activity.waveType);
                            return;
                        case R.id.btnMelraRa_minus:
                            // paramMode 1 edits amplitude and 2 edits phase; in any other mode
                            // minus does nothing. Both values stop at 0, so 0 minus gives -1 and
                            // is then reset to 0.
                            switch (activity.paramMode) {
                                case 1: {
                                    activity.amplitude --;
                                    if (activity.amplitude < 0) activity.amplitude = 0;
                                    activity.paramValueText.setText(String.valueOf(activity.amplitude));
                                    // One seek bar shows either amplitude or phase, depending on
                                    // paramMode.
                                    activity.amplitudeSeekBar.setProgress(activity.amplitude);
                                    return;
                                }
                                case 2:
                                    activity.phase --;
                                    if (activity.phase < 0) activity.phase = 0;
                                    activity.paramValueText.setText(String.valueOf(activity.phase));
                                    activity.amplitudeSeekBar.setProgress(activity.phase);
                                    return;
                            }
                            return;
                        case R.id.btnMelraRa_noise1:
                            activity.waveType = "noise";
                            AudioController.player.onSetWaveform(activity.waveType);
                            activity.selectWave(activity.waveType);
                            return;
                        case R.id.btnMelraRa_noise2:
                            activity.waveType = "noise2";
                            AudioController.player.onSetWaveform(activity.waveType);
                            activity.selectWave(activity.waveType);
                            return;
                        case R.id.btnMelraRa_noise3:
                            activity.waveType = "noise3";
                            AudioController.player.onSetWaveform(activity.waveType);
                            activity.selectWave(activity.waveType);
                            return;
                        case R.id.btnMelraRa_play:
                            // seekMode 1 marks playback as running, so opening the frequency
                            // dialog stops the player first.
                            activity.seekMode = 1;
                            // Each tap on play calls prepare before resume.
                            AudioController.player.prepare();
                            AudioController.player.resume();
                            return;
                        case R.id.btnMelraRa_plus: {
                            int modePlus = activity.paramMode;
                            // The mode rules match minus. Amplitude caps at 100 and phase at 99,
                            // so phase 99 plus gives 100 and is then reset to 99.
                            if (modePlus != 1) {
                                if (modePlus == 2) {
                                    activity.phase ++;
                                    if (activity.phase > 99) activity.phase = 99;
                                    activity.paramValueText.setText(String.valueOf(activity.phase));
                                    activity.amplitudeSeekBar.setProgress(activity.phase);
                                    return;
                                }
                                return;
                            }
                            activity.amplitude ++;
                            if (activity.amplitude > 100) {
                                activity.amplitude = 100;
                            }
                            activity.paramValueText.setText(String.valueOf(activity.amplitude));
                            activity.amplitudeSeekBar.setProgress(activity.amplitude);
                            return;
                        }
                        case R.id.btnMelraRa_sawplus:
                            activity.waveType = "saw";
                            AudioController.player.onSetWaveform(activity.waveType);
                            activity.selectWave(activity.waveType);
                            return;
                        case R.id.btnMelraRa_sine:
                            activity.waveType = "sine";
                            AudioController.player.onSetWaveform(activity.waveType);
                            activity.selectWave(activity.waveType);
                            return;
                        case R.id.btnMelraRa_square:
                            activity.waveType = "square";
                            AudioController.player.onSetWaveform(activity.waveType);
                            activity.selectWave(activity.waveType);
                            return;
                        case R.id.btnMelraRa_stop:
                            AudioController.stopPlayer();
                            // Stops the shared player first, then calls the activity's pause.
                            activity.pause();
                            return;
                        case R.id.btnMelraRa_triangle:
                            activity.waveType = "triangle";
                            AudioController.player.onSetWaveform(activity.waveType);
                            activity.selectWave(activity.waveType);
                            return;
                        case R.id.btnMelraRa_valueminus:
                            // Frequency steps down by 1 and up by 1, 0.1 or 0.01, and every change
                            // is followed by applyFrequency.
                            activity.frequency = activity.frequency - 1;
                            activity.applyFrequency();
                            return;
                        case R.id.btnMelraRa_valueplus:
                            activity.frequency = activity.frequency + 1;
                            activity.applyFrequency();
                            return;
                        case R.id.btnMelraRa_valueplus001:
                            activity.frequency = activity.frequency + 0.01;
                            activity.applyFrequency();
                            return;
                        case R.id.btnMelraRa_valueplus01:
                            activity.frequency = activity.frequency + 0.1;
                            activity.applyFrequency();
                            return;
                        default:
                            return;
                    }
                }
                // Only tvMelraRa_setPhase reaches this line, and it makes plus and minus edit
                // phase (mode 2).
                activity.switchParamMode(2);
                return;
            }
            // Only tvMelraRa_setAmplitude reaches this line, and it makes plus and minus edit
            // amplitude (mode 1).
            activity.switchParamMode(1);
            return;
        }
        // Only the frequency value text reaches this point. The current frequency is captured
        // first, then playback is stopped if it is running.
        double curFreq = activity.frequency;
        if (activity.seekMode == 1) {
            AudioController.stopPlayer();
            activity.pause();
        }
        // seekMode is cleared whether or not playback was running.
        activity.seekMode = 0;
        // Opens the value dialog with the current frequency and -1, and registers the activity as
        // its callback.
        new SetValueDialog(activity, curFreq, -1).callback = activity;
    }

    public MelraRaClickListener(MelraRaActivity activity) {
        this.activity = activity;
    }
}
