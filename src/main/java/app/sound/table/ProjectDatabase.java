/*
 * Opens the SQLite store for tone projects. In table_numer, each project gets an auto-increment id
 * and a date label. In table_project, the tone rows of a project share that id in _id. open must
 * be called before the database field is used, and close shuts both the held database and the
 * helper. onUpgrade adds the phase and amplituda columns for schemas older than version 2, then
 * rewrites every tone row with clamped values.
 */
package app.sound.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.MathUtil;

import app.generator.ProjectTone;

import java.util.ArrayList;

// SQLite-хранилище проектов тонов
public class ProjectDatabase extends SQLiteOpenHelper {
    private static final String databaseName = "table_sound_projects.db";
    /**
     * Raising this number makes the helper call onUpgrade on existing installs.
     */
    private static final int databaseVersion = 2;

    public SQLiteDatabase database;

    public ProjectDatabase(final Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    public void open() {
        database = getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    // Создаёт таблицы номеров и строк проектов
    @Override
    public void onCreate(final SQLiteDatabase database) {
        database.execSQL("CREATE TABLE table_numer (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT); ");
        // _id is not a key here, so many tone rows can carry the same project id.
        database.execSQL("CREATE TABLE table_project (_id INTEGER, frequencyLeft DOUBLE, frequencyRight DOUBLE, type TEXT, phase INTEGER, amplituda INTEGER); ");
    }

    // Переносит старые проекты под новую схему таблицы
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            database.execSQL("ALTER TABLE table_project ADD COLUMN phase INTEGER; ");
            database.execSQL("ALTER TABLE table_project ADD COLUMN amplituda INTEGER; ");
        }

        ArrayList<ProjectTone> savedTones = new ArrayList<>();

        // Columns are read by position: 0 is _id, 1 and 2 are the left and right frequencies, 3 is
        // the type and 4 is the phase.
        Cursor cursor = database.query("table_project", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                int projectId = cursor.getInt(0);
                double leftHz = cursor.getDouble(1);
                double rightHz = cursor.getDouble(2);
                String waveform = cursor.getString(3);
                int phase = cursor.getInt(4);

                ProjectTone sample = new ProjectTone();
                sample.projectId = projectId;

                // The left frequency is rounded and then clamped to 1..22000. The right frequency
                // is only clamped, so a stored 0 becomes 1 and 30000 becomes 22000.
                sample.frequencyLeft = MathUtil.roundFrequency(leftHz);
                if (sample.frequencyLeft > 22000.0) {
                    sample.frequencyLeft = 22000.0;
                }
                if (sample.frequencyLeft < 1.0) {
                    sample.frequencyLeft = 1.0;
                }

                sample.frequencyRight = rightHz;
                if (sample.frequencyRight > 22000.0) {
                    sample.frequencyRight = 22000.0;
                }
                if (sample.frequencyRight < 1.0) {
                    sample.frequencyRight = 1.0;
                }

                sample.type = waveform;
                sample.phase = phase;
                if (sample.phase > 99) {
                    sample.phase = 99;
                } else if (sample.phase < 0) {
                    sample.phase = 0;
                }

                // Amplitude is reset to 100 for every row, whatever was stored.
                sample.amplitude = 100;

                savedTones.add(sample);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Очищает таблицу после копирования значений в память приложения
        database.delete("table_project", null, null);

        // All rows were read into memory before the delete above, so the reinsert rebuilds the
        // table from that copy. The single ContentValues is reused because every key is put again
        // for each row.
        int size = savedTones.size();
        final ContentValues cv = new ContentValues();
        int i = 0;
        while (i < size) {
            ProjectTone sample = savedTones.get(i);
            cv.put("_id", sample.projectId);
            cv.put("frequencyLeft", sample.frequencyLeft);
            cv.put("frequencyRight", sample.frequencyRight);
            cv.put("type", sample.type);
            cv.put("phase", sample.phase);
            cv.put("amplituda", sample.amplitude);
            database.insert("table_project", null, cv);
            ++i;
        }
    }
}
