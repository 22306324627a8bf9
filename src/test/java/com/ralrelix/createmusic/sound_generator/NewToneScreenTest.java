/*
 * Robolectric tests for the tone-editing screen that the main screen's edit-tone button opens.
 * Before each test, the static tone stores and the shared player are emptied and a fresh main
 * activity is built. open() then taps a row, or none, presses the button and launches the recorded
 * intent as the tone screen. Tests drive its buttons, seek bars and value dialog, and check its
 * labels and the synth's fields. AudioCapture reads the written samples to measure pitch.
 * mainRows() reads the main list back once the tone screen has finished.
 */
package com.ralrelix.createmusic.sound_generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.audio.synth.ToneSynth;
import app.generator.AudioController;
import app.generator.ToneRepository;
import app.generator.ToneStates;
import com.ralrelix.createmusic.sound_generator.activMelraRa.MelraRaActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioTrackWithShorts.class)
public class NewToneScreenTest {
    /**
     * Kept across open() and mainRows(), so the same main activity sits paused while the tone
     * screen runs and is resumed afterwards.
     */
    private ActivityController<MainActivity> main;
    /**
     * Held so that mainRows() can pause the finished tone screen; screen is its activity, which
     * click() and text() search.
     */
    private ActivityController<MelraRaActivity> screenController;
    private MelraRaActivity screen;

    @Before
    public void reset() {
        // These stores are static and outlive a test, so each test starts from empty; clearing
        // player forces the screens to make a fresh one.
        ToneRepository.tones.clear();
        ToneStates.states.clear();
        AudioController.player = null;
        // As the expected rows in the tests show, setting up the main screen leaves one default
        // row, 440.0 sine 0 100, at index 0.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void release() {
        // Stops any player a test started, so its output does not run on into the next test's
        // capture.
        AudioController.stopPlayer();
    }

    /** Taps row (or none with -1) and the main screen's edit-tone button; opens what it starts. */
    private void open(int row) {
        ListView list = main.get().findViewById(R.id.lvMain_listsound);
        if (row >= 0) {
            // Position and id are both the row index; the row view is built fresh from the adapter
            // rather than taken from the laid-out list.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        main.get().findViewById(R.id.btnMain_addtone).performClick();
        // The button only asks for an activity; Robolectric records that intent, and the tone
        // screen is built from it by hand.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Moving main to stopped lets mainRows() and addTone() later bring it back with
        // restart().resume().
        main.pause().stop();
        screenController = Robolectric.buildActivity(MelraRaActivity.class, intent).setup();
        screen = screenController.get();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Adds a tone the way another screen would, then shows the main screen again. */
    private void addTone(double frequency, String type, int phase, int amplitude) {
        ToneRepository.addTone(frequency, type, phase, amplitude);
        // Cycling main through stop and restart makes it show the tone added to the repository
        // while it was away.
        main.pause().stop().restart().resume();
    }

    /** The main screen after the tone screen finished: its rows as "frequency type phase amplitude". */
    private String mainRows() {
        // The tone screen must have finished itself; its buttons for adding, changing and
        // returning are expected to do that.
        assertTrue(screen.isFinishing());
        screenController.pause();
        // Resuming main makes it rebuild its list, so the rows reflect what the tone screen
        // stored.
        main.restart().resume();
        ListView list = main.get().findViewById(R.id.lvMain_listsound);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The type is read from the repository rather than from a row view; one row reads like
            // "523.25 triangle 10 80;".
            rows.append(((TextView) row.findViewById(R.id.content_frMain)).getText()).append(' ')
                    .append(ToneRepository.getWaveform(i)).append(' ')
                    .append(((TextView) row.findViewById(R.id.content_Phase)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.content_Amplitude)).getText()).append(';');
        }
        return rows.toString();
    }

