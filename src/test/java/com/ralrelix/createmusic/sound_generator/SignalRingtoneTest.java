/*
 * Robolectric tests of the signal screen and the ringtone screen, both working from the static
 * tone repository. setUp builds the main screen once so it installs the shared player, then
 * replaces its tones with a 441 Hz sine tone and a noise tone. Sound written to AudioTrack is
 * collected with AudioCapture. Helpers idle the main looper and join the palette's preview thread,
 * so a tap's sound has ended before checks run. waitFor polls until the player reaches a given
 * state. Tests check row texts, the static lists SignalTable.signals and RingtoneList, and sample
 * counts.
 */
package com.ralrelix.createmusic.sound_generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import app.generator.AudioController;
import app.generator.ToneRepository;
import app.generator.ToneStates;
import app.generator.TrackList;
import app.ringtone.RingtoneList;
import app.signal.SignalTable;
import com.ralrelix.createmusic.sound_generator.activGenerateRingtone.GenerateRingtoneActivity;
import com.ralrelix.createmusic.sound_generator.activGenerateSignal.GenerateSignalActivity;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shadow forwards short writes so AudioCapture receives the played samples.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioTrackWithShorts.class)
public class SignalRingtoneTest {
    /**
     * The capture is stopped in tearDown, so a failed test does not leave it running.
     */
    private AudioCapture capture;

    @Before
    public void setUp() {
        // The main screen installs the shared player; then two tones as its + button and the
        // waveform dialog leave them.
        AudioController.toneGenerator = null;
        // The tones are emptied both before and after building the main screen, which adds its own
        // tone on creation.
        ToneRepository.tones.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        ToneRepository.tones.clear();
        ToneStates.states.clear();
        ToneRepository.addTone(441, "sine", 0, 100);
        ToneStates.states.add(1);
        ToneRepository.addTone(300, "noise", 0, 100);
        ToneStates.states.add(1);
    }

    @After
    public void tearDown() {
        if (capture != null) capture.stop();
        // Stopping the player lets the next test start with it idle.
        AudioController.stopPlayer();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling and 10 ms sleeps, about 5 s, since playback runs on another
        // thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(AdapterView<?> list, int position) throws InterruptedException {
        // Idling first lets the list lay out its children, which getChildAt needs.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position), position, position);
        // A palette tap plays its note on a preview thread; let it finish.
        if (AudioController.toneGenerator != null) AudioController.toneGenerator.thread.join();
    }

