package app.generator;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;
import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGraphic.GraphicActivity;
import com.ralrelix.createmusic.sound_generator.activMelraRa.MelraRaActivity;
import com.ralrelix.createmusic.sound_generator.activVisualiser.VizualiserActivity;

import app.dialogs.ExitProjectDialog;
import app.dialogs.SetChannelDialog;
import app.dialogs.SetValueDialog;
import c.c.a.a.notetable.NoteDialog;
import app.permission.dialog.PermissionDialog;
import app.util.MathUtil;
import app.util.common.helpers.ActivityLauncher;
import app.audio.synth.BaseGenerator;

import java.util.ArrayList;
import java.util.Random;

/**
 * One listener for all main-screen buttons; the branch is chosen by view id.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity this$0 = this.activity;
        // getClass() only forces a NullPointerException on a null activity.
        this$0.getClass();
        switch (view.getId()) {

            case R.id.btnMain_visual:
                // Without permissions only PermissionDialog is created; with them, at least one
                // tone is required.
                if (!MainActivity.permissionsGranted) {
                    PermissionDialog dialog = new PermissionDialog(this$0);
                    dialog.host = this$0;
                } else if (ToneRepository.getToneCount() > 0) {
                    this$0.backPlay = false;
                    ActivityLauncher.startActivity(this$0, this$0, VizualiserActivity.class);
                } else {
                    this$0.showEmptyProjectToast();
                }
                break;


            case R.id.btnMain_Addition:
                AlertDialog.Builder builder = new AlertDialog.Builder(this$0);
                View dialogView = this$0.getLayoutInflater().inflate(R.layout.dialog_addition,
                        (ViewGroup) this$0.findViewById(R.id.dialog_Addition));
                builder.setView(dialogView);
                AlertDialog dialog1 = builder.create();
                builder.setCancelable(true);
                // A click on the dialog's own view closes it; the five rows below carry their own
                // listeners.
                dialogView.setOnClickListener(new DismissClickListener(dialog1));
                LinearLayout binauralLayout = dialogView.findViewById(R.id.llAddition_Binaural);
                binauralLayout.setOnClickListener(new BinauralButtonListener(this$0, dialog1));
                LinearLayout metronomLayout = dialogView.findViewById(R.id.llAddition_Metronom);
                metronomLayout.setOnClickListener(new MetronomButtonListener(this$0, dialog1));
                TextView generateSignalView = dialogView.findViewById(R.id.tvAddition_GenerateSignal);
                generateSignalView.setOnClickListener(new GenerateSignalButtonListener(this$0, dialog1));
                TextView generateRingtoneView = dialogView.findViewById(R.id.tvAddition_GenerateRingtone);
                generateRingtoneView.setOnClickListener(new RingtoneButtonListener(this$0, dialog1));
                dialog1.show();
                dialog1.setCancelable(true);
                break;

            case R.id.btnMain_Removetone:
                // Runs before the bounds check, so the highlight clears even when nothing is
                // removed.
                this$0.clearHighlight();
                // Rejects -1, meaning no selection, and any index left over after the list shrank.
                if (this$0.highlightedIndex >= ToneRepository.getToneCount() || this$0.highlightedIndex < 0) {
                    break;
                }

                int removedIdx = this$0.highlightedIndex;

                ToneRepository.tones.remove(removedIdx); // Remove from the list


                // When getPlayerState() is 2, updatePlayState runs after the tone is gone, so it
                // sees the shorter list.
                if (AudioController.getPlayerState() == 2) {
                    this$0.updatePlayState();
                }
                int idxSelected = this$0.highlightedIndex;
                ArrayList<Integer> states = ToneStates.states;
                states.remove(idxSelected);
                int sourceIdx = idxSelected - 1;
                int size = states.size();
                for (int j = 0; j < size; j++) {
                    if (j >= idxSelected) {
                        sourceIdx = sourceIdx + 1;
                        int state = states.get(sourceIdx);
                        states.set(j, state);
                    }
                }
                // The removed index no longer names a tone, so selection and paramMode both return
                // to -1 and the bar to 50.
                this$0.highlightedIndex = -1;
                this$0.paramMode = -1;
                this$0.refreshList();
                this$0.clearHighlight();
                this$0.parameterBar.setProgress(50);
                break;

            case R.id.btnMain_project:
                if (!MainActivity.permissionsGranted) {
                    PermissionDialog dialog = new PermissionDialog(this$0);
                    dialog.host = this$0;
                } else if (ToneRepository.getToneCount() > 0) {
                    ExitProjectDialog exitDialog = new ExitProjectDialog(this$0, this$0.stateProject);
                    exitDialog.listener = this$0;
                } else {
                    this$0.showEmptyProjectToast();
                }
                break;


            case R.id.btnMain_setParametrL:
                this$0.changeParameter(-1);
                break;

            case R.id.btnMain_setParametrR:
                this$0.changeParameter(1);
                break;

            case R.id.btnMain_plus:
                int selectedIdx2 = this$0.highlightedIndex;
                // Upper bound here, lower bound just below; both must hold before any tone is
                // read.
                if (selectedIdx2 < ToneRepository.getToneCount()) {
                    // Ensure valid selected index
                    int currentIdx = this$0.highlightedIndex;
                    if (currentIdx < 0) {
                        break;
                    }
                    String tempType2 = ToneRepository.getWaveform(currentIdx);
                    int paramMode = this$0.paramMode;
                    // paramMode 1 steps frequency, 2 phase and 3 amplitude; any other value,
                    // including -1, does nothing.
                    if (paramMode != 1) {
                        if (paramMode != 2) {
                            if (paramMode != 3) {
                                break;
                            }

                            // Amplitude rises in steps of 1 and stops at 100; e.g. 100 + 1 = 101
                            // is stored as 100.
                            int increasedAmplitude = this$0.amplitude + 1;
                            this$0.amplitude = increasedAmplitude;


                            int maxAmplitude = 100;
                            if (increasedAmplitude > maxAmplitude) {
                                // Cap the amplitude to max allowed value
                                this$0.amplitude = maxAmplitude;
                            }

                            int selectedIndexAmp = this$0.highlightedIndex;


                            // Stored, shown, put on the bar and sent to the player, all from the
                            // already clamped field.
                            ToneRepository.setAmplitude(selectedIndexAmp, this$0.amplitude);


                            this$0.amplitudeText.setText(String.valueOf(this$0.amplitude));

                            this$0.parameterBar.setProgress(this$0.amplitude);
                            BaseGenerator audioController = AudioController.player;
                            int selectedIndexChangeAmp = this$0.highlightedIndex;
                            int amplitudeProcess = this$0.amplitude;
                            audioController.onTrackUpdate(selectedIndexChangeAmp, amplitudeProcess);
                        } else {
                            String toneType = tempType2;
                            // Type of interest for special processing
                            String specialType1 = "noise";
                            String specialType2 = "noise2";
                            String specialType3 = "noise3";
                            // The three noise waveforms have no adjustable phase, so the click is
                            // ignored.
                            if (toneType.equals(specialType1) || toneType.equals(specialType2) || toneType.equals(specialType3)) {
                                // No action for special types
                                break;
                            }

                            // Increase phase by 1
                            int newPhase = this$0.phase + 1;
                            // Phase stops at 99, so the bar, which receives it directly, stays
                            // within 0 to 99.
                            this$0.phase = newPhase;

                            // Phase limit
                            int maxPhase = 99;

                            // If greater than maximum 99, clamp to 99
                            if (newPhase > maxPhase) {
                                this$0.phase = maxPhase;
                            }

                            // Selected index for tone
                            int toneIndex = this$0.highlightedIndex;

                            // Save phase in tone
                            ToneRepository.setPhase(toneIndex, this$0.phase);

                            // Update phase text
                            this$0.phaseText.setText(String.valueOf(this$0.phase));

                            // Update parameter bar
                            this$0.parameterBar.setProgress(this$0.phase);

                            // Notify player of phase change
                            BaseGenerator audioController = AudioController.player;
                            int playerToneIndex2 = this$0.highlightedIndex;
                            // Unlike onTrackVolume and onTrackUpdate, only the index is passed; the
                            // repository is updated first.
                            audioController.onTrackSelect(playerToneIndex2);
                        }
                    } else {
                        String waveformType;
                        waveformType = tempType2;
                        // Identify special noise types by string comparison
                        String noiseType1 = "noise";
                        String noiseType2 = "noise2";
                        String noiseType3 = "noise3";

                        if (waveformType.equals(noiseType1) || waveformType.equals(noiseType2) || waveformType.equals(noiseType3)) {
                            // No operation is performed for noise types
                            break;
                        }

                        // Increase the frequency of the tone by 1.0 Hz
                        double newFrequency = this$0.frequency + 1.0;
                        // Steps of 1.0 Hz up to 22000; e.g. 21999.5 + 1 = 22000.5 is stored as
                        // 22000.0.
                        this$0.frequency = newFrequency;

                        // Limit the maximum frequency to 22000 Hz
                        double maxFrequency = 22000.0;
                        if (newFrequency > maxFrequency) {
                            this$0.frequency = maxFrequency;
                        }

                        // Use the selected index to track which tone frequency to change
                        int toneIndex1 = this$0.highlightedIndex;

                        // Store the new tone frequency in the repository
                        ToneRepository.setFrequency(toneIndex1, this$0.frequency);

                        // Update the displayed frequency text
                        this$0.frequencyText.setText(MathUtil.frequencyText(this$0.frequency));

                        // Notify the player of the frequency change
                        BaseGenerator audioController = AudioController.player;
                        int toneIndex2 = this$0.highlightedIndex;
                        double frequencyPlayer = this$0.frequency;
                        // The frequency branch leaves parameterBar unchanged; only the text and
                        // the player are updated.
                        audioController.onTrackVolume(toneIndex2, frequencyPlayer);
                    }
                }
                break;
            case R.id.btnMain_minus:
                int selectedIdx = this$0.highlightedIndex;
                if (selectedIdx >= ToneRepository.getToneCount() || selectedIdx < 0) {
                    break;
                }

                String type2 = ToneRepository.getWaveform(selectedIdx);
                int paramMode = this$0.paramMode;

                if (paramMode != 1) {
                    if (paramMode != 2) {
                        if (paramMode != 3) {
                            break;
                        }

                        // Handle decrementing amplitude (no check for noise types here)
                        this$0.amplitude--;
                        if (this$0.amplitude < 0) {
                            this$0.amplitude = 0;
                        }

                        int updatedAmplitude = this$0.amplitude;
                        ToneRepository.setAmplitude(this$0.highlightedIndex, updatedAmplitude);
                        this$0.amplitudeText.setText(String.valueOf(this$0.amplitude));
                        this$0.parameterBar.setProgress(this$0.amplitude);
                        BaseGenerator audioController = AudioController.player;
                        audioController.onTrackUpdate(this$0.highlightedIndex, this$0.amplitude);

                    } else {
                        // Processing case paramMode == 2 (phase adjustment)
                        String toneType = type2;
                        String noiseTypeA = "noise";
                        String noiseTypeB = "noise2";
                        String noiseTypeC = "noise3";

                        // The phase of noise type tones cannot be adjusted
                        if (toneType.equals(noiseTypeA) || toneType.equals(noiseTypeB) || toneType.equals(noiseTypeC)) {
                            break;
                        }

                        // Decrease phase by 1
                        this$0.phase--;
                        if (this$0.phase < 0) {
                            this$0.phase = 0;
                        }

                        int updatedPhase = this$0.phase;
                        ToneRepository.setPhase(this$0.highlightedIndex, updatedPhase);
                        this$0.phaseText.setText(String.valueOf(this$0.phase));
                        this$0.parameterBar.setProgress(this$0.phase);
                        BaseGenerator audioController = AudioController.player;
                        int playerIndexPhase = this$0.highlightedIndex;
                        audioController.onTrackSelect(playerIndexPhase);
                    }
                } else {
                    String toneTypeCheck = type2;
                    // Special handling for noise-type waveforms (no frequency change)
                    String specialType1 = "noise";
                    String specialType2 = "noise2";
                    String specialType3 = "noise3";

                    if (toneTypeCheck.equals(specialType1) || toneTypeCheck.equals(specialType2) || toneTypeCheck.equals(specialType3)) {
                        // Noise-type: do nothing
                    } else {
                        // Regular waveform: decrease frequency by 1 Hz
                        double currentFrequency = this$0.frequency;
                        double newFrequency = currentFrequency - 1.0;
                        // Floor is 1.0 Hz; e.g. 1.5 - 1.0 = 0.5 is stored as 1.0.
                        this$0.frequency = newFrequency;

                        // Frequency lower limit
                        double minimumFrequency = 1.0;
                        if (newFrequency < minimumFrequency) {
                            this$0.frequency = minimumFrequency;
                        }

                        ToneRepository.setFrequency(this$0.highlightedIndex, this$0.frequency);
                        double updatedFrequency = this$0.frequency;
                        this$0.frequencyText.setText(MathUtil.frequencyText(updatedFrequency));

                        BaseGenerator audioController = AudioController.player;
                        int playerIndexFreq = this$0.highlightedIndex;
                        double freqToSet = this$0.frequency;
                        audioController.onTrackVolume(playerIndexFreq, freqToSet);
                    }
                }
                break;
            case R.id.btnMain_Edittone:
                if (this$0.highlightedIndex >= 0) {
                    // Get the waveform type of the selected tone once
                    String type = ToneRepository.getWaveform(this$0.highlightedIndex);

                    // Check if type matches frequency-based waveforms to allow dialog
                    if (type.equals("sine") || type.equals("square") || type.equals("saw") || type.equals("triangle")) {
                        // Stop the player before opening the dialog
                        AudioController.stopPlayer();

                        // Retrieve the current frequency for the selected tone once
                        double currentFrequency = ToneRepository.getFrequency(this$0.highlightedIndex);

                        // Open dialog, passing context, frequency, and tone index
                        SetValueDialog dialog2 = new SetValueDialog(this$0, currentFrequency, this$0.highlightedIndex);
                        dialog2.callback = this$0;
                    }
                }
                break;
            case R.id.btnMain_PlusTone:
                // Allow adding tones up to a maximum of 10
                if (ToneRepository.getToneCount() < 10) {
                    double baseFrequency;
                    int toneCount = ToneRepository.getToneCount();
                    int mode = this$0.modeCount;
                    // Spacing grows with the tone count; e.g. 3 tones and modeCount 4 give 440 +
                    // 12 = 452 Hz.
                    baseFrequency = 440.0 + (double) (toneCount * mode);
                    ToneRepository.addTone(baseFrequency, "sine", 0, 100);
                    boolean defaultState = true;
                    // Each new tone gets a state of 1, so ToneStates stays as long as the tone
                    // list.
                    ToneStates.states.add(Integer.valueOf(defaultState ? 1 : 0));
                    if (AudioController.getPlayerState() == 2) {
                        this$0.updatePlayState();
                    }
                    int defaultProgress = 50;
                    this$0.parameterBar.setProgress(defaultProgress);
                    // Selection is cleared, so a following plus or minus click does nothing until
                    // a row is tapped.
                    this$0.highlightedIndex = -1;
                    this$0.refreshList();
                    this$0.clearHighlight();
                } else {
                    Toast.makeText(this$0, "Full project.\nMaximum of 10 frequencies", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnMain_random:
                // The player stops before both lists are cleared and rebuilt.
                AudioController.stopPlayer();
                this$0.idProject = 0;
                CharSequence idProjectText = this$0.getIdProjectText();
                this$0.parameterTxt.setText(idProjectText);
                String newProjectState = "new_projects";
                this$0.stateProject = newProjectState;
                ToneStates.states.clear();
                ToneRepository.tones.clear();
                Random random = new Random();
                // nextInt(4) + 2 gives 2 to 5 tones.
                int toneCount = random.nextInt(4) + 2;
                int baseFreqRange = 500;
                int baseFreqOffset = 250;
                // Start frequency is 250 to 749 Hz.
                double baseFrequencyRand = (double) (random.nextInt(baseFreqRange) + baseFreqOffset);
                for (int tonIdx = 0; tonIdx < toneCount; tonIdx++) {
                    int rangeVariation = 50;
                    int rangeOffset = 25;
                    // Each tone moves -25 to +24 Hz from the previous one; e.g. 500, +10, -20
                    // gives 510 then 490. Over 5 tones the range is 125 to 869 Hz.
                    double freqChange = (double) (random.nextInt(rangeVariation) - rangeOffset);
                    baseFrequencyRand += freqChange;
                    ToneRepository.addTone(baseFrequencyRand, "sine", 0, 100);
                }
                int loopCount = ToneRepository.getToneCount();
                // One state of 1 per generated tone, in the same order.
                for (int stateIdx = 0; stateIdx < loopCount; stateIdx++) {
                    boolean defaultToneState = true;
                    ToneStates.states.add(Integer.valueOf(defaultToneState ? 1 : 0));
                }
                this$0.highlightedIndex = -1;
                this$0.refreshList();
                this$0.clearHighlight();
                // Restarts only after tones and states are rebuilt.
                AudioController.restart();
                break;
            case R.id.btnMain_stop:
                AudioController.stopPlayer();
                break;

            case R.id.btnMain_addtone:
                // With a selection, the tone's current values are sent for editing; without one,
                // the defaults used by btnMain_PlusTone are sent.
                if (this$0.highlightedIndex >= 0) {
                    this$0.backPlay = false;
                    Intent editToneIntent = new Intent(this$0, MelraRaActivity.class);
                    editToneIntent.putExtra("numer", this$0.highlightedIndex);
                    int selectedToneIndex = this$0.highlightedIndex;
                    double currentFrequencyValue = ToneRepository.getFrequency(selectedToneIndex);
                    String keyFrequencyLeft = "frequencyLeft";
                    editToneIntent.putExtra(keyFrequencyLeft, currentFrequencyValue);
                    String keyType = "type";
                    int selectedWavetypeIndex = this$0.highlightedIndex;
                    String currentWaveformType = ToneRepository.getWaveform(selectedWavetypeIndex);
                    editToneIntent.putExtra(keyType, currentWaveformType);
                    String keyPhase = "phase";
                    int selectedPhaseIndex = this$0.highlightedIndex;
                    int currentPhaseValue = ToneRepository.getPhase(selectedPhaseIndex);
                    editToneIntent.putExtra(keyPhase, currentPhaseValue);
                    String keyAmplitude = "amplituda";
                    int selectedAmpIndex = this$0.highlightedIndex;
                    int currentAmplitudeValue = ToneRepository.getAmplitude(selectedAmpIndex);
                    editToneIntent.putExtra(keyAmplitude, currentAmplitudeValue);
                    this$0.startActivity(editToneIntent);
                } else {
                    this$0.backPlay = false;
                    // An interstitial is requested on the new-tone path only.
                    AdManager.loadInterstitial(this$0);
                    Intent melraRaIntent = new Intent(this$0, MelraRaActivity.class);
                    int initialToneNumber = -1;
                    // -1 is the same value highlightedIndex holds when nothing is selected.
                    melraRaIntent.putExtra("numer", initialToneNumber);
                    double defaultFrequency = 440.0;
                    String keyFrequencyLeft = "frequencyLeft";
                    melraRaIntent.putExtra(keyFrequencyLeft, defaultFrequency);
                    String keyType = "type";
                    String defaultWaveform = "sine";
                    melraRaIntent.putExtra(keyType, defaultWaveform);
                    String keyPhase = "phase";
                    int defaultPhase = 0;
                    melraRaIntent.putExtra(keyPhase, defaultPhase);
                    String keyAmplituda = "amplituda";
                    int defaultAmplitude = 100;
                    melraRaIntent.putExtra(keyAmplituda, defaultAmplitude);
                    this$0.startActivity(melraRaIntent);
                }
                break;


            case R.id.btnMain_play:
                // Play is ignored while the project is empty.
                if (ToneRepository.getToneCount() > 0) {
                    this$0.updatePlayState();
                }
                break;


            case R.id.btnMain_clear:
                int maxMode = 10;
                int resetValue = 3;
                // Cycles the spacing used by btnMain_PlusTone; e.g. 9 becomes 10 and wraps to 3,
                // so values after the wrap run from 3 to 9.
                int incrementedModeCount = ++this$0.modeCount;
                if (incrementedModeCount == maxMode) {
                    this$0.modeCount = resetValue;
                }
                // Called after modeCount has changed.
                this$0.resetProject();
                break;

            case R.id.btnMain_graphic:
                if (ToneRepository.getToneCount() > 0) {
                    this$0.backPlay = false;
                    ActivityLauncher.startActivity(this$0, this$0, GraphicActivity.class);
                } else {
                    this$0.showEmptyProjectToast();
                }
                break;

            case R.id.btnMain_Note:
                if (ToneRepository.getToneCount() < 10) {
                    // The player stops before NoteDialog opens.
                    AudioController.stopPlayer();
                    NoteDialog dialog3 = new NoteDialog(this$0);
                    dialog3.callback = this$0;
                } else {
                    Toast.makeText(this$0, "Full project.\nMaximum of 10 frequencies", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnMain_SetModePlay:
                SetChannelDialog dialog4 = new SetChannelDialog(this$0);
                // Kept on the activity as unusedRequest as well as being given the callback.
                this$0.unusedRequest = dialog4;
                dialog4.callback = this$0;
                break;


            default:
                break;
        }
    }
}
