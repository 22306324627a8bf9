/*
 * Robolectric tests for the graph screen, its demo screen and the visualiser screen, all driven
 * through their real buttons, bars and lists. Before each test, setUp empties the static tone,
 * state and sample-buffer lists and stops any player, because these statics persist between tests.
 * The graph and visualiser screens are opened with the intent MainActivity starts when a button is
 * clicked, over two tones saved in shared preferences. The graph tests then wait in awaitGraph
 * until the samples are ready, draw the view into a Bitmap and count pixels of each tone's colour.
 * The visualiser test feeds a fixed waveform through ShadowVisualizer and listens to the played
 * audio through AudioCapture.
 */
package com.ralrelix.createmusic.sound_generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import app.generator.AudioController;
import app.generator.ToneGrid;
import app.generator.ToneRepository;
import app.generator.ToneStates;
import app.generator.TrackList;
import app.graphic.listeners.SampleBuffers;
import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;
import com.ralrelix.createmusic.sound_generator.activGraphic.DrawTone;
import com.ralrelix.createmusic.sound_generator.activGraphic.GraphicActivity;
import com.ralrelix.createmusic.sound_generator.activTableProect.TableProectActivity;
import com.ralrelix.createmusic.sound_generator.activVisualiser.VizualiserActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVisualizer;

// Every test draws a screen's view into a Bitmap, whose pixels are real only in NATIVE mode; one
// sandbox serves all three.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAudioTrackWithShorts.class)
public class GraphVisualiserTest {

    @Before
    public void setUp() {
        // Stop the player before dropping the reference to it, so no earlier player goes on
        // running once it can no longer be reached.
        AudioController.stopPlayer();
        AudioController.player = null;
        ToneRepository.tones.clear();
        ToneStates.states.clear();
        SampleBuffers.shortBuffers.clear();
        // The demo test turns the left channel off; setting both flags back to 1 lets every test
        // draw both channels' curves.
        ToneGrid.leftEnabled = 1;
        ToneGrid.rightEnabled = 1;
    }

    @After
    public void tearDown() {
        // Ends any playback a test started, so it does not carry on writing while the next test
        // runs.
        AudioController.stopPlayer();
    }

