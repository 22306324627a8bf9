/*
 * Robolectric tests of projects moving between the main screen and TableProectActivity. setUp
 * empties the static tone lists, grants the three permissions, points external storage at a new
 * temporary directory and runs AsyncTask background work inline. Tests follow a fixed order of
 * helpers. projectMenu opens the project dialog and presses one button. openTable stops the main
 * screen and builds the table from the started intent. returnToMain destroys the table, delivers
 * its result and restarts the main screen. Sound is checked through ShadowAudioTrackWithShorts and
 * AudioCapture.
 */
package com.ralrelix.createmusic.sound_generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.generator.AudioController;
import app.generator.PlaybackHelper;
import app.generator.ToneRepository;
import app.generator.ToneStates;
import app.sound.table.ProjectCache;
import app.sound.table.ProjectList;
import com.ralrelix.createmusic.sound_generator.activTableProect.TableProectActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Projects saved, listed, opened, deleted, played and recorded; the table's store links and about. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioTrackWithShorts.class)
public class ProjectsTest {
    /**
     * STORE is the path shared by the store links: the share text is WEB plus STORE, and Rate uses
     * the market scheme plus STORE.
     */
    private static final String STORE = "details?id=com.example.toneapp.sound_generator";
    private static final String WEB = "https://play.google.com/store/apps/";
    /**
     * A new temporary directory each test, so recordings and their folder come from this test
     * only.
     */
    private File storage;
    /**
     * Both controllers are kept so the tests can drive each lifecycle. tableController is set by
     * openTable and read by returnToMain.
     */
    private ActivityController<MainActivity> mainController;
    private ActivityController<TableProectActivity> tableController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // These lists are static and are emptied before each test, so tones from an earlier test
        // do not show up in counts.
        ToneRepository.tones.clear();
        ToneStates.states.clear();
        ProjectCache.tones.clear();
        // The permissions are granted before the main screen is built, so the Project button opens
        // the project dialog directly rather than the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        storage = Files.createTempDirectory("storage").toFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // The projects' AsyncTasks run their background part at once; onPostExecute is still posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
    }

    @After
    public void tearDown() {
        PlaybackHelper.release();
    }

    private static void click(View view) {
        // performClick calls the listener even on a disabled view, so the assert keeps tests from
        // pressing a button a user could not. Idling then runs posted work, such as onPostExecute.
        assertTrue(view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Project button, then one of its dialog's buttons; returns the intent the main screen starts. */
    private Intent projectMenu(int buttonId) {
        main.findViewById(R.id.btnMain_project).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "Save this" is offered only for a project that exists.
        assertEquals(main.stateProject.equals("exist_projects") ? View.VISIBLE : View.GONE,
                dialog.findViewById(R.id.btn_savethisproject).getVisibility());
        // After the click, the dialog must be closed. The next started activity is the table, or
        // null for New.
        click(dialog.findViewById(buttonId));
        assertFalse(dialog.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }

    /** The table comes to the front; the main screen goes to the back. */
    private TableProectActivity openTable(Intent intent) {
        assertEquals(TableProectActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is paused and stopped as if covered by the table; returnToMain depends
        // on this to restart it.
        mainController.pause().stop();
        tableController = Robolectric.buildActivity(TableProectActivity.class, intent).setup();
        return tableController.get();
    }

    /** The finished table hands its result back (before onRestart, as for targetSdk 30); main comes back. */
    private void returnToMain(Intent started) {
        TableProectActivity table = tableController.get();
        assertTrue(table.isFinishing());
        // The table is destroyed before its result is delivered.
        tableController.pause().stop().destroy();
        shadowOf(main).receiveResult(started, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
        mainController.restart().resume();
    }

    private static void selectRow(TableProectActivity table, int position) {
        ListView list = table.findViewById(R.id.list_project);
        // performItemClick needs a row view, so a fresh one is built from the adapter rather than
        // relying on laid-out children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    private static String rowText(ListView list, int position, int id) {
        // Reads a text from a freshly built row, for the same reason as selectRow.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void saveAsNewTwiceListsBothProjects() {
        // The main screen starts with one tone, so saving succeeds without adding one.
        Intent first = projectMenu(R.id.btn_savenewproject);
        assertEquals("The project has been saved", ShadowToast.getTextOfLatestToast());
        // Project ids count up from 1: the first save sends 1, the second 2.
        assertEquals(1, first.getIntExtra("id_project", 0));
        click(openTable(first).findViewById(R.id.btnTable_exit));
        returnToMain(first);
        // The table's result carried the project back, so main now holds id 1 in the
        // existing-project state.
        assertEquals(1, main.idProject);
        assertEquals("exist_projects", main.stateProject);

        // A tone is added between saves. Save as new then gets id 2 rather than overwriting
        // project 1.
        main.findViewById(R.id.btnMain_PlusTone).performClick();
        Intent second = projectMenu(R.id.btn_savenewproject);
        assertEquals(2, second.getIntExtra("id_project", 0));
        ListView list = openTable(second).findViewById(R.id.list_project);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 shows number 2 and its id label. The date is only checked to be non-empty.
        assertEquals("2", rowText(list, 1, R.id.numer_project));
        assertEquals("Project: ID-2", rowText(list, 1, R.id.id_project));
        assertFalse(rowText(list, 1, R.id.date_project).isEmpty());
    }

    @Test
    public void newProjectClearsListAndOpenLoadsSavedTonesBack() {
        main.findViewById(R.id.btnMain_PlusTone).performClick();
        projectMenu(R.id.btn_savenewproject);
        // New starts no activity and empties the main list.
        assertNull(projectMenu(R.id.btn_newproject));
        ListView list = main.findViewById(R.id.lvMain_listsound);
        assertEquals(0, list.getAdapter().getCount());
        main.findViewById(R.id.btnMain_PlusTone).performClick();
        // The unsaved one-tone list is not saved. The table opens only to pick project 1.
        Intent started = projectMenu(R.id.btn_nosave);
        TableProectActivity table = openTable(started);
        selectRow(table, 0);
        click(table.findViewById(R.id.btnTable_open));
        // Opening project 1 replaces the one unsaved tone with the two saved ones. Row 1 is the
        // tone the + button added, 444.0.
        returnToMain(started);
        assertEquals(1, main.idProject);
        assertEquals("exist_projects", main.stateProject);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("444.0", rowText(list, 1, R.id.content_frMain));
        assertEquals("id project : 1", ((TextView) main.findViewById(R.id.tvMain_Parametr)).getText().toString());
    }

    @Test
    public void saveThisOverwritesCurrentProject() {
        Intent first = projectMenu(R.id.btn_savenewproject);
        click(openTable(first).findViewById(R.id.btnTable_exit));
        returnToMain(first);
        main.findViewById(R.id.btnMain_PlusTone).performClick();
        Intent again = projectMenu(R.id.btn_savethisproject);
        // Save this keeps id 1.
        assertEquals(1, again.getIntExtra("id_project", 0));
        TableProectActivity table = openTable(again);
        // A single row shows that project 1 was overwritten, not saved a second time.
        assertEquals(1, table.savedProjects.getCount());
        selectRow(table, 0);
        // Play loads the selected project into ProjectCache. Its two tones, with 444.0 at index 1,
        // are the overwritten version.
        click(table.findViewById(R.id.btnTable_play));
        assertEquals(2, ProjectCache.tones.size());
        assertEquals(444.0, ProjectCache.getByIndex(1), 0.0);
    }

    @Test
    public void noSaveOpensEmptyTableWhoseExitLeavesAnEmptyNewProject() {
        Intent started = projectMenu(R.id.btn_nosave);
        // The default of -1 makes sure a 0 was really sent.
        assertEquals(0, started.getIntExtra("id_project", -1));
        assertEquals("new_projects", started.getStringExtra("state_project"));
        TableProectActivity table = openTable(started);
        // Delete, Stop, Record and Stop Record are disabled while no project is selected or
        // playing.
        assertFalse(table.findViewById(R.id.btnTable_delete).isEnabled());
        assertFalse(table.findViewById(R.id.btnTable_stop).isEnabled());
        assertFalse(table.findViewById(R.id.btnTable_record).isEnabled());
        assertFalse(table.findViewById(R.id.btnTable_StopRecord).isEnabled());
        // Play without a selected project does nothing.
        click(table.findViewById(R.id.btnTable_play));
        assertFalse(table.findViewById(R.id.btnTable_stop).isEnabled());
        click(table.findViewById(R.id.btnTable_exit));
        returnToMain(started);
        // Leaving the table with no project gives the main screen an empty tone list.
        assertEquals(0, ToneRepository.getToneCount());
        // With an empty list the project button only shows a toast and saves nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is captured before the click to show that no new dialog opens.
        main.findViewById(R.id.btnMain_project).performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Empty project. Add tone.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ProjectList(main).getCount());
    }

    @Test
    public void deleteRemovesProjectFromListAndDatabase() {
        // The first save stays on the main screen; the second opens the table with both projects.
        projectMenu(R.id.btn_savenewproject);
        TableProectActivity table = openTable(projectMenu(R.id.btn_savenewproject));
        ListView list = table.findViewById(R.id.list_project);
        assertEquals(2, list.getAdapter().getCount());
        selectRow(table, 0);
        // performClick is used directly, not click(), so the looper is not idled and the check
        // below still sees the old row count.
        table.findViewById(R.id.btnTable_delete).performClick();
        // The list's row goes only when the task is back on the UI thread.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // Row 0, project 1, is gone and project 2 moves up.
        assertEquals("Project: ID-2", rowText(list, 0, R.id.id_project));
        assertEquals(1, new ProjectList(table).getCount());
    }

    @Test
    public void playPlaysProjectTonesThenStopStops() throws Exception {
        // Tone 0 is saved at 441 Hz and then changed to 882 Hz on the main screen. Hearing 441 Hz
        // shows Play uses the saved project.
        ToneRepository.setFrequency(0, 441);
        TableProectActivity table = openTable(projectMenu(R.id.btn_savenewproject));
        ToneRepository.setFrequency(0, 882);
        selectRow(table, 0);
        AudioCapture capture = AudioCapture.start();
        click(table.findViewById(R.id.btnTable_play));
        short[] samples = capture.await(44100, 5000);
        capture.stop();
        // The player state is 2 during playback and 0 after Stop. The measured frequency may be
        // off by 5 Hz.
        assertEquals(2, AudioController.getPlayerState());
        assertEquals(441.0, AudioCapture.frequency(samples, 1, 0, 4410, 22050), 5.0);
        // Record becomes enabled only once a project plays.
        assertTrue(table.findViewById(R.id.btnTable_record).isEnabled());
        click(table.findViewById(R.id.btnTable_stop));
        assertEquals(0, AudioController.getPlayerState());
    }

    /** A saved project opened in the table, played, and recorded. */
    private TableProectActivity recording() {
        TableProectActivity table = openTable(projectMenu(R.id.btn_savenewproject));
        selectRow(table, 0);
        click(table.findViewById(R.id.btnTable_play));
        click(table.findViewById(R.id.btnTable_record));
        // Record is enabled only while playing, so play comes first.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(table.recordingSession.recorder).getState());
        return table;
    }

    @Test
    public void recordThenStopRecordShowsSaveDialog() {
        TableProectActivity table = recording();
        MediaRecorder recorder = table.recordingSession.recorder;
        // Starting the recording created this folder under the temporary storage.
        File folder = new File(storage, "Multi-Wave Sound Generator");
        assertTrue(folder.isDirectory());
        click(table.findViewById(R.id.btnTable_StopRecord));
        // Stop Record releases the recorder and drops it from the session.
        assertNull(table.recordingSession.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(folder.getPath(), ((TextView) dialog.findViewById(R.id.dialog_pathdir)).getText().toString());
        String name = ((TextView) dialog.findViewById(R.id.dialog_namesound)).getText().toString();
        // The file name starts with the project id, 1 here. The part between the brackets is not
        // checked.
        assertTrue(name, name.startsWith("id-1(") && name.endsWith(").3gp"));
        assertEquals(new File(folder, name).getPath(), shadowOf(recorder).getOutputPath());
    }

    @Test
    public void pendingRecordingEndsWithPlayAndWithLeavingTheScreen() {
        TableProectActivity table = recording();
        MediaRecorder recorder = table.recordingSession.recorder;
        // Play during a recording ends it with the save dialog, then plays again.
        click(table.findViewById(R.id.btnTable_play));
        // Play during a recording released the running recorder first.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        Dialog saveDialog = ShadowDialog.getLatestDialog();
        assertTrue(saveDialog.isShowing() && saveDialog.findViewById(R.id.dialog_namesound) != null);
        // Then playback resumed with state 2.
        assertEquals(2, AudioController.getPlayerState());
        click(table.findViewById(R.id.btnTable_record));
        // The second Record made a new recorder; this is the one the pause must release.
        recorder = table.recordingSession.recorder;
        // Leaving the screen ends it without a dialog and stops the playback.
        tableController.pause();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        // The same dialog object means no new save dialog appeared.
        assertSame(saveDialog, ShadowDialog.getLatestDialog());
        assertEquals(0, AudioController.getPlayerState());
    }

    /** Taps a row of the table, or of the about dialog that its About button opens; returns the started intent. */
    private static Intent row(TableProectActivity table, int id, boolean inAbout) {
        if (inAbout) {
            click(table.findViewById(R.id.btnTable_About));
            Dialog about = ShadowDialog.getLatestDialog();
            assertTrue(about.isShowing());
            click(about.findViewById(id));
            // A tapped row closes the about dialog.
            assertFalse(about.isShowing());
        } else {
            click(table.findViewById(id));
        }
        return shadowOf(table).getNextStartedActivity();
    }

    @Test
    public void shareRateAndNewVersionRowsOfTableAndAboutStartTheirIntents() {
        TableProectActivity table = openTable(projectMenu(R.id.btn_nosave));
        // The same checks run once for the table's rows and once for the about dialog's rows.
        for (boolean inAbout : new boolean[] {false, true}) {
            Intent chooser = row(table, inAbout ? R.id.dialogAbout_Share : R.id.llTable_ShareApp, inAbout);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps a send intent whose text is the web address.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(WEB + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
            Intent rate = row(table, inAbout ? R.id.dialogAbout_rate : R.id.llTable_RateApp, inAbout);
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            // Rate opens the store page through the market scheme.
            assertEquals("market://" + STORE, rate.getDataString());
            assertEquals("market://details?id=com.example.toneapp.frequency_generator.stereo_sound",
                    row(table, inAbout ? R.id.dialogAbout_easyVersion : R.id.llTable_NewVersion, inAbout).getDataString());
        }
        // None of these rows finishes the table.
        assertFalse(table.isFinishing());
    }

    @Test
    public void rateFallsBackToWebAddressWithoutMarketApp() {
        TableProectActivity table = openTable(projectMenu(R.id.btn_nosave));
        // Only the web address resolves, to a browser entry. With checkActivities(true), starting
        // an unresolvable intent throws ActivityNotFoundException, so Rate must fall back to the
        // web address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(table.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + STORE)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(WEB + STORE, row(table, R.id.llTable_RateApp, false).getDataString());
        assertEquals(WEB + STORE, row(table, R.id.dialogAbout_rate, true).getDataString());
    }
}
