/*
 * Lists saved projects from a ProjectList in a ListView through ProjectListAdapter. One
 * ToolbarClickListener serves every toolbar view and ProjectItemClickListener handles list taps;
 * both receive this activity and work through its public fields. The selection lives in
 * selectedPosition and selectedProjectId, and DeleteProjectTask reads them to delete that
 * project's rows in the background before removing the entry from the shown list. Playback goes
 * through the static AudioController, tagged with playMode "projectPlay" in onStart and stopped in
 * onPause, while the ToneControl callbacks recolor a status view. Leaving through finishWithResult
 * or onProjectOpened reuses the launching intent: it sets project extras, restarts that intent
 * with FLAG_ACTIVITY_REORDER_TO_FRONT and finishes this screen.
 */
package com.ralrelix.createmusic.sound_generator.activTableProect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.generator.AudioController;
import app.generator.PlaybackHelper;
import app.sound.table.ProjectDatabase;
import app.sound.table.ProjectItemClickListener;
import app.sound.table.ProjectList;
import app.sound.table.ProjectRecord;
import app.sound.table.Recorder;
import app.sound.table.ToolbarClickListener;
import c.c.a.a.callbacks.PlaybackListener;
import c.c.a.a.callbacks.ToneControl;

import com.ralrelix.createmusic.sound_generator.R;

import java.util.ArrayList;

public class TableProectActivity extends AppCompatActivity implements PlaybackListener, ToneControl {

    /**
     * Intent extra keys: PROJECT_ID carries the project id, and STATE_PROJECT carries either
     * NEW_PROJECT or EXIST_PROJECTS.
     */
    private static final String PROJECT_ID = "id_project";
    private static final String STATE_PROJECT = "state_project";
    private static final String NEW_PROJECT = "new_projects";
    private static final String EXIST_PROJECTS = "exist_projects";
    /**
     * Project id 0 means no project, both for a missing extra and in finishWithResult.
     */
    private static final int DEFAULT_VALUE = 0;

    public ListView projectList;
    public ImageButton btnRecord, btnStopRecord, btnStop;
    public Recorder recordingSession;
    public ProjectList savedProjects;
    public ProjectListAdapter projectAdapter;
    public View infoRecordView;
    public Intent intent;
    /**
     * lastAction starts as the text "null", not as a null reference. stateProject is filled from
     * the intent in onCreate.
     */
    public String lastAction = "null",stateProject ;
    public boolean recording = false;

    /**
     * selectedPosition -1 and selectedProjectId 0 mean nothing is selected. projectId is the
     * project this screen was opened for.
     */
    public int selectedPosition = -1, selectedProjectId = 0, projectId = 0;


