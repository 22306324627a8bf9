/*
 * Loads and saves tone projects through ProjectDatabase on an AsyncTask selected by an action
 * string. startAction stores the action, list position and project id, then runs ProjectSaveTask.
 * openProject fills ToneRepository, playProject fills ProjectCache, and insertThisProject writes
 * the current ToneRepository tones as a new or replaced project. When the task finishes,
 * onPostExecute reports back through the context's PlaybackListener or ValueListener, or shows a
 * toast. The constructor opens the database and the task closes it, so callers create a new
 * manager for each action.
 */
package app.sound.table;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import app.generator.ProjectTone;
import app.generator.ToneRepository;
import c.c.a.a.callbacks.PlaybackListener;
import c.c.a.a.callbacks.ValueListener;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

// Читает и пишет записи проектов
public class ProjectManager {
    /**
     * projectId is the project's row id in table_numer and the _id shared by all of its tone rows
     * in table_project.
     */
    public int projectId;
    /**
     * position indexes table_numer rows in query order, which is the order ProjectList shows.
     */
    public int position;
    /**
     * action is one of "openProject", "playProject" or "insertThisProject". Any other value makes
     * both task methods do nothing.
     */
    public String action;
    public final Context context;
    /**
     * These listeners are null when the context does not implement the matching interface.
     */
    public final PlaybackListener playerCallback;
    public final ValueListener projectListener;
    public final ProjectDatabase database;

    public ProjectManager(final Context context) {
        this.context = context;
        if (context instanceof PlaybackListener) {
            playerCallback = (PlaybackListener) context;
        } else {
            playerCallback = null;
        }
        if (context instanceof ValueListener) {
            projectListener = (ValueListener) context;
        } else {
            projectListener = null;
        }
        database = new ProjectDatabase(context);
        database.open();
    }

    public void startAction(final String action, final int position, final int projectId) {
        this.action = action;
        this.position = position;
        this.projectId = projectId;
        // execute runs doInBackground off the main thread and then runs onPostExecute on the main
        // thread.
        new ProjectSaveTask().execute(new Void[0]);
    }

    /**
     * Writes one table_project row per tone, all with _id = projectId. frequencyRight is always
     * 0.0. Closes the database when done.
     */
    public final void saveProjectTones() {
        // The loop covers ToneRepository's tones in index order. With zero tones, no rows are
        // written and the project exists only in table_numer.
        double frequency = 0.0;
        String type = null;
        int phase = 0;
        int amplitude = 0;
        final ContentValues values = new ContentValues();
        for (int i = 0; i < ToneRepository.getToneCount(); ++i) {
            frequency = ToneRepository.getFrequency(i);
            type = ToneRepository.getWaveform(i);
            phase = ToneRepository.getPhase(i);
            amplitude = ToneRepository.getAmplitude(i);
            // Every key is put again on each pass, so the reused ContentValues never carries a
            // stale field into the next row.
            values.put("_id", projectId);
            values.put("frequencyLeft", frequency);
            values.put("frequencyRight", 0.0);
            values.put("type", type);
            values.put("phase", phase);
            values.put("amplituda", amplitude);
            database.database.insert("table_project", null, values);
        }
        database.close();
    }

