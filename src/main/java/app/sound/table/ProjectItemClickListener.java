/*
 * Records the tapped row of the project table on the activity: its list position, its adapter id
 * as selectedProjectId, and lastAction "project". The toolbar's Delete and Play buttons check that
 * lastAction before acting.
 */
package app.sound.table;

import android.view.View;
import android.widget.AdapterView;

import com.ralrelix.createmusic.sound_generator.activTableProect.TableProectActivity;

// Реакция на выбор элемента таблицы
// Слушатель выбора элемента таблицы проектов
public final class ProjectItemClickListener implements AdapterView.OnItemClickListener {
    public final TableProectActivity activity;

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        activity.selectedPosition = position;
        activity.selectedProjectId = (int) id;
        activity.lastAction = "project";
    }

    public ProjectItemClickListener(final TableProectActivity activity) {
        this.activity = activity;
    }
}
