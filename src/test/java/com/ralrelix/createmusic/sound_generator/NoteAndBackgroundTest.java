/*
 * Robolectric tests for the main screen's note table dialog, the adding of notes, the
 * background-playback option and the notification shown when the screen pauses during playback.
 * Before each test the static tone stores are emptied, AppFlags.enabled is switched on, the shared
 * players are cleared and an AudioCapture is started. After each test the capture stops, playback
 * is released and the render and preview threads are joined. main() builds the activity with a
 * "Launch" extra, and click() idles the main looper so that work the click posts has run before
 * the assertions.
 */
package com.ralrelix.createmusic.sound_generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import app.audio.synth.MultiVoicePlayer;
import app.generator.AppFlags;
import app.generator.AudioController;
import app.generator.PlaybackHelper;
import app.generator.ToneRepository;
import app.generator.ToneStates;
import c.c.a.a.notetable.NoteList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioTrackWithShorts.class)
public class NoteAndBackgroundTest {
    /**
     * Started in reset() so that any test can wait for, or count, the samples that playback
     * writes.
     */
    private AudioCapture capture;

    @Before
    public void reset() {
        ToneRepository.tones.clear();
        ToneStates.states.clear();
        // The background-option test switches this flag off, so it is switched back on for each
        // test.
        AppFlags.enabled = true;
        AudioController.player = null;
        AudioController.toneGenerator = null;
        capture = AudioCapture.start();
    }

    @After
    public void release() throws InterruptedException {
        capture.stop();
        // Both threads are read before PlaybackHelper.release(), so that they can still be joined
        // after it.
        Thread render = MultiVoicePlayer.playbackThread;
        Thread preview = AudioController.toneGenerator == null ? null : AudioController.toneGenerator.thread;
        PlaybackHelper.release();
        for (Thread thread : new Thread[] {render, preview}) {
            // Waits up to two seconds for each thread, so that neither writes into the next test's
            // capture.
            if (thread != null) thread.join(2000);
        }
    }

    private static ActivityController<MainActivity> main(int launchCount) {
        // The launch count travels as the "Launch" extra; the add test passes 5 and expects it to
        // become 0.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Launch", launchCount)).setup();
    }

    private static View click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static Dialog openNotes(MainActivity activity) {
        click(activity, R.id.btnMain_Note);
        // Takes the latest dialog to be the note table that the button just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static String cell(ListView list, int position, int id) {
        // Builds a fresh row view for the position and reads the text of the given view.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void noteDialogListsShippedNotesWithA4Selected() {
        MainActivity activity = main(0).get();
        // 88 notes ship, from A0 at row 0 to C8 at row 87.
        assertEquals(88, NoteList.notes.size());
        Dialog dialog = openNotes(activity);
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.listTable_Demo);
        assertEquals(88, list.getAdapter().getCount());
        // A4 at row 48 starts checked; its shown number is 49, one more than its row.
        assertEquals(48, list.getCheckedItemPosition());
        assertEquals("49", cell(list, 48, R.id.numer));
        assertEquals("A4", cell(list, 48, R.id.title_nota));
        assertEquals("440.0", cell(list, 48, R.id.frequency));
        assertEquals("A0", cell(list, 0, R.id.title_nota));
        assertEquals("C8", cell(list, 87, R.id.title_nota));

        dialog.findViewById(R.id.btnTableNotes_Close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappedNotePlaysOneSecondAtItsFrequency() throws Exception {
        MainActivity activity = main(0).get();
        ListView list = openNotes(activity).findViewById(R.id.listTable_Demo);
        // Row 51 is C5, 523.25 Hz.
        list.performItemClick(list.getChildAt(0), 51, list.getItemIdAtPosition(51));
        short[] samples = capture.await(44100, 5000);
        assertEquals(44100, samples.length);
        // A tap plays one second, exactly 44100 samples, whose measured pitch must be within 3 Hz
        // of C5.
        assertEquals(523.25, AudioCapture.frequency(samples, 1, 0, 200, 43000), 3);
    }

    @Test
    public void addPutsTruncatedNoteIntoMainListAndOpensAboutOnce() {
        MainActivity activity = main(5).get();
        Dialog dialog = openNotes(activity);
        ListView list = dialog.findViewById(R.id.listTable_Demo);
        // Row 39 is C4, 261.6255... Hz, stored truncated to 261.62.
        list.performItemClick(null, 39, list.getItemIdAtPosition(39));
        dialog.findViewById(R.id.btnTableNotes_Add).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The default tone plus the added note make two tones, and ToneStates grows with them.
        assertEquals(2, ToneRepository.getToneCount());
        assertEquals(261.62, ToneRepository.getFrequency(1), 1e-9);
        assertEquals("sine", ToneRepository.getWaveform(1));
        assertEquals(2, ToneStates.states.size());
        assertEquals("Note added. Frequency Hz = 261.62", ShadowToast.getTextOfLatestToast());
        ListView mainList = activity.findViewById(R.id.lvMain_listsound);
        assertEquals("261.62", cell(mainList, 1, R.id.content_frMain));
        Dialog about = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, about);
        assertTrue(about.isShowing());
        // With a launch count of 5, the first add opens a separate about dialog and sets the count
        // to 0.
        assertEquals(0, activity.launchCount);

        // The second Add adds the default of the last tap again, without another about dialog.
        dialog.findViewById(R.id.btnTableNotes_Add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ToneRepository.getToneCount());
        // The latest dialog is still the same about dialog, so the second add opened no new one.
        assertSame(about, ShadowDialog.getLatestDialog());
    }

