/*
 * Robolectric tests that drive the binaural and metronome screens through their own views: seek
 * bars are set and released, buttons and labels clicked, and what reaches AudioTrack is captured
 * with AudioCapture and measured by counting zero crossings. setUp installs a default
 * uncaught-exception handler that collects errors from any thread, and tearDown stops the shared
 * player in AudioController, removes the handler and fails on any collected error. The screens
 * share AudioController's static player, so each test reads the player's state there after the
 * screen acts.
 */
package com.ralrelix.createmusic.sound_generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.audio.synth.ClickPlayer;
import app.audio.synth.PlaybackListener;
import app.audio.synth.ToneGenerator;
import app.generator.AudioController;
import com.ralrelix.createmusic.sound_generator.activBinaural.BinAuralActivity;
import com.ralrelix.createmusic.sound_generator.activMetronom.MetronomActivity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
public class BinauralMetronomeTest {
    /**
     * Frames per second; the binaural track is stereo, so one second is 2 * SECOND shorts, which
     * is why playBinaural waits for seconds * SECOND * 2.
     */
    private static final int SECOND = 44100;

    /**
     * Copy-on-write because the handler adds from player threads while the test thread reads the
     * list in tearDown.
     */
    private final List<Throwable> workerErrors = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // A player thread that dies (e.g. writing to a track released under it) fails the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> workerErrors.add(error));
    }

    @After
    public void tearDown() {
        // The player is stopped before the handler is removed, so an error raised while it stops
        // is still collected; the assertion message lists every collected error.
        AudioController.stopPlayer();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue(workerErrors.toString(), workerErrors.isEmpty());
    }

    /**
     * setProgress alone does not call onStopTrackingTouch, so the release is sent to the bar's
     * listener by hand and the screen sees both the change and the release.
     */
    private static void drag(View root, int barId, int progress) {
        SeekBar bar = root.findViewById(barId);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * The info view's background must be a ColorDrawable, or the cast throws.
     */
    private static int infoColor(BinAuralActivity activity) {
        return ((ColorDrawable) activity.infoView.getBackground()).getColor();
    }

    /** Frequency of one channel of the binaural track over frames [from, from + frames). */
    private static double hz(short[] samples, int channel, int from, int frames) {
        // Channel 0 is left and 1 right in the interleaved data, matching the left values this
        // file checks on channel 0.
        return AudioCapture.frequency(samples, 2, channel, from, frames);
    }

    /**
     * Capture starts before the Play click so no early write is missed; the wait ends at 10 s, and
     * the length assertion stops a short buffer from being measured.
     */
    private static short[] playBinaural(View root, int seconds) throws InterruptedException {
        AudioCapture capture = AudioCapture.start();
        click(root, R.id.btnBinaural_Play);
        short[] samples = capture.await(seconds * SECOND * 2, 10000);
        capture.stop();
        assertTrue(samples.length >= seconds * SECOND * 2);
        return samples;
    }

    @Test
    public void binauralHeadphonesDialogShowsOnOpenAndClosesOnTap() {
        // setup takes the screen through create, start and resume, after which its headphones
        // dialog is the latest one shown.
        Robolectric.buildActivity(BinAuralActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The click goes to a view in the dialog's own window, not in the screen's.
        click(dialog.getWindow().getDecorView(), R.id.dialog_Use_Headsphones);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void binauralPlayGlidesLeftAndRightPairsOverTheDurationThenStops() throws Exception {
        BinAuralActivity activity = Robolectric.buildActivity(BinAuralActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Left: main 300 by the bar, then the second label is tapped and set to 500 by the bar.
        drag(root, R.id.seekbarBinaural_Left, 300);
        click(root, R.id.tvBin_ValueFr_LeftSecond);
        assertEquals("300", text(root, R.id.tvBin_ValueFr_LeftMain));
        drag(root, R.id.seekbarBinaural_Left, 500);
        // Right: main 600 by +1 from 599, second 600 as well, so the right channel holds 600.
        drag(root, R.id.seekbarBinaural_Right, 599);
        click(root, R.id.btnBinaural_RightPlus1);
        click(root, R.id.tvBin_ValueFr_RightSecond);
        drag(root, R.id.seekbarBinaural_Right, 600);
        drag(root, R.id.seekbarBinaural_Duration, 1);

        // Two seconds of stereo frames cover the one-second rise and, with reverse on, the
        // one-second fall.
        short[] samples = playBinaural(root, 2);
        // During playback the info view is blue; after Stop it turns green, as checked at the end.
        assertEquals(activity.getColor(R.color.colorBlue), infoColor(activity));
        // Playing leaves the entered labels unchanged.
        assertEquals("300", text(root, R.id.tvBin_ValueFr_LeftMain));
        assertEquals("500", text(root, R.id.tvBin_ValueFr_LeftSecond));
        // Duration 1 is one second: the left channel rises 300 -> 500 in it, and with reverse on
        // (the default) falls back 500 -> 300 in the next one. The right channel holds 600.
        assertEquals(310, hz(samples, 0, 0, SECOND / 10), 15);
        // The rise's last tenth spans 480 to 500 and the fall's first tenth 500 to 480, so both
        // average 490.
        assertEquals(490, hz(samples, 0, SECOND * 9 / 10, SECOND / 10), 15);
        assertEquals(490, hz(samples, 0, SECOND, SECOND / 10), 15);
        // The fall's last tenth, 320 to 300, comes back to about 310.
        assertEquals(310, hz(samples, 0, SECOND * 19 / 10, SECOND / 10), 15);
        // Over two full seconds one crossing is 44100 / 88200 = 0.5 Hz, so the held 600 is checked
        // to within 2.
        assertEquals(600, hz(samples, 1, 0, SECOND * 2), 2);

        click(root, R.id.btnBinaural_Stop);
        // After Stop, state 0 and a null track on the shared ToneGenerator show that playback
        // ended and the track was dropped.
        ToneGenerator player = (ToneGenerator) AudioController.player;
        assertEquals(0, player.state);
        assertNull(player.track);
        assertEquals(activity.getColor(R.color.colorGreen), infoColor(activity));
    }

    @Test
    public void binauralGenerateDrawsValuesInRangeAndPlays() throws Exception {
        BinAuralActivity activity = Robolectric.buildActivity(BinAuralActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        drag(root, R.id.seekbarBinaural_Duration, 7);
        AudioCapture capture = AudioCapture.start();
        // Generate both draws new values and starts playback, so the capture must be running
        // before the click.
        click(root, R.id.btnBinaural_Generate);
        short[] samples = capture.await(SECOND * 2, 10000);
        capture.stop();
        // Random values are checked only by range: main in [200, 600), second in [100, 700), and
        // each right value within 20 of its left one.
        assertTrue(activity.leftFrequency >= 200 && activity.leftFrequency < 600);
        assertTrue(activity.leftSecondFrequency >= 100 && activity.leftSecondFrequency < 700);
        assertTrue(Math.abs(activity.rightFrequency - activity.leftFrequency) <= 20);
        assertTrue(Math.abs(activity.rightSecondFrequency - activity.leftSecondFrequency) <= 20);
        assertEquals(String.valueOf(activity.leftFrequency), text(root, R.id.tvBin_ValueFr_LeftMain));
        assertEquals(String.valueOf(activity.rightSecondFrequency), text(root, R.id.tvBin_ValueFr_RightSecond));
        assertEquals("120", text(root, R.id.tvBinaural_ValueDuration));
        // The played frequencies follow the drawn main values within 15 Hz over the first tenth of
        // a second.
        assertEquals(activity.leftFrequency, hz(samples, 0, 0, SECOND / 10), 15);
        assertEquals(activity.rightFrequency, hz(samples, 1, 0, SECOND / 10), 15);
    }

    @Test
    public void binauralFrequencyAndDurationBounds() {
        BinAuralActivity activity = Robolectric.buildActivity(BinAuralActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Main frequency: a release below 80 and -1 at 80 both give 80; +1 stops at 1000.
        drag(root, R.id.seekbarBinaural_Left, 50);
        assertEquals("80", text(root, R.id.tvBin_ValueFr_LeftMain));
        click(root, R.id.btnBinaural_LeftMinus1);
        assertEquals("80", text(root, R.id.tvBin_ValueFr_LeftMain));
        // The bar is moved along with the label, so one clamp sets both to 80.
        assertEquals(80, ((SeekBar) root.findViewById(R.id.seekbarBinaural_Left)).getProgress());
        drag(root, R.id.seekbarBinaural_Left, 1000);
        // At 1000 a +1 would give 1001, which is held at 1000.
        click(root, R.id.btnBinaural_LeftPlus1);
        assertEquals("1000", text(root, R.id.tvBin_ValueFr_LeftMain));
        // Second frequency: below 80 turns it off (0).
        click(root, R.id.tvBin_ValueFr_RightSecond);
        drag(root, R.id.seekbarBinaural_Right, 79);
        assertEquals("0", text(root, R.id.tvBin_ValueFr_RightSecond));
        // Switching back to the main label leaves the stored second value at 0.
        click(root, R.id.tvBin_ValueFr_RightMain);
        assertEquals(0, activity.rightSecondFrequency);
        // Duration: the bar's 0 and -1 at 1 give 1; +1 at 300 stays 300.
        drag(root, R.id.seekbarBinaural_Duration, 0);
        assertEquals("1", text(root, R.id.tvBinaural_ValueDuration));
        click(root, R.id.btnBinaural_DurationMinus1);
        assertEquals("1", text(root, R.id.tvBinaural_ValueDuration));
        drag(root, R.id.seekbarBinaural_Duration, 300);
        click(root, R.id.btnBinaural_DurationPlus1);
        assertEquals("300", text(root, R.id.tvBinaural_ValueDuration));
        // durationValue holds the same 300 the label shows.
        assertEquals(300, activity.durationValue);
    }

    @Test
    public void binauralNoSweepHoldsOrAlternatesPairs() throws Exception {
        BinAuralActivity activity = Robolectric.buildActivity(BinAuralActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        drag(root, R.id.seekbarBinaural_Left, 300);
        click(root, R.id.tvBin_ValueFr_LeftSecond);
        drag(root, R.id.seekbarBinaural_Left, 500);
        // The main label is selected again before No-sweep is switched on.
        click(root, R.id.tvBin_ValueFr_LeftMain);
        drag(root, R.id.seekbarBinaural_Duration, 1);
        // No-sweep with reverse on: no glide, each second alternates main and second.
        click(root, R.id.cbBinaural_NoSweep);
        assertEquals(root.findViewById(R.id.tvBin_ValueFr_LeftMain), activity.leftSelectedLabel);
        short[] samples = playBinaural(root, 2);
        // Over a whole second one crossing is 1 Hz, so a 2 Hz tolerance pins the held value.
        assertEquals(300, hz(samples, 0, 0, SECOND), 2);
        assertEquals(500, hz(samples, 0, SECOND, SECOND), 2);
        // Reverse off with no-sweep on: both second values become 0 and only the mains play.
        click(root, R.id.btnBinaural_Stop);
        click(root, R.id.cbBinaural_Reverse);
        assertEquals("0", text(root, R.id.tvBin_ValueFr_LeftSecond));
        assertEquals("0", text(root, R.id.tvBin_ValueFr_RightSecond));
        samples = playBinaural(root, 2);
        assertEquals(300, hz(samples, 0, 0, SECOND), 2);
        // With reverse off the second second plays 300 again instead of 500.
        assertEquals(300, hz(samples, 0, SECOND, SECOND), 2);
        // The right channel plays the screen's right main value, 407, which this test never
        // changes.
        assertEquals(407, hz(samples, 1, SECOND, SECOND), 2);
    }

    @Test
    public void binauralCloseAndBackReleasePlaybackAndClose() throws Exception {
        ActivityController<BinAuralActivity> controller = Robolectric.buildActivity(BinAuralActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        playBinaural(root, 1);
        // The player's state is read after controller.pause(), so the release may come from Close
        // or from the pause that follows.
        click(root, R.id.btnBinaural_Close);
        assertTrue(controller.get().isFinishing());
        controller.pause();
        assertEquals(0, AudioController.player.state);

        BinAuralActivity activity = Robolectric.buildActivity(BinAuralActivity.class).setup().get();
        playBinaural(activity.getWindow().getDecorView(), 1);
        // Back is checked without any pause call: finishing alone leaves state 0 and no track.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, AudioController.player.state);
        assertNull(((ToneGenerator) AudioController.player).track);
    }

    /**
     * Waits for the current ClickPlayer's thread so its fields are settled before they are read;
     * join gives up after 2 s without failing, and the player is read again from AudioController
     * on each call.
     */
    private static ClickPlayer clickPlayer() throws InterruptedException {
        ClickPlayer player = (ClickPlayer) AudioController.player;
        player.thread.join(2000);
        return player;
    }

    @Test
    public void metronomeTempoByListButtonsAndBar() throws Exception {
        MetronomActivity activity = Robolectric.buildActivity(MetronomActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("60", text(root, R.id.tvMetronom_ValueBeats));
        assertEquals("ADAGIO", text(root, R.id.tvMetronom_NameTemp));
        ListView list = root.findViewById(R.id.listView_Metronom);
        // The tempo list has 12 rows; row 8 sets 120 bpm, named ALLEGRO.
        assertEquals(12, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(8, null, list), 8, 8);
        // Each change is followed by clickPlayer so the player's thread has finished before fields
        // are read.
        clickPlayer();
        assertEquals("120", text(root, R.id.tvMetronom_ValueBeats));
        assertEquals("ALLEGRO", text(root, R.id.tvMetronom_NameTemp));
        assertEquals(120, activity.tempoSeekBar.getProgress());
        click(root, R.id.btnMetronom_Plus1);
        clickPlayer();
        assertEquals("121", text(root, R.id.tvMetronom_ValueBeats));
        // 121 has no tempo name, so the name label shows ----.
        assertEquals("----", text(root, R.id.tvMetronom_NameTemp));
        // The beat interval is 60000 ms divided by bpm: 60000 / 121 = 495 in integer division.
        assertEquals(60000 / 121, activity.beatIntervalMs);
        click(root, R.id.btnMetronom_Minus1);
        // Minus1 returns to 120 bpm, so 60000 / 120 = 500.
        assertEquals(500, clickPlayer().beatIntervalMs);
        // Bounds 10..200: the bar lifts 5 to 10, +1 at 200 stays 200.
        drag(root, R.id.seekbarMetronom, 5);
        // The bar's 5 is lifted to 10 bpm, giving 60000 / 10 = 6000.
        assertEquals(6000, clickPlayer().beatIntervalMs);
        assertEquals("10", text(root, R.id.tvMetronom_ValueBeats));
        drag(root, R.id.seekbarMetronom, 200);
        clickPlayer();
        click(root, R.id.btnMetronom_Plus1);
        // 200 bpm gives 60000 / 200 = 300.
        assertEquals(300, clickPlayer().beatIntervalMs);
        assertEquals("200", text(root, R.id.tvMetronom_ValueBeats));
    }

    @Test
    public void metronomePlaysOneBeatLoopAndCountsPeriodTicks() throws Exception {
        MetronomActivity activity = Robolectric.buildActivity(MetronomActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        drag(root, R.id.seekbarMetronom, 120);
        clickPlayer();
        AudioCapture capture = AudioCapture.start();
        // Play writes one beat into the track; once the thread has ended the capture holds all of
        // it.
        click(root, R.id.btnMetronom_play);
        ClickPlayer player = clickPlayer();
        short[] samples = capture.samples();
        capture.stop();
        // One beat at 120 bpm: 500 ms = 22050 samples, a click at the start and silence after.
        assertEquals(SECOND / 2, samples.length);
        assertEquals(819, samples[0]);
        // 32767 is the largest 16-bit sample, so the click reaches full scale by sample 70, and by
        // sample 200 the beat is silent.
        assertEquals(32767, samples[70]);
        assertEquals(-819, samples[120]);
        assertEquals(0, samples[200]);
        AudioTrack track = player.track;
        // The track keeps playing after the single write, which is how the one beat loops.
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        // The track's period listener fires once per beat; each beat advances the counter.
        new PlaybackListener(player).onPeriodicNotification(track);
        new PlaybackListener(player).onPeriodicNotification(track);
        assertEquals("2", text(root, R.id.tvMetronom_ValueCount));

        click(root, R.id.btnMetronom_stop);
        // Stop ends the player, drops its track and resets the count label to 0.
        assertEquals(0, player.state);
        assertNull(player.track);
        assertEquals("0", text(root, R.id.tvMetronom_ValueCount));
    }

    @Test
    public void metronomeVolumeBarSetsStreamVolumeAndCloseBackRelease() throws Exception {
        ActivityController<MetronomActivity> controller = Robolectric.buildActivity(MetronomActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        AudioManager audioManager = controller.get().getSystemService(AudioManager.class);
        // Bar 0 still leaves the music stream at volume 1, so the bar's lower end is held at 1,
        // while 7 sets 7 directly.
        drag(root, R.id.seekbarVolume, 0);
        assertEquals(1, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(root, R.id.seekbarVolume, 7);
        assertEquals(7, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        click(root, R.id.btnMetronom_play);
        clickPlayer();
        click(root, R.id.btnMetronom_Close);
        assertTrue(controller.get().isFinishing());
        controller.pause();
        // After Close and pause the ClickPlayer no longer holds a track.
        assertNull(clickPlayer().track);

        MetronomActivity activity = Robolectric.buildActivity(MetronomActivity.class).setup().get();
        click(activity.getWindow().getDecorView(), R.id.btnMetronom_play);
        clickPlayer();
        // Back releases the track as well, with no pause call.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(clickPlayer().track);
    }
}
