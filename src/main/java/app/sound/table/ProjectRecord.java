package app.sound.table;

// Описание проекта из таблицы номеров
public class ProjectRecord {
    /**
     * projectName holds the date column of table_numer.
     */
    public final long projectId;
    public final String projectName;

    public ProjectRecord(final long id, final String name) {
        this.projectId = id;
        this.projectName = name;
    }
}