    /**
     * Inner rather than static, so it can read the activity's selection fields and views. It
     * copies selectedProjectId and selectedPosition when the background step starts, so a later
     * change of selection does not change which project is deleted.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteProjectTask extends AsyncTask<Void, Void, Void> {
        int position;

        @Override
        public Void doInBackground(Void... params) {
            int projectId = selectedProjectId;
            // Kept in a field because onPostExecute removes this index from the list after the
            // background step.
            position = selectedPosition;
            // The task has its own connection, which onPause's close of savedProjects.database does
            // not end.
            ProjectDatabase database = new ProjectDatabase(TableProectActivity.this);
            database.open();
            // Removes the rows of table_numer whose _id equals the project id.
            database.database.delete("table_numer", "_id = ?", new String[]{String.valueOf(projectId)});
            // Every row of table_project is scanned, and a row whose first column equals the id is
            // deleted. If no row matches, that table is left unchanged.
            Cursor cursor = database.database.query("table_project", null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        if (projectId == cursor.getInt(0)) {
                            database.database.delete("table_project", "_id = ?", new String[]{String.valueOf(projectId)});
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                // On any failure the cursor is closed before the error is rethrown. A failure of
                // the close itself is dropped, so the first error is the one that propagates.
                try {
                    cursor.close();
                } catch (Throwable ignored) {
                }
                throw e;
            }
            cursor.close();
            database.close();
            return null;
        }
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter's list changes on the UI thread. position must be a valid index into
            // entries; the -1 "no selection" value throws here.
            savedProjects.entries.remove(position);
            // Once the row is gone the selection is reset to -1 and 0, so a second delete needs a
            // new selection.
            selectedPosition = -1;
            selectedProjectId = 0;
            // The adapter is handed the current entries list before notifyDataSetChanged redraws
            // the rows.
            projectAdapter.projects = savedProjects.entries;
            projectAdapter.notifyDataSetChanged();
            projectList.setSelection(selectedPosition);
            projectList.setItemChecked(selectedPosition, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_table_project);

        // get data intent
        intent = getIntent();
        // A missing PROJECT_ID extra gives 0, meaning no project.
        projectId = intent.getIntExtra(PROJECT_ID, DEFAULT_VALUE);
        // This is null if the extra is absent. finishWithResult calls equals on it, so the
        // launcher must supply it.
        stateProject = intent.getStringExtra(STATE_PROJECT);

        savedProjects = new ProjectList(TableProectActivity.this);
        recordingSession = new Recorder();


        ImageButton btnExit = findViewById(R.id.btnTable_exit);
        ImageButton btnOpen = findViewById(R.id.btnTable_open);
        ImageButton btnDelete = findViewById(R.id.btnTable_delete);
        ImageButton btnPlay = findViewById(R.id.btnTable_play);
        btnRecord = (ImageButton) findViewById(R.id.btnTable_record);
        btnStopRecord = (ImageButton) findViewById(R.id.btnTable_StopRecord);
        btnStop = (ImageButton) findViewById(R.id.btnTable_stop);

        infoRecordView = findViewById(R.id.vTable_inforecord);

        RelativeLayout llNewVersion = findViewById(R.id.llTable_NewVersion);
        RelativeLayout llRateApp = findViewById(R.id.llTable_RateApp);
        LinearLayout llShareApp = findViewById(R.id.llTable_ShareApp);
        ImageButton btnGraphic = findViewById(R.id.btnTable_DemoGraphic);
        ImageButton btnAbout = findViewById(R.id.btnTable_About);

        // Here the adapter holds the same entries list object as savedProjects, so changes to that
        // list appear after notifyDataSetChanged.
        projectAdapter = new ProjectListAdapter(TableProectActivity.this, savedProjects.entries);
        projectList = (ListView) findViewById(R.id.list_project);
        projectList.setAdapter(projectAdapter);
        projectList.setOnItemClickListener(new ProjectItemClickListener(TableProectActivity.this));

        // Checked only once, at creation: with no saved projects the delete button starts
        // disabled.
        if (savedProjects.getCount() == 0) btnDelete.setEnabled(false);

        // One listener is shared by all twelve clickable views below.
        ToolbarClickListener listener = new ToolbarClickListener(TableProectActivity.this);
        btnExit.setOnClickListener(listener);
        btnOpen.setOnClickListener(listener);
        btnDelete.setOnClickListener(listener);
        btnPlay.setOnClickListener(listener);
        btnRecord.setOnClickListener(listener);
        btnStopRecord.setOnClickListener(listener);
        btnStop.setOnClickListener(listener);
        llNewVersion.setOnClickListener(listener);
        llRateApp.setOnClickListener(listener);
        llShareApp.setOnClickListener(listener);
        btnGraphic.setOnClickListener(listener);
        btnAbout.setOnClickListener(listener);

        // Initial state: play is on, while stop and both record buttons stay off until
        // onProjectLoadedForPlay enables stop and record. pause() paints the status view green.
        lastAction = "null";
        btnPlay.setEnabled(true);
        btnStop.setEnabled(false);
        btnRecord.setEnabled(false);
        btnStopRecord.setEnabled(false);
        recording = false;
        pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // AudioController is shared between screens. playMode records that this screen is the
        // one now playing.
        AudioController.init(this);
        AudioController.playMode = "projectPlay";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends any recording, closes the project database connection and
        // stops the shared player. It then drops the static tone generator reference.
        btnRecord.setEnabled(false);
        btnStop.setEnabled(false);
        recordingSession.stopRecording();
        savedProjects.database.close();
        AudioController.stopPlayer();
        if (AudioController.toneGenerator != null)
            AudioController.toneGenerator = null;
    }

    @Override
    public void onBackPressed() {
        PlaybackHelper.release();
        finishWithResult();
    }

    public final void finishWithResult() {
        // Three outcomes, traced. A new project that received id 5 returns RESULT_OK with id 5 and
        // state exist_projects. An existing project with id 3 returns RESULT_CANCELED with the
        // extras untouched. Id 0 returns RESULT_OK with id 0 and state new_projects.
        if(stateProject.equals(NEW_PROJECT) && projectId > DEFAULT_VALUE){
            intent.putExtra(PROJECT_ID, projectId);
            intent.putExtra(STATE_PROJECT, EXIST_PROJECTS);
            setResult(Activity.RESULT_OK, intent);
        }else if(projectId != DEFAULT_VALUE) {
            setResult(Activity.RESULT_CANCELED, intent);
        }else{
            intent.putExtra(PROJECT_ID, DEFAULT_VALUE);
            intent.putExtra(STATE_PROJECT, NEW_PROJECT);
            setResult(Activity.RESULT_OK, intent);
        }
        // The same intent object is both the result and the intent restarted with
        // FLAG_ACTIVITY_REORDER_TO_FRONT; this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public void pause() {
        // The ToneControl callbacks only recolor the status view: green for pause, blue for start,
        // red for stop.
        infoRecordView.setBackgroundResource(R.color.colorGreen);
    }

    @Override
    public void start() {
        infoRecordView.setBackgroundResource(R.color.colorBlue);
    }

    @Override
    public void stop() {
        infoRecordView.setBackgroundResource(R.color.colorRed);
    }

    @Override
    public void onProjectOpened() {
        // Closes this screen's database connection, then returns selectedProjectId as an existing
        // project by the same reuse-and-restart path as finishWithResult. With no selection,
        // selectedProjectId 0 is sent.
        savedProjects.database.close();
        intent.putExtra(PROJECT_ID, selectedProjectId);
        intent.putExtra(STATE_PROJECT, EXIST_PROJECTS);
        setResult(Activity.RESULT_OK, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public void onProjectLoadedForPlay() {
        // Stop and record become usable only once a project has been loaded for play; after that
        // AudioController.restart() is called.
        btnStop.setEnabled(true);
        btnRecord.setEnabled(true);
        AudioController.restart();
    }

    public final void showSaveDialog() {
        // Builds a dialog that shows the recording folder path and file name from
        // recordingSession, so both must be set before this is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View saveFormView = getLayoutInflater()
                .inflate(R.layout.dialog_save_sound, (ViewGroup) findViewById(R.id.dialog_saveSound));
        builder.setView(saveFormView);
        Dialog saveDialog = builder.create();
        builder.setCancelable(true);
        TextView tvDialogPath = saveFormView.findViewById(R.id.dialog_pathdir);
        TextView tvDialogSoundName = saveFormView.findViewById(R.id.dialog_namesound);
        tvDialogPath.setText(recordingSession.folder.getPath());
        tvDialogSoundName.setText(recordingSession.fileName);
        saveDialog.show();
        saveDialog.setCancelable(true);
    }

    /**
     * Stops recording and shows the save dialog if a save is pending.
     */
    public final void resetControls() {
        // All three controls are disabled first. After the stop, only the stop button is
        // re-enabled, and start() paints the status view blue.
        btnStop.setEnabled(false);
        btnRecord.setEnabled(false);
        btnStopRecord.setEnabled(false);

        recordingSession.stopRecording();

        // recording must be read before it is reset to false below, otherwise the save dialog
        // would never show.
        if (recording) {
            showSaveDialog();
        }

        recording = false;
        btnStop.setEnabled(true);
        start();
    }


