package app.sound.table;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

// Собирает метаданные проектов из таблицы номеров
public class ProjectList {
    public ArrayList<ProjectRecord> entries;
    public final ProjectDatabase database;

    /**
     * Reads every table_numer row in query order, the same order ProjectManager uses for list
     * positions. Column 1 is the date text, stored as date. Closes the database before
     * returning.
     */
    public ProjectList(final Context context) {
        entries = new ArrayList<>();
        database = new ProjectDatabase(context);
        database.open();
        final Cursor cursor = database.database.query("table_numer", null, null, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        long projectId = cursor.getLong(0);
                        String date = cursor.getString(1);
                        entries.add(new ProjectRecord(projectId, date));
                    }
                    while (cursor.moveToNext());
                }
            } finally {
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                }
            }
        }
        cursor.close();
        database.close();
    }

    public int getCount() {
        return entries.size();
    }
}
