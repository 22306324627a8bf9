/*
 * Robolectric tests for MainActivity's tone list and its controls: adding, clearing, random tones,
 * removal, selection, parameter modes, the +/- buttons and the bar, value limits, switching tones
 * on and off, playback, volume, the edit dialog, storage, and the addition dialog. Each test
 * clears the static tone and state lists and drops the player, then starts an AudioCapture before
 * building a fresh MainActivity. A fresh screen holds one 440 Hz sine as tone 0, which most tests
 * build on. Helpers lay the ListView out so rows exist, select rows by tapping them, and read the
 * samples written after a given point. After each test, playback is released and the capture is
 * stopped.
 */
package com.ralrelix.createmusic.sound_generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.audio.synth.MultiVoicePlayer;
import app.generator.AudioController;
import app.generator.PlaybackHelper;
import app.generator.ToneRepository;
import app.generator.ToneStates;
import com.ralrelix.createmusic.sound_generator.activBinaural.BinAuralActivity;
import com.ralrelix.createmusic.sound_generator.activGenerateRingtone.GenerateRingtoneActivity;
import com.ralrelix.createmusic.sound_generator.activGenerateSignal.GenerateSignalActivity;
import com.ralrelix.createmusic.sound_generator.activMetronom.MetronomActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioTrackWithShorts.class)
public class MainScreenTest {
    private AudioCapture capture;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;

