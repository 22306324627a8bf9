package app.sound.table;

import app.generator.ProjectTone;

import java.util.ArrayList;

// Кэш строк проекта для быстрого доступа по позиции
public class ProjectCache {
    public static final ArrayList<ProjectTone> tones = new ArrayList<>();

    /**
     * Returns only the left frequency. Throws for an index outside the cache.
     */
    public static double getByIndex(final int itemIndex) {
        return tones.get(itemIndex).frequencyLeft;
    }
}