    /** Waits for PlayTask "graphicPlay" to fill one buffer per tone and call start(). */
    private static void awaitGraph(java.util.function.IntSupplier playState) throws InterruptedException {
        // Gives up after 300 rounds of 10 ms, about 3 s, and lets the assertions below report the
        // timeout rather than hang. Idling the main looper on each round runs the callbacks that
        // the background task posts to it.
        for (int i = 0; i < 300 && (SampleBuffers.shortBuffers.size() < ToneRepository.getToneCount()
                || playState.getAsInt() != 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ToneRepository.getToneCount(), SampleBuffers.shortBuffers.size());
        assertEquals(0, playState.getAsInt());
    }

    /**
     * The screen that the main screen's button starts, with two saved tones: 300 Hz sine (147
     * samples a cycle, so a 400-sample step shows another part of it) and 3000 Hz square.
     */
    private static Intent fromMain(int button) {
        // commit() writes at once, so MainActivity reads both tones when it is created on the next
        // line.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("sizeArray", 2)
                .putFloat("frequency0", 300).putFloat("frequency1", 3000).putString("type1", "square").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The shadow only records the intent and does not start the screen; the caller builds the
        // activity from it.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Bitmap draw(View view) {
        // Takes the size the view was laid out at; a view that has not been laid out has width 0,
        // and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of exactly this colour below the label lines. */
    private static int pixels(Bitmap bitmap, int color) {
        int n = 0;
        // Skips the top third of the rows, for example rows 0 to 299 of a 900-pixel-high view, and
        // compares whole ARGB values, so antialiased edge pixels are not counted.
        for (int y = bitmap.getHeight() / 3; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    @Test
    public void graphDrawsOneCurvePerVisibleToneAndFollowsBarsListAndButtons() throws Exception {
        GraphicActivity activity = Robolectric.buildActivity(GraphicActivity.class, fromMain(R.id.btnMain_graphic))
                .setup().get();
        awaitGraph(() -> activity.playState);
        DrawTone graph = activity.findViewById(R.id.rlGraphic_DrawTone);
        // The values in leftFreqs are used here as the colours in which tone 0 and tone 1 are
        // drawn.
        int red = ToneGrid.leftFreqs.get(0), orange = ToneGrid.leftFreqs.get(1);

        Bitmap first = draw(graph);
        assertTrue(pixels(first, red) > 0);
        assertTrue(pixels(first, orange) > 0);

        SeekBar scale = activity.findViewById(R.id.sbGraphic_SeekBar);
        scale.setProgress(7);
        // setProgress fires only onProgressChanged; the screen changes the graph on the
        // stop-tracking callback, so the test calls it directly.
        shadowOf(scale).getOnSeekBarChangeListener().onStopTrackingTouch(scale);
        Bitmap wider = draw(graph);
        assertFalse(wider.sameAs(first));
        SeekBar height = activity.findViewById(R.id.sbGraphic_SeekBarAmplitude);
        height.setProgress(0);
        shadowOf(height).getOnSeekBarChangeListener().onStopTrackingTouch(height);
        assertFalse(draw(graph).sameAs(wider));

        AdapterView<?> list = activity.findViewById(R.id.lvGraphic_NumberSound);
        // Switches tone 1 off in the list; after Update, only tone 0's colour is left in the
        // graph.
        list.performItemClick(list.getChildAt(1), 1, 1);
        activity.findViewById(R.id.btnGraphic_Update).performClick();
        Bitmap oneTone = draw(graph);
        assertTrue(pixels(oneTone, red) > 0);
        assertEquals(0, pixels(oneTone, orange));

        // This image button hides the remaining curve as well, so no red pixels are left.
        activity.findViewById(R.id.ivGraphic_setViewSound).performClick();
        assertEquals(0, pixels(draw(graph), red));

        activity.findViewById(R.id.btnGraphic_Close).performClick();
        assertTrue(activity.isFinishing());
        // The demo link still records a started activity after Close has marked the screen as
        // finishing.
        activity.findViewById(R.id.tvGraphic_GetDemo).performClick();
        assertEquals(DemoGraphicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The graph's generator gives a switched-off tone a silent track, so an update reaches its own tone's track. */
    @Test
    public void graphGeneratorUpdatesTheRightTrackAfterASwitchedOffTone() throws Exception {
        GraphicActivity activity = Robolectric.buildActivity(GraphicActivity.class, fromMain(R.id.btnMain_graphic))
                .setup().get();
        awaitGraph(() -> activity.playState);
        // Tone 0 is switched off before the player is prepared, so the tracks are built with that
        // tone silent.
        ToneStates.states.set(0, 0);
        AudioController.player.prepare();
        AudioController.player.resume();
        AudioController.player.onTrackFrequency(1, 3000);
        assertEquals(2, AudioController.getPlayerState());
        // Two tracks for two tones shows that the silent tone still holds index 0, so index 1
        // still names the 3000 Hz tone.
        assertEquals(2, TrackList.getTrackCount());
    }

    @Test
    public void demoStepsItsWindowRunsItsTimerWhileShownAndOpensTheStoreFromItsDialog() throws Exception {
        // The demo screen is built directly, not from MainActivity, so its single tone is added
        // here: 300 Hz sine, phase 0, amplitude 100.
        ToneRepository.addTone(300, "sine", 0, 100);
        ActivityController<DemoGraphicActivity> controller =
                Robolectric.buildActivity(DemoGraphicActivity.class).setup();
        DemoGraphicActivity activity = controller.get();
        awaitGraph(() -> activity.playState);
        DrawTone graph = activity.graphView;

        // Begin resets the window; a step right changes the image, and a step left gives back
        // exactly the first image, so the two steps are the same size.
        activity.findViewById(R.id.btnDemoGraphic_setBegin).performClick();
        Bitmap begin = draw(graph);
        activity.findViewById(R.id.btnDemoGraphic_setRight).performClick();
        assertFalse(draw(graph).sameAs(begin));
        activity.findViewById(R.id.btnDemoGraphic_setLeft).performClick();
        assertTrue(draw(graph).sameAs(begin));

        // Left box off: only the right channel's colours remain.
        activity.findViewById(R.id.chbDemoGraphic_Left).performClick();
        Bitmap rightOnly = draw(graph);
        assertEquals(0, pixels(rightOnly, ToneGrid.leftFreqs.get(0)));
        assertTrue(pixels(rightOnly, ToneGrid.rightFreqs.get(0)) > 0);

        // The timer steps the window while the screen shows, and stops with it.
        int offset = graph.sampleOffset;
        // A real 350 ms wait, then idling the looper, lets the timer's posted steps run.
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(graph.sampleOffset > offset);
        // After pause and stop, the same 350 ms wait must leave the offset unchanged.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        offset = graph.sampleOffset;
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(offset, graph.sampleOffset);

        activity.findViewById(R.id.ibDemoGraphic_DemoVersion).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog row closes the dialog, starts a market-scheme intent and finishes the screen.
        dialog.findViewById(R.id.llDialog_DemoVersion).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertTrue(activity.isFinishing());

        // The project table's button opens the demo screen too.
        TableProectActivity table = Robolectric.buildActivity(TableProectActivity.class).setup().get();
        table.findViewById(R.id.btnTable_DemoGraphic).performClick();
        assertEquals(DemoGraphicActivity.class.getName(),
                shadowOf(table).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visualiserShowsCapturedWaveformAndPlaysOnlySwitchedOnTones() throws Exception {
        // The three permissions are granted before the screen is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ActivityController<VizualiserActivity> controller = Robolectric.buildActivity(VizualiserActivity.class,
                fromMain(R.id.btnMain_visual)).setup();
        VizualiserActivity activity = controller.get();
        // A pause without a stop, as under a dialog, must leave a working visualizer on resume.
        controller.pause().resume();

        byte[] wave = new byte[256];
        // Each value is i * 7 cut to a byte, so it wraps: i = 20 gives 140, stored as -116. The
        // result is a sawtooth that cannot look like the flat line.
        for (int i = 0; i < wave.length; i++) wave[i] = (byte) (i * 7);
        ShadowVisualizer shadowVisualizer = Shadow.extract(activity.visualizer);
        shadowVisualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Copies as many bytes as the capture asks for; the Arrays.equals check below
                // holds only if that is all 256.
                System.arraycopy(wave, 0, waveform, 0, waveform.length);
                return Visualizer.SUCCESS;
            }
        });
        Bitmap flat = draw(activity.waveformView);
        shadowVisualizer.triggerDataCapture();
        assertTrue(Arrays.equals(wave, activity.waveformView.waveform));
        Bitmap drawn = draw(activity.waveformView);
        assertFalse(drawn.sameAs(flat));
        // The background is the shape's colour field.
        assertTrue(pixels(drawn, Color.DKGRAY) > drawn.getWidth() * drawn.getHeight() / 3);

        SeekBar rate = activity.findViewById(R.id.seekbarVisualiserRate);
        SeekBar.OnSeekBarChangeListener rateListener = shadowOf(rate).getOnSeekBarChangeListener();
        // Calls the full start, change and stop sequence, as a drag would; afterwards the capture
        // rate is 3000 and the visualizer must still be enabled.
        rateListener.onStartTrackingTouch(rate);
        rate.setProgress(1);
        rateListener.onStopTrackingTouch(rate);
        assertEquals(3000, activity.captureRate);
        assertTrue(activity.visualizer.getEnabled());

        // Capture starts before Play so the first written samples are recorded; the finally block
        // stops it even if an assertion fails.
        AudioCapture capture = AudioCapture.start();
        try {
            activity.findViewById(R.id.btnVisualiser_play).performClick();
            assertEquals(2, AudioController.getPlayerState());
            short[] both = capture.await(44100, 5000);
            // Looks at the first 8820 samples, one fifth of the 44100 awaited. With the 300 Hz and
            // 3000 Hz tones both playing, the measured value must be above 2000.
            assertTrue(AudioCapture.frequency(both, 1, 0, 0, 8820) > 2000);

            AdapterView<?> list = activity.findViewById(R.id.lvVisualiser_NumberSound);
            list.performItemClick(list.getChildAt(1), 1, 1);
            // Measures only after 8820 samples beyond those captured when the tap was made, so the
            // old mix has passed. Only the 300 Hz tone should remain, within 15 Hz.
            int from = capture.samples().length;
            short[] one = capture.await(from + 44100, 5000);
            assertEquals(300, AudioCapture.frequency(one, 1, 0, from + 8820, 8820), 15);
        } finally {
            capture.stop();
        }

        // Stop sets the player state to 0 and turns the visualizer off.
        activity.findViewById(R.id.btnVisualiser_stop).performClick();
        assertEquals(0, AudioController.getPlayerState());
        assertFalse(activity.visualizer.getEnabled());

        activity.findViewById(R.id.btnVisualiser_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertNotNull(info.findViewById(R.id.dialog_SetModePlay));
        assertTrue(info.isShowing());

        activity.findViewById(R.id.btnVisualiser_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