    private int infoColor() {
        // The cast assumes the info view's background is a plain colour; the tests compare it with
        // colorBlue while playing and colorGreen after stop.
        return ((ColorDrawable) screen.findViewById(R.id.vMelraRa_info).getBackground()).getColor();
    }

    /** Frequency from the first and last upward zero crossings, interpolated between samples. */
    private static double frequency(short[] s, int from, int frames) {
        double first = -1, last = 0;
        int crossings = 0;
        for (int i = from + 1; i < from + frames; i++) {
            if (s[i - 1] < 0 && s[i] >= 0) {
                // Places the crossing linearly between samples: with s[i-1] = -100 and s[i] = 300
                // it lands at i - 1 + 0.25.
                last = i - 1 + (double) -s[i - 1] / (s[i] - s[i - 1]);
                if (first < 0) first = last;
                crossings++;
            }
        }
        // Whole periods over the samples they span: crossings at 10.0, 110.0 and 210.0 give 2 ×
        // 44100 / 200 = 441 Hz.
        return (crossings - 1) * 44100.0 / (last - first);
    }

    @Test
    public void sineBuiltWithTheButtonsPlaysAtItsFrequencyUntilStop() throws Exception {
        // With no row tapped, the screen starts at 440.0 and the change button is off, since there
        // is no tone to overwrite.
        open(-1);
        assertEquals("440.0", text(R.id.tvMelraRa_ValueFrMain));
        assertFalse(screen.findViewById(R.id.btnMelraRa_change).isEnabled());
        click(R.id.btnMelraRa_valueplus);
        click(R.id.btnMelraRa_valueplus01);
        click(R.id.btnMelraRa_valueplus001);
        // The buttons add 1, 0.1 and 0.01 in turn: 440 + 1.11 = 441.11.
        assertEquals("441.11", text(R.id.tvMelraRa_ValueFrMain));

        AudioCapture capture = AudioCapture.start();
        try {
            click(R.id.btnMelraRa_play);
            // Waits up to 5000 ms for two seconds of samples, then skips the first 882 (20 ms) and
            // measures one full second to within 0.005 Hz.
            short[] samples = capture.await(2 * 44100, 5000);
            assertEquals(441.11, frequency(samples, 882, 44100), 0.005);
            assertEquals(screen.getColor(R.color.colorBlue), infoColor());

            click(R.id.btnMelraRa_stop);
            assertEquals(screen.getColor(R.color.colorGreen), infoColor());
            capture.assertNoMoreWrites();
        } finally {
            // Stopped in finally so that a failed assertion does not leave the capture running.
            capture.stop();
        }
    }

    @Test
    public void playPressedTwiceStillEndsOnStop() throws Exception {
        open(-1);
        AudioCapture capture = AudioCapture.start();
        try {
            click(R.id.btnMelraRa_play);
            // A second press must not leave a second stream writing after stop.
            click(R.id.btnMelraRa_play);
            capture.await(44100, 5000);
            click(R.id.btnMelraRa_stop);
            capture.assertNoMoreWrites();
        } finally {
            capture.stop();
        }
    }

    @Test
    public void waveIconsSelectTheTypeAndNoiseDisablesTheFrequencyControls() {
        open(-1);
        // The first five icons are tonal types and the last three are noise; types[] lists the
        // names expected in the same order.
        int[] icons = {R.id.btnMelraRa_sine, R.id.btnMelraRa_square, R.id.btnMelraRa_sawplus,
                R.id.btnMelraRa_triangle, R.id.btnMelraRa_iskra, R.id.btnMelraRa_noise1,
                R.id.btnMelraRa_noise2, R.id.btnMelraRa_noise3};
        String[] types = {"sine", "square", "saw", "triangle", "sparks", "noise", "noise2", "noise3"};
        int[] frequencyControls = {R.id.seekbarMelraRa, R.id.btnMelraRa_valueplus,
                R.id.btnMelraRa_valueplus01, R.id.btnMelraRa_valueplus001,
                R.id.btnMelraRa_valueminus, R.id.tvMelraRa_ValueFrMain};
        for (int i = 0; i < icons.length; i++) {
            click(icons[i]);
            assertEquals(types[i], screen.waveType);
            assertEquals(types[i], ((ToneSynth) AudioController.player).waveform);
            for (int id : frequencyControls) {
                // Each frequency control is enabled only for the five tonal types; the message
                // names the type that failed.
                assertEquals(types[i], i < 5, screen.findViewById(id).isEnabled());
            }
            // Noise shows "-----" in place of a frequency.
            assertEquals(i < 5 ? "440.0" : "-----", text(R.id.tvMelraRa_ValueFrMain));
        }
        // Going back to sine restores the controls and the 440.0 shown before the noise types.
        click(R.id.btnMelraRa_sine);
        assertTrue(screen.findViewById(R.id.btnMelraRa_valueplus).isEnabled());
        assertEquals("440.0", text(R.id.tvMelraRa_ValueFrMain));
    }