    @Test
    public void addStopsAtTenTones() {
        MainActivity activity = main(0).get();
        for (int i = 1; i < 9; i++) {
            ToneRepository.addTone(300 + i, "sine", 0, 100);
            // States are added alongside the tones to keep the two stores the same length; with
            // the default row there are now nine.
            ToneStates.states.add(1);
        }
        Dialog dialog = openNotes(activity);
        View add = dialog.findViewById(R.id.btnTableNotes_Add);
        add.performClick();
        assertEquals(10, ToneRepository.getToneCount());
        // With no tap, Add uses the checked A4 at 440.0 and fills the tenth place.
        assertEquals(440.0, ToneRepository.getFrequency(9), 0);
        add.performClick();
        assertEquals(10, ToneRepository.getToneCount());
        // An add on a full list adds nothing and closes the dialog.
        assertFalse(dialog.isShowing());

        click(activity, R.id.btnMain_Note);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // With a full list, the note button opens no new dialog and shows a toast instead.
        assertEquals("Full project.\nMaximum of 10 frequencies", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundOptionIsStoredAndReadBack() {
        ActivityController<MainActivity> controller = main(0);
        MainActivity activity = controller.get();
        click(activity, R.id.btnMain_SetModePlay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(R.id.chbSetModePlay_BackGroundPlay);
        assertTrue(box.isChecked());
        box.performClick();
        dialog.findViewById(R.id.btnSetChannel_OK).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppFlags.enabled);
        // OK with the box unchecked switches the option off in both AppFlags and the activity's
        // backPlay.
        assertFalse(activity.backPlay);
        controller.pause().stop().destroy();

        AppFlags.enabled = true;
        MainActivity next = main(0).get();
        assertFalse(AppFlags.enabled);
        // A new activity reads the stored option back as off, even though AppFlags was set on
        // before it was built.
        assertFalse(next.backPlay);
        click(next, R.id.btnMain_SetModePlay);
        dialog = ShadowDialog.getLatestDialog();
        box = dialog.findViewById(R.id.chbSetModePlay_BackGroundPlay);
        assertFalse(box.isChecked());
        box.performClick();
        dialog.findViewById(R.id.btnSetChannel_Cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppFlags.enabled);
        // Cancel drops the recheck, so the option stays off.
        assertFalse(next.backPlay);
    }

    @Test
    public void pausingWhilePlayingPostsNotificationAndServiceStopsIt() throws Exception {
        ActivityController<MainActivity> controller = main(0);
        MainActivity activity = controller.get();
        click(activity, R.id.btnMain_play);
        // Play sets the player to state 2; this test then pauses with the option on, as reset()
        // leaves it.
        assertEquals(2, AudioController.player.state);
        controller.pause();

        ShadowNotificationManager manager = notifications(activity);
        assertNotNull(((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("SOUND_SERVICE"));
        Notification notification = manager.getNotification(null, 1);
        assertNotNull(notification);
        assertEquals("SOUND_SERVICE", notification.getChannelId());
        assertEquals(1, notification.actions.length);
        assertEquals("stop background playback", notification.actions[0].title.toString());
        Intent service = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // The notification's one action points at PlayBackService.
        assertEquals(PlayBackService.class.getName(), service.getComponent().getClassName());
        // The player goes on writing after the pause.
        int written = capture.samples().length;
        // Waits for at least one more second of samples than before the pause.
        assertTrue(capture.await(written + 44100, 5000).length > written);

        PlayBackService playBack = Robolectric.buildService(PlayBackService.class, service)
                .create().startCommand(0, 1).get();
        assertEquals(0, AudioController.player.state);
        assertNull(manager.getNotification(null, 1));
        // Starting the service stops the player (state 0), removes notification 1 and stops the
        // service itself.
        assertTrue(shadowOf(playBack).isStoppedBySelf());
    }

    @Test
    public void startingTheScreenCancelsTheNotification() {
        ActivityController<MainActivity> controller = main(0);
        click(controller.get(), R.id.btnMain_play);
        controller.pause().stop();
        ShadowNotificationManager manager = notifications(controller.get());
        assertNotNull(manager.getNotification(null, 1));
        controller.restart();
        // Restarting the screen removes the notification and leaves the player stopped.
        assertNull(manager.getNotification(null, 1));
        assertEquals(0, AudioController.player.state);
    }

    @Test
    public void pausingWithOptionOffStopsPlayback() {
        ActivityController<MainActivity> controller = main(0);
        MainActivity activity = controller.get();
        // onCreate reads the stored option (default on); switch it off through the dialog.
        click(activity, R.id.btnMain_SetModePlay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chbSetModePlay_BackGroundPlay)).setChecked(false);
        dialog.findViewById(R.id.btnSetChannel_OK).performClick();
        click(activity, R.id.btnMain_play);
        assertEquals(2, AudioController.player.state);
        controller.pause();
        assertEquals(0, AudioController.player.state);
        // With the option off, pausing stops the player and posts no notification.
        assertNull(notifications(activity).getNotification(null, 1));
    }
}