    // A finger's tap on a row at the given time, in ms.
    private static void touch(AdapterView<?> list, int position, long time) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position);
        // The tap goes at the middle of the row's width and half its height, measured from the
        // list's top edge.
        float x = (row.getLeft() + row.getRight()) / 2f, y = row.getHeight() / 2f;
        // Down and up are 10 ms apart, so the list sees a tap at the given time.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        if (AudioController.toneGenerator != null) AudioController.toneGenerator.thread.join();
    }

    @Test
    public void signalTableShowsOneSignalPerMainTone() {
        GenerateSignalActivity activity = Robolectric.buildActivity(GenerateSignalActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvGenerateSignal_listsound);
        // One row per main tone: two.
        assertEquals(2, list.getAdapter().getCount());
        View sine = list.getChildAt(0);
        assertEquals("441", text(sine, R.id.content_freqSignal));
        // One measured length: 100 samples of 441 Hz are 2 ms.
        assertEquals("2", text(sine, R.id.content_DurationMSSignal));
        // The repeat starts at 1 and the pause at 0.
        assertEquals("x 1", text(sine, R.id.content_CountSignal));
        assertEquals("0", text(sine, R.id.content_pauseSignal));
        View noise = list.getChildAt(1);
        for (int id : new int[] {R.id.content_freqSignal, R.id.content_DurationMSSignal,
                R.id.content_CountSignal, R.id.content_DurationResumeSignal, R.id.content_pauseSignal}) {
            // The noise tone shows dashes in every field.
            assertEquals("----", text(noise, id));
        }
    }

    @Test
    public void editedRepeatAndPauseAreShownAndPlayed() throws Exception {
        GenerateSignalActivity activity = Robolectric.buildActivity(GenerateSignalActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvGenerateSignal_listsound);
        tap(list, 0);
        View row = list.getChildAt(0);
        SeekBar bar = activity.findViewById(R.id.sbGenerateSignal_Parametr);
        SeekBar.OnSeekBarChangeListener barListener = shadowOf(bar).getOnSeekBarChangeListener();
        // Repeat (mode 1 after the tap): + twice, then the bar drags it to 4.
        activity.findViewById(R.id.btnGenerateSignal_plus).performClick();
        activity.findViewById(R.id.btnGenerateSignal_plus).performClick();
        // Two + presses raise the repeat from 1 to 3, and 3 cycles of 2 ms make = 6.
        assertEquals("= 6", text(row, R.id.content_DurationResumeSignal));
        bar.setProgress(4);
        // setProgress alone does not end a drag, so the test calls onStopTrackingTouch itself, as
        // a lifted finger would.
        barListener.onStopTrackingTouch(bar);
        assertEquals("x 4", text(row, R.id.content_CountSignal));
        // 4 cycles of 2 ms make = 8.
        assertEquals("= 8", text(row, R.id.content_DurationResumeSignal));
        assertEquals("0", text(row, R.id.content_pauseSignal));
        // ▶ to the pause: − from 0 stays 0, the bar sets 1 (= 4410 samples of silence).
        activity.findViewById(R.id.btnGenerateSignal_Right).performClick();
        activity.findViewById(R.id.btnGenerateSignal_minus).performClick();
        bar.setProgress(1);
        barListener.onStopTrackingTouch(bar);
        assertEquals("1", text(row, R.id.content_pauseSignal));
        // The pause does not change the total duration.
        assertEquals("= 8", text(row, R.id.content_DurationResumeSignal));
        assertEquals(4, SignalTable.signals.get(0).repeat);

        capture = AudioCapture.start();
        activity.findViewById(R.id.btnGenerateSignal_play).performClick();
        waitFor(() -> AudioController.player.state == 2);
        short[] samples = capture.samples();
        // Four 100-sample cycles of 441 Hz, the pause, then 20 ms of silence for the noise signal.
        assertEquals(400 + 4410 + 882, samples.length);
        assertEquals(441, AudioCapture.frequency(samples, 1, 0, 0, 401), 5);
        // From sample 400 on, the pause and the noise signal are all silence.
        for (int i = 400; i < samples.length; i++) assertEquals(0, samples[i]);

        View info = activity.findViewById(R.id.vGenerateSignal_info);
        // The info view is blue while playing. Stop turns it green, resets the player state to 0
        // and empties TrackList.
        assertEquals(activity.getColor(R.color.colorBlue), ((ColorDrawable) info.getBackground()).getColor());
        activity.findViewById(R.id.btnGenerateSignal_stop).performClick();
        assertEquals(activity.getColor(R.color.colorGreen), ((ColorDrawable) info.getBackground()).getColor());
        assertEquals(0, AudioController.player.state);
        assertEquals(0, TrackList.tracks.size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedNotesAndRestPlayInOrder() throws Exception {
        GenerateRingtoneActivity activity = Robolectric.buildActivity(GenerateRingtoneActivity.class).setup().get();
        AdapterView<?> palette = activity.findViewById(R.id.hvRingTone_Tone);
        AdapterView<?> ringtone = activity.findViewById(R.id.hvRingTone_RingTone);
        assertEquals(36, palette.getAdapter().getCount());
        ((SwitchCompat) activity.findViewById(R.id.switchRingTone)).performClick();
        // Palette notes 10, 20, 30 are 310, 620 and 1130 Hz; the rest goes between the last two.
        capture = AudioCapture.start();
        // The capture covers only this tap's preview, which must measure 310 Hz to within 2 Hz.
        tap(palette, 10);
        assertEquals(310, AudioCapture.frequency(capture.samples(), 1, 0, 0, 44100), 2);
        capture.stop();
        tap(palette, 20);
        tap(palette, 30);
        // Row 1 is selected, so the rest is inserted after it at index 2, giving four entries.
        tap(ringtone, 1);
        activity.findViewById(R.id.btnGenerate_NullFreq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ringtone.getChildCount());
        assertEquals("null", text(ringtone.getChildAt(2), R.id.tvContentSignal_Title));

        capture = AudioCapture.start();
        activity.findViewById(R.id.btnRingTone_Play).performClick();
        // 19 blocks of 882 samples per note, 12 for the rest.
        int note = 19 * 882;
        int rest = 12 * 882;
        waitFor(() -> AudioController.player.state == 0);
        short[] samples = capture.samples();
        // 3 × 16758 + 10584 = 60858 samples in all.
        assertEquals(3 * note + rest, samples.length);
        assertEquals(310, AudioCapture.frequency(samples, 1, 0, 0, note), 10);
        assertEquals(620, AudioCapture.frequency(samples, 1, 0, note, note), 10);
        // The rest fades the note out within three blocks, then stays silent.
        for (int i = 2 * note + 3 * 882; i < 2 * note + rest; i++) assertEquals(0, samples[i]);
        // The third note starts after two notes and the rest.
        assertEquals(1130, AudioCapture.frequency(samples, 1, 0, 2 * note + rest, note), 10);

        activity.findViewById(R.id.btnRingTone_Close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultAndRandomPauseOnlyTouchEditableSignals() throws Exception {
        GenerateSignalActivity activity = Robolectric.buildActivity(GenerateSignalActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvGenerateSignal_listsound);
        SignalTable.SignalEntry sine = SignalTable.signals.get(0);
        SignalTable.SignalEntry noise = SignalTable.signals.get(1);
        // A tap on the noise signal selects nothing.
        tap(list, 1);
        // -1 means no signal is selected.
        assertEquals(-1, activity.selectedIndex);
        // The noise signal gets values by hand, so the test can show that neither button changes
        // them.
        noise.repeat = 7;
        noise.pause = 9;
        activity.findViewById(R.id.btnGenerateSignal_RandomPause).performClick();
        // Short cycles (under 100 ms) get 11..20 repeats; pauses are 4..23.
        assertTrue(sine.repeat >= 11 && sine.repeat <= 20);
        // Duration stays the cycle length times the repeat.
        assertEquals(sine.lengthMs * sine.repeat, sine.duration);
        assertTrue(sine.pause >= 4 && sine.pause <= 23);
        // The player reaches state 2 before Default is pressed.
        waitFor(() -> AudioController.player.state == 2);
        activity.findViewById(R.id.btnGenerateSignal_Default).performClick();
        assertEquals(1, sine.repeat);
        assertEquals(0, sine.pause);
        assertEquals(sine.lengthMs, sine.duration);
        // The noise signal keeps the values set by hand.
        assertEquals(7, noise.repeat);
        assertEquals(9, noise.pause);
    }

    @Test
    public void deleteKeepsSelectionInRange() throws Exception {
        GenerateRingtoneActivity activity = Robolectric.buildActivity(GenerateRingtoneActivity.class).setup().get();
        AdapterView<?> palette = activity.findViewById(R.id.hvRingTone_Tone);
        AdapterView<?> ringtone = activity.findViewById(R.id.hvRingTone_RingTone);
        View delete = activity.findViewById(R.id.btnRingTone_Delete);
        ((SwitchCompat) activity.findViewById(R.id.switchRingTone)).performClick();
        // Quick taps, 80 ms apart, each add their note.
        touch(palette, 1, 1000);
        touch(palette, 2, 1080);
        touch(palette, 3, 1160);
        // Each touch added one note.
        assertEquals(3, RingtoneList.size());
        tap(ringtone, 1);
        int marked = 0;
        // Exactly one row is shown as selected after the tap.
        for (int i = 0; i < ringtone.getChildCount(); i++) if (ringtone.getChildAt(i).findViewById(R.id.viewRingtone).isSelected()) marked++;
        assertEquals(1, marked);
        delete.performClick();
        // Deleting the middle entry moves the selection to 0. The remaining labels show that the
        // middle note went.
        assertEquals(0, activity.selectedPosition);
        assertEquals("A2", RingtoneList.ringtones.get(0).label);
        assertEquals("A4", RingtoneList.ringtones.get(1).label);
        // Three more deletes empty the two-entry list, and the last one, on an empty list, must
        // not fail.
        delete.performClick();
        delete.performClick();
        delete.performClick();
        assertEquals(0, RingtoneList.size());
        // The next note goes into the empty list and is selected.
        tap(palette, 5);
        // The new note is at position 0 and selected.
        assertEquals(0, activity.selectedPosition);
        assertEquals(1, RingtoneList.size());
    }
}