    @Test
    public void frequencyBarAndValueDialogKeepTheFrequencyWithin1To22000() {
        open(-1);
        SeekBar bar = screen.findViewById(R.id.seekbarMelraRa);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The bar works as an offset from its centre of 500: 700 shows 440 + 200 = 640 at once,
        // while screen.frequency stays 440 until the touch ends.
        bar.setProgress(700);
        assertEquals("640", text(R.id.tvMelraRa_ValueFrMain));
        assertEquals(440.0, screen.frequency, 0);
        listener.onStopTrackingTouch(bar);
        assertEquals("640.0", text(R.id.tvMelraRa_ValueFrMain));
        // After the touch ends, 640 is kept and the bar returns to 500 for the next move.
        assertEquals(500, bar.getProgress());
        bar.setProgress(0);
        listener.onStopTrackingTouch(bar);
        bar.setProgress(0);
        listener.onStopTrackingTouch(bar);
        click(R.id.btnMelraRa_valueminus);
        // Two drops of 500 from 640 and a minus press leave the frequency at the floor of 1.0.
        assertEquals("1.0", text(R.id.tvMelraRa_ValueFrMain));

        click(R.id.tvMelraRa_ValueFrMain);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.etsetValue_frequency);
        edit.setText("21999.996");
        // Both the keyboard's done action and OK are sent; the entered 21999.996 must show as
        // 22000.0.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        dialog.findViewById(R.id.btnsetValue_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("22000.0", text(R.id.tvMelraRa_ValueFrMain));
        click(R.id.btnMelraRa_valueplus);
        bar.setProgress(1000);
        listener.onStopTrackingTouch(bar);
        // Neither the plus button nor a full +500 on the bar moves past 22000; the synth's target
        // frequency is capped to match.
        assertEquals("22000.0", text(R.id.tvMelraRa_ValueFrMain));
        assertEquals(22000.0, ((ToneSynth) AudioController.player).targetFrequency, 0);

