package app.sound.table;

// Описание проекта из таблицы номеров
public class ProjectRecord {
    /**
     * date holds the date column of table_numer.
     */
    public final long projectId;
    public final String date;

    public ProjectRecord(final long projectId, final String date) {
        this.projectId = projectId;
        this.date = date;
    }
}