    @Before
    public void open() {
        // ToneRepository and ToneStates are static and parallel; clearing both and dropping the
        // player keeps one test's tones and playback out of the next.
        ToneRepository.tones.clear();
        ToneStates.states.clear();
        AudioController.player = null;
        // Started before the screen exists, so every write from the first Play is recorded.
        capture = AudioCapture.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.lvMain_listsound);
    }

    @After
    public void release() {
        // Playback is released before the capture stops, so no write comes after the capture has
        // ended.
        PlaybackHelper.release();
        capture.stop();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // A ListView has no child rows until it is measured and laid out. The fixed 480×800 layout
        // is redone on every call, so the rows match the latest refreshList().
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Children exist only for visible rows, so the adapter position is shifted by the first
        // visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void tap(int position) {
        // Passes the position as the id as well; the screen's item listener receives both.
        list.performItemClick(row(position), position, position);
    }

    private String cell(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        // Works only for plain colour backgrounds; any other drawable throws ClassCastException
        // here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private int color(int id) {
        return activity.getColor(id);
    }

    private void addTones(double... frequencies) {
        for (double frequency : frequencies) {
            // A state of 1 (on) is added for each tone, keeping the two lists the same length.
            // refreshList() then shows the new rows.
            ToneRepository.addTone(frequency, "sine", 0, 100);
            ToneStates.states.add(1);
        }
        activity.refreshList();
    }

    private SeekBar.OnSeekBarChangeListener bar(SeekBar seekBar, int progress) {
        // setProgress fires only onProgressChanged; the listener is returned so a test can also
        // fire onStopTrackingTouch when the screen acts there.
        seekBar.setProgress(progress);
        return shadowOf(seekBar).getOnSeekBarChangeListener();
    }

    private short[] samplesAfter(int from, int count) throws InterruptedException {
        // Waits up to 5 s until from + count samples exist, fails if they don't, and returns only
        // that window.
        short[] samples = capture.await(from + count, 5000);
        assertTrue(samples.length >= from + count);
        return Arrays.copyOfRange(samples, from, from + count);
    }

    @Test
    public void plusAddsSpacedSinesUpToTen() {
        // Each new tone sits 4 Hz above the one before: tone 1 at 444, tone 9 at 440 + 9 × 4 =
        // 476.
        click(R.id.btnMain_PlusTone);
        assertEquals(2, ToneRepository.getToneCount());
        assertEquals(444.0, ToneRepository.getFrequency(1), 0);
        assertEquals("sine", ToneRepository.getWaveform(1));
        assertEquals("444.0", cell(1, R.id.content_frMain));
        for (int i = 2; i < 10; i++) {
            click(R.id.btnMain_PlusTone);
        }
        assertEquals(440.0 + 9 * 4, ToneRepository.getFrequency(9), 0);
        // An eleventh tone is refused: the tone count, the state count and the list all stay at
        // 10, and a toast says why.
        click(R.id.btnMain_PlusTone);
        assertEquals(10, ToneRepository.getToneCount());
        assertEquals(10, ToneStates.states.size());
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Full project.\nMaximum of 10 frequencies", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesListAndStepsSpacing() {
        click(R.id.btnMain_clear);
        assertEquals(0, ToneRepository.getToneCount());
        assertEquals(0, ToneStates.states.size());
        assertEquals(0, list.getAdapter().getCount());
        // The clear moved the spacing up by one, so tone 1 now lands at 445 instead of 444.
        click(R.id.btnMain_PlusTone);
        click(R.id.btnMain_PlusTone);
        assertEquals(445.0, ToneRepository.getFrequency(1), 0);
        // The spacing runs 3 to 9: from 9 it wraps to 3.
        activity.modeCount = 9;
        click(R.id.btnMain_clear);
        assertEquals(3, activity.modeCount);
    }

    @Test
    public void randomBuildsTwoToFiveTonesAndPlaysThem() throws Exception {
        // Robolectric's track takes samples as fast as they come: listen to the last run only.
        capture.stop();
        for (int run = 0; run < 10; run++) {
            click(R.id.btnMain_random);
            int count = ToneRepository.getToneCount();
            assertTrue(count >= 2 && count <= 5);
            assertEquals(count, ToneStates.states.size());
            assertEquals(count, list.getAdapter().getCount());
        }
        assertEquals(2, AudioController.getPlayerState());
        capture = AudioCapture.start();
        short[] samples = samplesAfter(0, 4410);
        int loud = 0;
        for (short sample : samples) {
            if (Math.abs(sample) > 1000) loud++;
        }
        // More than 100 of the 4410 samples above 1000 in size shows that audible sound is being
        // written.
        assertTrue(loud > 100);
    }

    @Test
    public void removeDropsSelectedToneAndKeepsStatesAligned() {
        addTones(500, 600);
        // Tone 3 (600 Hz) switched off by a tap on its number.
        row(2).findViewById(R.id.content_numer).performClick();
        click(R.id.btnMain_play);
        tap(1);
        // Removes the selected 500 Hz tone. The 600 Hz tone moves to index 1 with its off state,
        // the selection clears to -1, and the player goes on with two voices.
        click(R.id.btnMain_Removetone);
        assertEquals(2, ToneRepository.getToneCount());
        assertEquals(440.0, ToneRepository.getFrequency(0), 0);
        assertEquals(600.0, ToneRepository.getFrequency(1), 0);
        assertEquals(Arrays.asList(1, 0), ToneStates.states);
        assertEquals(-1, activity.highlightedIndex);
        assertEquals(2, AudioController.getPlayerState());
        assertEquals(2, MultiVoicePlayer.voiceCount);
        assertEquals("600.0", cell(1, R.id.content_frMain));
        assertEquals(color(R.color.colorGreyRed), background(row(1).findViewById(R.id.content_numer)));
        // Without a selection nothing is removed.
        click(R.id.btnMain_Removetone);
        assertEquals(2, ToneRepository.getToneCount());
    }

    @Test
    public void rowTapSelectsAndArrowsStepParameter() {
        addTones(500);
        tap(1);
        assertEquals(1, activity.highlightedIndex);
        View row = row(1);
        TextView frequency = row.findViewById(R.id.content_frMain);
        TextView phase = row.findViewById(R.id.content_Phase);
        TextView amplitude = row.findViewById(R.id.content_Amplitude);
        assertEquals(Color.WHITE, background(frequency));
        // Right steps the mode 1 (frequency) → 2 (phase) → 3 (amplitude) → 1, moving the white
        // highlight with it. Left from 1 wraps to 3, and the bar then shows the tone's amplitude
        // of 100.
        click(R.id.btnMain_setParametrR);
        assertEquals(2, activity.paramMode);
        assertEquals(Color.WHITE, background(phase));
        assertEquals(Color.TRANSPARENT, background(frequency));
        click(R.id.btnMain_setParametrR);
        assertEquals(Color.WHITE, background(amplitude));
        click(R.id.btnMain_setParametrR);
        assertEquals(1, activity.paramMode);
        click(R.id.btnMain_setParametrL);
        assertEquals(3, activity.paramMode);
        assertEquals(100, activity.parameterBar.getProgress());

        // A noise tone only offers its amplitude.
        ToneRepository.addTone(440, "noise2", 0, 100);
        ToneStates.states.add(1);
        activity.refreshList();
        assertEquals("----", cell(2, R.id.content_frMain));
        // A noise2 tone shows "----" for its frequency; selecting it goes straight to mode 3, and
        // Right leaves the mode at 3.
        tap(2);
        assertEquals(3, activity.paramMode);
        click(R.id.btnMain_setParametrR);
        assertEquals(3, activity.paramMode);
        assertEquals(Color.WHITE, background(activity.amplitudeText));

        // Only a finger-driven scroll clears the selection.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // A fling keeps the selection; only a touch scroll clears it and the highlight.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(2, activity.highlightedIndex);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(-1, activity.highlightedIndex);
        assertEquals(Color.TRANSPARENT, background(activity.amplitudeText));
    }

    @Test
    public void plusMinusAndBarChangeSelectedValueAndTellPlayer() {
        click(R.id.btnMain_play);
        tap(0);
        // In frequency mode, each + or - moves the tone by 1 Hz, and the value is passed to the
        // player's voice.
        click(R.id.btnMain_plus);
        assertEquals(441.0, ToneRepository.getFrequency(0), 0);
        assertEquals(441.0, MultiVoicePlayer.frequencies[0], 0);
        assertEquals("441.0", cell(0, R.id.content_frMain));
        click(R.id.btnMain_minus);
        click(R.id.btnMain_minus);
        assertEquals(439.0, ToneRepository.getFrequency(0), 0);
        // The bar moves the frequency by its distance from 50 and is then set back to 50: 439 +
        // (70 − 50) = 459.
        commit(70);
        assertEquals(459.0, ToneRepository.getFrequency(0), 0);
        assertEquals(459.0, MultiVoicePlayer.frequencies[0], 0);
        assertEquals(50, activity.parameterBar.getProgress());

        click(R.id.btnMain_setParametrR);
        // In phase mode, + adds 1; the bar sets the phase outright, so 30 gives 30.
        click(R.id.btnMain_plus);
        assertEquals(1, ToneRepository.getPhase(0));
        commit(30);
        assertEquals(30, ToneRepository.getPhase(0));
        assertEquals(2, AudioController.getPlayerState());

        click(R.id.btnMain_setParametrR);
        click(R.id.btnMain_minus);
        assertEquals(99, ToneRepository.getAmplitude(0));
        // The player takes the amplitude as a fraction of Short.MAX_VALUE: 0.99 × 32767 gives
        // 32439, and 40 gives 13106.
        assertEquals((short) (0.99 * Short.MAX_VALUE), MultiVoicePlayer.amplitudes[0]);
        commit(40);
        assertEquals(40, ToneRepository.getAmplitude(0));
        assertEquals("40", cell(0, R.id.content_Amplitude));
        assertEquals((short) (0.4 * Short.MAX_VALUE), MultiVoicePlayer.amplitudes[0]);
    }

    private void commit(int progress) {
        bar(activity.parameterBar, progress).onStopTrackingTouch(activity.parameterBar);
    }

    @Test
    public void valuesStayWithinBoundsAndNoiseKeepsFrequencyAndPhase() {
        // The frequency stays within 1 to 22000 Hz: starting 0.5 Hz above a limit, a click and
        // then the bar's full swing of 50 Hz toward that limit end exactly on it.
        ToneRepository.setFrequency(0, 1.5);
        tap(0);
        click(R.id.btnMain_minus);
        commit(0);
        assertEquals(1.0, ToneRepository.getFrequency(0), 0);
        ToneRepository.setFrequency(0, 21999.5);
        tap(0);
        click(R.id.btnMain_plus);
        commit(100);
        assertEquals(22000.0, ToneRepository.getFrequency(0), 0);
        click(R.id.btnMain_setParametrR);
        // The phase stays within 0 to 99, and the amplitude within 0 to 100, whether set by the
        // bar or by the buttons.
        commit(100);
        click(R.id.btnMain_plus);
        assertEquals(99, ToneRepository.getPhase(0));
        commit(0);
        click(R.id.btnMain_minus);
        assertEquals(0, ToneRepository.getPhase(0));
        click(R.id.btnMain_setParametrR);
        click(R.id.btnMain_plus);
        assertEquals(100, ToneRepository.getAmplitude(0));
        commit(0);
        click(R.id.btnMain_minus);
        assertEquals(0, ToneRepository.getAmplitude(0));

        // Noise types: + and - leave frequency and phase, whatever mode they are given.
        ToneRepository.addTone(300, "noise", 10, 50);
        ToneStates.states.add(1);
        activity.refreshList();
        tap(1);
        // paramMode is forced to 1 and then 2 by hand; even so, + and - change neither the
        // frequency nor the phase of a noise tone.
        activity.paramMode = 1;
        click(R.id.btnMain_plus);
        activity.paramMode = 2;
        click(R.id.btnMain_minus);
        assertEquals(300.0, ToneRepository.getFrequency(1), 0);
        assertEquals(10, ToneRepository.getPhase(1));
    }

    @Test
    public void numberTapSwitchesToneOffAndOn() throws Exception {
        click(R.id.btnMain_play);
        // Waits for 882 samples so playback is under way before the tap.
        samplesAfter(0, 882);
        TextView number = row(0).findViewById(R.id.content_numer);
        number.performClick();
        assertEquals(0, (int) ToneStates.states.get(0));
        assertEquals(color(R.color.colorGreyRed), background(number));
        // Skips 2 × 882 samples beyond those already captured, so output written before the tap
        // has passed; the next 882 samples must all be zero.
        int from = capture.samples().length + 2 * 882;
        for (short sample : samplesAfter(from, 882)) {
            assertEquals(0, sample);
        }
        number.performClick();
        assertEquals(1, (int) ToneStates.states.get(0));
        assertEquals(color(R.color.colorGreyGreen), background(number));
    }

    @Test
    public void playMixesToneAt440AndStopEndsWriting() throws Exception {
        View info = activity.findViewById(R.id.vMain_info);
        // The info view is green when idle, blue while playing, green again after Stop, and red
        // after the screen's stop().
        assertEquals(color(R.color.colorGreen), background(info));
        click(R.id.btnMain_play);
        assertEquals(2, AudioController.getPlayerState());
        assertEquals(color(R.color.colorBlue), background(info));
        short[] samples = samplesAfter(0, 44100);
        // Over one second of samples, the single default tone must measure 440 Hz, within 2 Hz.
        assertEquals(440, AudioCapture.frequency(samples, 1, 0, 0, 44100), 2);
        click(R.id.btnMain_stop);
        assertEquals(0, AudioController.getPlayerState());
        assertEquals(color(R.color.colorGreen), background(info));
        capture.assertNoMoreWrites();
        activity.stop();
        assertEquals(color(R.color.colorRed), background(info));
    }

    @Test
    public void noise3StaysWithinItsAmplitude() throws Exception {
        ToneRepository.tones.clear();
        ToneRepository.addTone(440, "noise3", 0, 50);
        click(R.id.btnMain_play);
        // Skips the first 882 samples. At amplitude 50, noise3 must reach above 1000 but never
        // above Short.MAX_VALUE / 2 = 16383.
        short[] samples = samplesAfter(882, 8820);
        int max = 0;
        for (short sample : samples) {
            max = Math.max(max, Math.abs(sample));
        }
        assertTrue(max > 1000);
        assertTrue(max <= Short.MAX_VALUE / 2);
    }

    @Test
    public void volumeBarSetsMusicVolumeNeverBelowOne() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = activity.findViewById(R.id.seekbarVolume);
        bar(volume, 7);
        // The volume is set as the bar moves; releasing the bar at 0 gives 1, not 0.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        bar(volume, 0).onStopTrackingTouch(volume);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private Dialog edit(int position) {
        tap(position);
        click(R.id.btnMain_Edittone);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, String text, boolean done) {
        EditText value = dialog.findViewById(R.id.etsetValue_frequency);
        value.setText(text);
        // Without the keyboard's done action, the typed text is not taken up by OK.
        if (done) value.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void editDialogStoresTypedFrequencyAndCancelKeepsIt() {
        Dialog dialog = edit(0);
        assertTrue(dialog.isShowing());
        // OK waits for the keyboard's done action.
        type(dialog, "523.257", false);
        dialog.findViewById(R.id.btnsetValue_ok).performClick();
        assertTrue(dialog.isShowing());
        type(dialog, "523.257", true);
        dialog.findViewById(R.id.btnsetValue_ok).performClick();
        assertFalse(dialog.isShowing());
        // 523.257 is stored and shown rounded to two decimals, as 523.26.
        assertEquals(523.26, ToneRepository.getFrequency(0), 0);
        assertEquals("523.26", cell(0, R.id.content_frMain));

        // Below 1 Hz OK keeps the tone's frequency; Cancel changes nothing.
        dialog = edit(0);
        type(dialog, "0.5", true);
        dialog.findViewById(R.id.btnsetValue_ok).performClick();
        dialog = edit(0);
        type(dialog, "700.0", true);
        dialog.findViewById(R.id.btnsetValue_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(523.26, ToneRepository.getFrequency(0), 0);

        // Noise and sparks tones have no frequency dialog.
        ToneRepository.addTone(440, "sparks", 0, 100);
        ToneStates.states.add(1);
        activity.refreshList();
        // Edit on the sparks tone opens no dialog, so the latest dialog is still the one from
        // before.
        assertSame(dialog, edit(1));
    }

    @Test
    public void toneListAndProjectAreStoredOnPauseAndReadBack() {
        addTones(300.25);
        ToneRepository.addTone(100, "noise3", 0, 60);
        ToneStates.states.add(1);
        // Sets tone 1's phase, the 300.25 Hz tone just added.
        ToneRepository.setPhase(1, 20);
        activity.idProject = 3;
        activity.stateProject = "exist_projects";
        // Pausing and tearing down the screen stores the tone list and project fields; the list is
        // cleared afterwards, so the next screen can only get them by reading them back.
        controller.pause().stop().destroy();

        ToneRepository.tones.clear();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, ToneRepository.getToneCount());
        assertEquals(300.25, ToneRepository.getFrequency(1), 0);
        assertEquals(20, ToneRepository.getPhase(1));
        assertEquals("noise3", ToneRepository.getWaveform(2));
        assertEquals(60, ToneRepository.getAmplitude(2));
        assertEquals(3, next.idProject);
        assertEquals("exist_projects", next.stateProject);
        assertEquals("id project : 3", ((TextView) next.findViewById(R.id.tvMain_Parametr)).getText().toString());
    }

    private String openFromAddition(int rowId) {
        click(R.id.btnMain_Addition);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(rowId).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when the dialog row started no activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void additionDialogRowsOpenTheirScreens() {
        assertEquals(BinAuralActivity.class.getName(), openFromAddition(R.id.llAddition_Binaural));
        assertEquals(MetronomActivity.class.getName(), openFromAddition(R.id.llAddition_Metronom));
        assertEquals(GenerateSignalActivity.class.getName(), openFromAddition(R.id.tvAddition_GenerateSignal));
        assertEquals(GenerateRingtoneActivity.class.getName(), openFromAddition(R.id.tvAddition_GenerateRingtone));
        // With no tones, the signal generator row opens nothing and a toast asks for a tone.
        click(R.id.btnMain_clear);
        assertNull(openFromAddition(R.id.tvAddition_GenerateSignal));
        assertEquals("Empty project. Add tone.", ShadowToast.getTextOfLatestToast());
    }
}