        click(R.id.tvMelraRa_ValueFrMain);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etsetValue_frequency)).setText("5.5");
        // Cancel throws away the typed 5.5 and keeps 22000.0.
        dialog.findViewById(R.id.btnsetValue_cancel).performClick();
        assertEquals(22000.0, screen.frequency, 0);
        bar.setProgress(400);
        // The bar is back at 500, so 400 previews 22000 − 100 = 21900.
        assertEquals("21900", text(R.id.tvMelraRa_ValueFrMain));
    }

    @Test
    public void amplitudeAndPhaseLabelsSwitchTheLowerBarAndItsButtons() {
        open(-1);
        SeekBar bar = screen.findViewById(R.id.sbMelraRa_amplituda);
        click(R.id.btnMelraRa_plus);
        click(R.id.btnMelraRa_minus);
        // Plus at the amplitude's top of 100 does nothing, so plus then minus leaves 99; the synth
        // scales this to 0.99 of the largest short.
        assertEquals(99, screen.amplitude);
        assertEquals(99, bar.getProgress());
        assertEquals((short) (0.99 * Short.MAX_VALUE), ((ToneSynth) AudioController.player).amplitude);

        click(R.id.tvMelraRa_setPhase);
        // The phase label moves the lower bar over to phase, which starts at 0; minus at 0 stays
        // 0.
        assertEquals(0, bar.getProgress());
        click(R.id.btnMelraRa_minus);
        assertEquals(0, screen.phase);
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Bar progress 100 is stored as a phase of 99, the top value; plus at 99 keeps it there
        // and leaves the amplitude alone.
        assertEquals(99, screen.phase);
        assertEquals("99", text(R.id.tvMelraRa_ValueParametr));
        click(R.id.btnMelraRa_plus);
        assertEquals(99, screen.phase);
        assertEquals(99, screen.amplitude);

        click(R.id.tvMelraRa_setAmplitude);
        bar.setProgress(0);
        // For amplitude the bar sets the value at once, without waiting for the touch to end, and
        // the phase is untouched.
        assertEquals(0, screen.amplitude);
        assertEquals(99, screen.phase);
    }

    @Test
    public void volumeBarSetsTheMusicStreamVolumeNeverBelowOne() {
        open(-1);
        SeekBar bar = screen.findViewById(R.id.seekbarVolume);
        AudioManager audio = screen.getSystemService(AudioManager.class);
        bar.setProgress(7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        bar.setProgress(0);
        // Progress 0 still sets a music-stream volume of 1.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void asNewAddsTheToneToTheMainList() {
        open(-1);
        click(R.id.btnMelraRa_square);
        click(R.id.btnMelraRa_valueplus);
        click(R.id.btnMelraRa_asNew);
        // The new square tone at 441.0 is added after the default row, with phase 0 and amplitude
        // 100.
        assertEquals("440.0 sine 0 100;441.0 square 0 100;", mainRows());
    }

    @Test
    public void changeOverwritesTheEditedToneOnly() {
        addTone(523.25, "triangle", 10, 80);
        open(1);
        // open(1) loads row 1, and the parameter label shows its amplitude of 80, since amplitude
        // is the default parameter.
        assertEquals("523.25", text(R.id.tvMelraRa_ValueFrMain));
        assertEquals("80", text(R.id.tvMelraRa_ValueParametr));
        assertTrue(screen.findViewById(R.id.btnMelraRa_change).isEnabled());
        click(R.id.tvMelraRa_setPhase);
        click(R.id.btnMelraRa_plus);
        click(R.id.btnMelraRa_valueminus);
        click(R.id.btnMelraRa_change);
        // Phase 10 + 1 = 11 and 523.25 − 1 = 522.25 replace row 1; the default row 0 stays as it
        // was.
        assertEquals("440.0 sine 0 100;522.25 triangle 11 80;", mainRows());
    }

    @Test
    public void noiseIsStoredAt440PhaseZeroAndTenTonesTakeNoMore() {
        addTone(523.25, "sine", 10, 80);
        open(1);
        click(R.id.btnMelraRa_noise3);
        click(R.id.btnMelraRa_change);
        // Noise is stored with frequency 440.0 and phase 0, whatever row 1 held before.
        assertEquals(440.0, ToneRepository.getFrequency(1), 0);
        assertEquals(0, ToneRepository.getPhase(1));
        mainRows();
        for (int i = 2; i < 10; i++) {
            // Rows 2 to 9 bring the list to ten tones.
            addTone(100 + i, "sine", 0, 100);
        }
        open(-1);
        click(R.id.btnMelraRa_asNew);
        // split drops the empty string after the final ';', so its length is the row count; the
        // full list takes no eleventh tone.
        assertEquals(10, mainRows().split(";").length);

        open(-1);
        // Returning to main also finishes the screen and leaves the list at ten.
        click(R.id.btnMelraRa_go_main);
        assertEquals(10, mainRows().split(";").length);
    }
}