    /**
     * Row adapter over a ProjectRecord list that it shares rather than copies. After projects is
     * reassigned, notifyDataSetChanged redraws the rows.
     */
    public static class ProjectListAdapter extends BaseAdapter {

        public final LayoutInflater inflater;
        public ArrayList<ProjectRecord> projects;

        public ProjectListAdapter(Context context, ArrayList<ProjectRecord> projects) {
            inflater = LayoutInflater.from(context);
            this.projects = projects;
        }

        @Override
        public int getCount() { return projects.size(); }

        @Override
        public Object getItem(int position) { return position; }

        @Override
        public long getItemId(int position) {
            ProjectRecord proj = projects.get(position);
            if(proj != null){
                return proj.projectId;
            }else{
                return position;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused as they are, and only their three texts are rewritten.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.content_table_project, parent, false);
            }

            ProjectRecord proj = projects.get(position);

            TextView numberText = convertView.findViewById(R.id.numer_project);
            // Row numbers start at 1, so position 0 shows "1".
            numberText.setText(Long.toString(position + 1));

            TextView idText = convertView.findViewById(R.id.id_project);
            // Shows the id after a fixed prefix; for example, id 7 gives "Project: ID-7".
            idText.setText("Project: ID-" + proj.projectId);

            TextView dateText = convertView.findViewById(R.id.date_project);
            dateText.setText(proj.date);

            return convertView;
        }
    }

}