    @SuppressLint("StaticFieldLeak")
    public class ProjectSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(final Void... params) {
            switch (action) {
                case "openProject": {
                    // Clearing first keeps tones of a previously opened project from mixing with
                    // the loaded ones.
                    ToneRepository.tones.clear();
                    final Cursor cursorNumber = database.database.query("table_numer", null, null, null, null, null, null);
                    if (cursorNumber != null) {
                        try {
                            // position follows table_numer query order, which must match
                            // ProjectList's order. If that position is missing, projectId keeps its
                            // previous value.
                            if (cursorNumber.moveToPosition(position)) {
                                projectId = cursorNumber.getInt(0);
                            }
                        } finally {
                            try {
                                cursorNumber.close();
                            } catch (Throwable throwable) {
                            }
                        }
                    }
                    cursorNumber.close();
                    // Scans every tone row and filters by _id in Java, so the tones keep table
                    // order.
                    final Cursor cursorProject = database.database.query("table_project", null, null, null, null, null, null);
                    if (cursorProject != null) {
                        try {
                            if (cursorProject.moveToFirst()) {
                                do {
                                    if (projectId == cursorProject.getInt(0)) {
                                        double leftFrequency = cursorProject.getDouble(1);
                                        String waveform = cursorProject.getString(3);
                                        int phase = cursorProject.getInt(4);
                                        int amplitude = cursorProject.getInt(5);
                                        ToneRepository.addTone(leftFrequency, waveform, phase, amplitude);
                                    }
                                }
                                while (cursorProject.moveToNext());
                            }
                        } finally {
                            try {
                                cursorProject.close();
                            } catch (Throwable throwable) {
                            }
                        }
                    }
                    cursorProject.close();
                    database.close();
                    break;
                }
                case "playProject": {
                    ProjectCache.tones.clear();
                    // playProject resolves the project only from position and ignores the
                    // projectId passed in. A missing position leaves 0, which matches no row
                    // because AUTOINCREMENT ids start at 1, so the cache ends up empty.
                    int projectNumber = 0;
                    final Cursor cursorNumber = database.database.query("table_numer", null, null, null, null, null, null);
                    if (cursorNumber != null) {
                        try {
                            projectNumber = cursorNumber.moveToPosition(position) ? cursorNumber.getInt(0) : 0;
                        } finally {
                            try {
                                cursorNumber.close();
                            } catch (Throwable throwable) {
                            }
                        }
                    }
                    cursorNumber.close();
                    final Cursor cursorProject = database.database.query("table_project", null, null, null, null, null, null);
                    if (cursorProject != null) {
                        try {
                            if (cursorProject.moveToFirst()) {
                                do {
                                    if (projectNumber == cursorProject.getInt(0)) {
                                        final double frequencyLeft = cursorProject.getDouble(1);
                                        final String type = cursorProject.getString(3);
                                        final int phase = cursorProject.getInt(4);
                                        final int amplitude = cursorProject.getInt(5);
                                        final ProjectTone tone = new ProjectTone();
                                        // setValues clamps the left frequency, phase and
                                        // amplitude, and leaves frequencyRight at its default 0.0.
                                        tone.setValues(frequencyLeft, type, phase, amplitude);
                                        ProjectCache.tones.add(tone);
                                    }
                                }
                                while (cursorProject.moveToNext());
                            }
                        } finally {
                            try {
                                cursorProject.close();
                            } catch (Throwable throwable) {
                            }
                        }
                    }
                    cursorProject.close();
                    database.close();
                    break;
                }
                case "insertThisProject": {
                    final Date currentDate = Calendar.getInstance().getTime();
                    // This text becomes the project's label in the list.
                    final String dateText = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(currentDate);
                    final ContentValues values = new ContentValues();
                    values.put("date", dateText);
                    // projectId 0 marks a project that has not been saved yet, so it gets a new
                    // table_numer row.
                    if (projectId == 0) {
                        database.database.insert("table_numer", null, values);
                        // The new id is taken from the last row in query order, which relies on
                        // the inserted row coming last.
                        final Cursor cursor = database.database.query("table_numer", null, null, null, null, null, null);
                        if (cursor.moveToLast()) {
                            projectId = cursor.getInt(0);
                        }
                        cursor.close();
                        saveProjectTones();
                        break;
                    }
                    // For an existing project, the date label is refreshed and its tone rows are
                    // replaced. The first matching row deletes every row with that _id, so any
                    // later matches delete nothing.
                    database.database.update("table_numer", values, "_id = ?", new String[]{String.valueOf(projectId)});
                    final Cursor cursor = database.database.query("table_project", null, null, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        do {
                            if (projectId == cursor.getInt(0)) {
                                database.database.delete("table_project", "_id = ?", new String[]{String.valueOf(projectId)});
                            }
                        }
                        while (cursor.moveToNext());
                    }
                    cursor.close();
                    saveProjectTones();
                    break;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(final Void result) {
            // This runs on the main thread, which is why the toast and the listener callbacks
            // happen here rather than in doInBackground.
            super.onPostExecute(result);
            database.close();
            switch (action) {
                case "openProject": {
                    playerCallback.onProjectOpened();
                    break;
                }
                case "playProject": {
                    playerCallback.onProjectLoadedForPlay();
                    break;
                }
                case "insertThisProject": {
                    Toast.makeText(context, "The project has been saved", Toast.LENGTH_SHORT).show();
                    // After an insert, projectId holds the new id, so the listener receives the
                    // saved project's id in both the new and existing cases.
                    projectListener.openProjectTable(projectId);
                    break;
                }
            }
        }
    }
}
