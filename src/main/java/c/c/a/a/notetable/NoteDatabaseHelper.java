package c.c.a.a.notetable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.MathUtil;

/**
 * SQLite helper for the note table database file.
 */
public class NoteDatabaseHelper extends SQLiteOpenHelper
{
    public final Context context;
    public final String path;
    public SQLiteDatabase database;


    /**
     * Constructs a new database helper instance for the note table.
     * Initializes the database path.
     *
     * @param context Application context for database file access
     */
    public NoteDatabaseHelper(Context context)
    {
        // Version 1 with empty onCreate and onUpgrade, so this helper creates no tables.
        super(context, "table_not.db", null, 1);

        this.context = context;
        // Built with MathUtil.joinPath from the app files directory and the same file name.
        this.path = MathUtil.joinPath(context.getFilesDir().getPath(), "table_not.db");

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    @Override
    public synchronized void close()
    {
        // The extra database handle is closed first, then the helper's own connection.
        if (database != null)
        {
            database.close();
        }
        super.close();
    }

}
