/*
 * Dispatches each click on the main screen by view id, reading and writing fields of the held
 * MainActivity and the static lists ToneRepository.tones and ToneStates.states. The add, remove
 * and random paths change both lists together, so state i keeps belonging to tone i. Plus and
 * minus act on the tone at activity.highlightedIndex according to activity.paramMode (1 frequency,
 * 2 phase, 3 amplitude), writing the new value to the activity field, the repository, the
 * on-screen text, for phase and amplitude the parameter bar, and finally the player. Other ids
 * open dialogs or start activities, and any unknown id does nothing.
 */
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

import java.util.ArrayList;
import java.util.Random;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // getClass throws NullPointerException when activity is null, so a missing activity fails
        // before any branch runs.
        activity.getClass();
        switch (view.getId()) {

            // The permission check comes first, so with no permission and no tones the permission
            // dialog is chosen over the empty-project toast.
            case R.id.btnMain_visual:
                if (!MainActivity.permissionsGranted) {
                    PermissionDialog dialog = new PermissionDialog(activity);
                    dialog.host = activity;
                } else if (ToneRepository.getToneCount() > 0) {
                    activity.backPlay = false;
                    ActivityLauncher.startActivity(activity, activity, VizualiserActivity.class);
                } else {
                    activity.showEmptyProjectToast();
                }
                break;


            // Every row listener gets the same additionDialog, so each can dismiss it before
            // starting its own activity; all listeners are attached before show.
            case R.id.btnMain_Addition:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_addition,
                        (ViewGroup) activity.findViewById(R.id.dialog_Addition));
                builder.setView(dialogView);
                AlertDialog additionDialog = builder.create();
                builder.setCancelable(true);
                // A click on the dialog's root view, outside the rows, closes the dialog.
                dialogView.setOnClickListener(new DismissClickListener(additionDialog));
                LinearLayout binauralLayout = dialogView.findViewById(R.id.llAddition_Binaural);
                binauralLayout.setOnClickListener(new BinauralButtonListener(activity, additionDialog));
                LinearLayout metronomLayout = dialogView.findViewById(R.id.llAddition_Metronom);
                metronomLayout.setOnClickListener(new MetronomButtonListener(activity, additionDialog));
                TextView generateSignalView = dialogView.findViewById(R.id.tvAddition_GenerateSignal);
                generateSignalView.setOnClickListener(new GenerateSignalButtonListener(activity, additionDialog));
                TextView generateRingtoneView = dialogView.findViewById(R.id.tvAddition_GenerateRingtone);
                generateRingtoneView.setOnClickListener(new RingtoneButtonListener(activity, additionDialog));
                additionDialog.show();
                additionDialog.setCancelable(true);
                break;

            // The highlight is cleared before the range check, so it goes away even when nothing
            // is removed.
            case R.id.btnMain_Removetone:
                activity.clearHighlight();
                if (activity.highlightedIndex >= ToneRepository.getToneCount() || activity.highlightedIndex < 0) {
                    break;
                }

                // Removing shifts every later tone down by one index.
                ToneRepository.tones.remove(activity.highlightedIndex); // Remove from the list


                // updatePlayState runs while ToneStates.states still holds the entry for the
                // removed tone.
                if (AudioController.getPlayerState() == 2) {
                    activity.updatePlayState();
                }
                int idxSelected = activity.highlightedIndex;
                ArrayList<Integer> states = ToneStates.states;
                // The state at the same index is removed so the two lists stay the same length and
                // aligned.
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
                // With highlightedIndex and paramMode both -1, plus and minus do nothing until a
                // row is clicked again; the bar returns to its midpoint 50.
                activity.highlightedIndex = -1;
                activity.paramMode = -1;
                activity.refreshList();
                activity.clearHighlight();
                activity.parameterBar.setProgress(50);
                break;

            // Same order as the visualiser button: permission first, then a non-empty project,
            // else the toast; the dialog receives the current stateProject.
            case R.id.btnMain_project:
                if (!MainActivity.permissionsGranted) {
                    PermissionDialog dialog = new PermissionDialog(activity);
                    dialog.host = activity;
                } else if (ToneRepository.getToneCount() > 0) {
                    ExitProjectDialog exitDialog = new ExitProjectDialog(activity, activity.stateProject);
                    exitDialog.listener = activity;
                } else {
                    activity.showEmptyProjectToast();
                }
                break;


            // The side buttons step the parameter by -1 and +1 through changeParameter.
            case R.id.btnMain_setParametrL:
                activity.changeParameter(-1);
                break;

            case R.id.btnMain_setParametrR:
                activity.changeParameter(1);
                break;

            case R.id.btnMain_plus:
                int selectedIndex = activity.highlightedIndex;
                // The upper bound is checked here and the lower bound just below; -1, the value
                // after removal or adding, leaves through the break.
                if (selectedIndex < ToneRepository.getToneCount()) {
                    // Ensure valid selected index
                    int currentIdx = activity.highlightedIndex;
                    if (currentIdx < 0) {
                        break;
                    }
                    String waveform = ToneRepository.getWaveform(currentIdx);
                    int paramMode = activity.paramMode;
                    // Mode 1 goes to the final else branch, 2 to phase, 3 to amplitude; any other
                    // mode, including -1, makes no change.
                    if (paramMode != 1) {
                        if (paramMode != 2) {
                            if (paramMode != 3) {
                                break;
                            }

                            // The cap is applied to the activity field, so amplitude 100 becomes
                            // 101 and then 100 again.
                            int increasedAmplitude = activity.amplitude + 1;
                            activity.amplitude = increasedAmplitude;


                            int maxAmplitude = 100;
                            if (increasedAmplitude > maxAmplitude) {
                                // Cap the amplitude to max allowed value
                                activity.amplitude = maxAmplitude;
                            }

                            // setAmplitude clamps to 0 to 100 once more, so the stored and shown
                            // values agree.
                            ToneRepository.setAmplitude(activity.highlightedIndex, activity.amplitude);


                            activity.amplitudeText.setText(String.valueOf(activity.amplitude));

                            activity.parameterBar.setProgress(activity.amplitude);
                            // The player receives the index together with the capped amplitude.
                            AudioController.player.onTrackAmplitude(activity.highlightedIndex, activity.amplitude);
                        } else {
                            // All three noise waveforms leave the phase unchanged.
                            if (waveform.equals("noise") || waveform.equals("noise2") || waveform.equals("noise3")) {
                                // No action for special types
                                break;
                            }

                            // Increase phase by 1
                            int newPhase = activity.phase + 1;
                            // The field is written before the cap, so for phase 99 it holds 100
                            // until the check below sets 99.
                            activity.phase = newPhase;

                            // Phase limit
                            int maxPhase = 99;

                            // If greater than maximum 99, clamp to 99
                            if (newPhase > maxPhase) {
                                activity.phase = maxPhase;
                            }

                            // Save phase in tone
                            ToneRepository.setPhase(activity.highlightedIndex, activity.phase);

                            // Update phase text
                            activity.phaseText.setText(String.valueOf(activity.phase));

                            // Update parameter bar
                            activity.parameterBar.setProgress(activity.phase);

                            // Notify player of phase change
                            // Unlike onTrackFrequency and onTrackAmplitude, only the index is passed; the
                            // repository is updated first.
                            AudioController.player.onTrackPhase(activity.highlightedIndex);
                        }
                    } else {
                        // The frequency step skips the same three noise names as the phase step.
                        if (waveform.equals("noise") || waveform.equals("noise2") || waveform.equals("noise3")) {
                            // No operation is performed for noise types
                            break;
                        }

                        // Increase the frequency of the tone by 1.0 Hz
                        double newFrequency = activity.frequency + 1.0;
                        // For 21999.5 Hz the sum 22000.5 exceeds the cap and 22000.0 is kept;
                        // setFrequency then rounds and clamps the stored value again.
                        activity.frequency = newFrequency;

                        // Limit the maximum frequency to 22000 Hz
                        double maxFrequency = 22000.0;
                        if (newFrequency > maxFrequency) {
                            activity.frequency = maxFrequency;
                        }

                        // Store the new tone frequency in the repository
                        ToneRepository.setFrequency(activity.highlightedIndex, activity.frequency);

                        // Update the displayed frequency text
                        activity.frequencyText.setText(MathUtil.frequencyText(activity.frequency));

                        // Notify the player of the frequency change
                        // The frequency branch leaves parameterBar unchanged; only the text and
                        // the player are updated.
                        AudioController.player.onTrackFrequency(activity.highlightedIndex, activity.frequency);
                    }
                }
                break;
            // Unlike plus, both bounds of the selection are checked in one condition before the
            // waveform is read.
            case R.id.btnMain_minus:
                int selectedIdx = activity.highlightedIndex;
                if (selectedIdx >= ToneRepository.getToneCount() || selectedIdx < 0) {
                    break;
                }

                String waveform = ToneRepository.getWaveform(selectedIdx);
                int paramMode = activity.paramMode;

                // Same mode dispatch as plus: 1 frequency, 2 phase, 3 amplitude, anything else
                // stops.
                if (paramMode != 1) {
                    if (paramMode != 2) {
                        if (paramMode != 3) {
                            break;
                        }

                        // Handle decrementing amplitude (no check for noise types here)
                        activity.amplitude--;
                        // Amplitude 0 becomes -1 here and is raised back to 0.
                        if (activity.amplitude < 0) {
                            activity.amplitude = 0;
                        }

                        ToneRepository.setAmplitude(activity.highlightedIndex, activity.amplitude);
                        activity.amplitudeText.setText(String.valueOf(activity.amplitude));
                        activity.parameterBar.setProgress(activity.amplitude);
                        AudioController.player.onTrackAmplitude(activity.highlightedIndex, activity.amplitude);

                    } else {
                        // Processing case paramMode == 2 (phase adjustment)

                        // The phase of noise type tones cannot be adjusted
                        if (waveform.equals("noise") || waveform.equals("noise2") || waveform.equals("noise3")) {
                            break;
                        }

                        // Decrease phase by 1
                        activity.phase--;
                        // Phase 0 becomes -1 and is raised back to 0, the same floor setPhase
                        // applies.
                        if (activity.phase < 0) {
                            activity.phase = 0;
                        }

                        ToneRepository.setPhase(activity.highlightedIndex, activity.phase);
                        activity.phaseText.setText(String.valueOf(activity.phase));
                        activity.parameterBar.setProgress(activity.phase);
                        AudioController.player.onTrackPhase(activity.highlightedIndex);
                    }
                } else {
                    // Special handling for noise-type waveforms (no frequency change)
                    if (waveform.equals("noise") || waveform.equals("noise2") || waveform.equals("noise3")) {
                        // Noise-type: do nothing
                    } else {
                        // Regular waveform: decrease frequency by 1 Hz
                        double newFrequency = activity.frequency - 1.0;
                        activity.frequency = newFrequency;

                        // Frequency lower limit
                        double minimumFrequency = 1.0;
                        // For 1.5 Hz the difference 0.5 falls below the floor and 1.0 is kept,
                        // matching setFrequency's lower clamp.
                        if (newFrequency < minimumFrequency) {
                            activity.frequency = minimumFrequency;
                        }

                        ToneRepository.setFrequency(activity.highlightedIndex, activity.frequency);
                        activity.frequencyText.setText(MathUtil.frequencyText(activity.frequency));

                        AudioController.player.onTrackFrequency(activity.highlightedIndex, activity.frequency);
                    }
                }
                break;
            // Only a non-negative selection is checked; the dialog opens for the four periodic
            // waveforms, while noise types and any other name do nothing.
            case R.id.btnMain_Edittone:
                if (activity.highlightedIndex >= 0) {
                    // Get the waveform type of the selected tone once
                    String type = ToneRepository.getWaveform(activity.highlightedIndex);

                    // Check if type matches frequency-based waveforms to allow dialog
                    if (type.equals("sine") || type.equals("square") || type.equals("saw") || type.equals("triangle")) {
                        // Stop the player before opening the dialog
                        AudioController.stopPlayer();

                        // Retrieve the current frequency for the selected tone once
                        double currentFrequency = ToneRepository.getFrequency(activity.highlightedIndex);

                        // Open dialog, passing context, frequency, and tone index
                        SetValueDialog valueDialog = new SetValueDialog(activity, currentFrequency, activity.highlightedIndex);
                        // The player is stopped before the dialog is built, and the activity
                        // receives the dialog's result through callback.
                        valueDialog.callback = activity;
                    }
                }
                break;
            // The limit of 10 counts tones already present, so the tenth tone can still be added.
            case R.id.btnMain_PlusTone:
                // Allow adding tones up to a maximum of 10
                if (ToneRepository.getToneCount() < 10) {
                    double baseFrequency;
                    int toneCount = ToneRepository.getToneCount();
                    int mode = activity.modeCount;
                    // Each new tone is spaced by modeCount: with 3 tones and modeCount 5 this
                    // gives 440 + 3 * 5 = 455 Hz; the int product is widened to double.
                    baseFrequency = 440.0 + toneCount * mode;
                    ToneRepository.addTone(baseFrequency, "sine", 0, 100);
                    // State 1 is the value ToneToggleListener shows with colorGreyGreen, and it
                    // keeps states the same length as tones.
                    ToneStates.states.add(1);
                    if (AudioController.getPlayerState() == 2) {
                        activity.updatePlayState();
                    }
                    activity.parameterBar.setProgress(50);
                    // Selection is cleared after adding, so the list shows no highlighted row.
                    activity.highlightedIndex = -1;
                    activity.refreshList();
                    activity.clearHighlight();
                } else {
                    Toast.makeText(activity, "Full project.\nMaximum of 10 frequencies", Toast.LENGTH_SHORT).show();
                }
                break;
            // The player is stopped before both lists are cleared, and the project is marked new
            // with id 0 and state "new_projects".
            case R.id.btnMain_random:
                AudioController.stopPlayer();
                activity.idProject = 0;
                // The text is set after idProject becomes 0, so it reflects the reset id.
                activity.parameterTxt.setText(activity.getIdProjectText());
                activity.stateProject = "new_projects";
                ToneStates.states.clear();
                ToneRepository.tones.clear();
                Random random = new Random();
                // nextInt(4) returns 0 to 3, so 2 to 5 tones are created.
                int toneCount = random.nextInt(4) + 2;
                int baseFreqRange = 500;
                int baseFreqOffset = 250;
                // The starting frequency is 250 to 749 Hz.
                double baseFrequencyRand = random.nextInt(baseFreqRange) + baseFreqOffset;
                for (int tonIdx = 0; tonIdx < toneCount; tonIdx++) {
                    int rangeVariation = 50;
                    int rangeOffset = 25;
                    // Each step is -25 to 24 Hz and is added before the tone, so the first tone is
                    // already offset: base 300 with steps +10 and -5 gives 310 and 305. After at
                    // most 5 steps the value stays within 125 to 869 Hz.
                    double freqChange = random.nextInt(rangeVariation) - rangeOffset;
                    baseFrequencyRand += freqChange;
                    ToneRepository.addTone(baseFrequencyRand, "sine", 0, 100);
                }
                // One state of 1 per created tone keeps ToneStates aligned with the rebuilt tone
                // list.
                int loopCount = ToneRepository.getToneCount();
                for (int stateIdx = 0; stateIdx < loopCount; stateIdx++) {
                    ToneStates.states.add(1);
                }
                activity.highlightedIndex = -1;
                activity.refreshList();
                activity.clearHighlight();
                // The player restarts only after both lists are rebuilt and the selection is
                // cleared.
                AudioController.restart();
                break;
            case R.id.btnMain_stop:
                AudioController.stopPlayer();
                break;

            case R.id.btnMain_addtone:
                // With a selection, MelraRaActivity receives that tone's index and current values
                // under the keys "numer", "frequencyLeft", "type", "phase" and "amplituda".
                if (activity.highlightedIndex >= 0) {
                    activity.backPlay = false;
                    Intent editToneIntent = new Intent(activity, MelraRaActivity.class);
                    editToneIntent.putExtra("numer", activity.highlightedIndex);
                    editToneIntent.putExtra("frequencyLeft", ToneRepository.getFrequency(activity.highlightedIndex));
                    editToneIntent.putExtra("type", ToneRepository.getWaveform(activity.highlightedIndex));
                    editToneIntent.putExtra("phase", ToneRepository.getPhase(activity.highlightedIndex));
                    editToneIntent.putExtra("amplituda", ToneRepository.getAmplitude(activity.highlightedIndex));
                    activity.startActivity(editToneIntent);
                } else {
                    activity.backPlay = false;
                    // Without a selection an interstitial load is started first; it sends no
                    // request if an ad is already held.
                    AdManager.loadInterstitial(activity);
                    Intent melraRaIntent = new Intent(activity, MelraRaActivity.class);
                    // -1 is the same value highlightedIndex holds when nothing is selected.
                    melraRaIntent.putExtra("numer", -1);
                    // The defaults 440 Hz, sine, phase 0 and amplitude 100 match those PlusTone
                    // uses for a first tone.
                    melraRaIntent.putExtra("frequencyLeft", 440.0);
                    melraRaIntent.putExtra("type", "sine");
                    melraRaIntent.putExtra("phase", 0);
                    melraRaIntent.putExtra("amplituda", 100);
                    activity.startActivity(melraRaIntent);
                }
                break;


            case R.id.btnMain_play:
                // Play does nothing on an empty project.
                if (ToneRepository.getToneCount() > 0) {
                    activity.updatePlayState();
                }
                break;


            case R.id.btnMain_clear:
                int maxMode = 10;
                int resetValue = 3;
                // modeCount is incremented before the comparison: 9 becomes 10 and is reset to 3,
                // so once at 3 or above it cycles through 3 to 9. It sets the frequency spacing
                // used by PlusTone.
                int incrementedModeCount = ++activity.modeCount;
                if (incrementedModeCount == maxMode) {
                    activity.modeCount = resetValue;
                }
                // The project is reset after the spacing changes, on every click.
                activity.resetProject();
                break;

            case R.id.btnMain_graphic:
                // Unlike visual and project, this checks only that tones exist, not permissions.
                if (ToneRepository.getToneCount() > 0) {
                    activity.backPlay = false;
                    ActivityLauncher.startActivity(activity, activity, GraphicActivity.class);
                } else {
                    activity.showEmptyProjectToast();
                }
                break;

            case R.id.btnMain_Note:
                // Same limit of 10 tones as PlusTone; the player is stopped before the note dialog
                // is built.
                if (ToneRepository.getToneCount() < 10) {
                    AudioController.stopPlayer();
                    NoteDialog noteDialog = new NoteDialog(activity);
                    noteDialog.callback = activity;
                } else {
                    Toast.makeText(activity, "Full project.\nMaximum of 10 frequencies", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnMain_SetModePlay:
                // The dialog is kept in activity.channelDialog and reports back to the activity
                // through callback.
                SetChannelDialog channelDialog = new SetChannelDialog(activity);
                activity.channelDialog = channelDialog;
                channelDialog.callback = activity;
                break;


            default:
                break;
        }
    }
}
