/*
 * Toggles the ToneGrid flag of the tapped grid item between 0 and 1, then notifies the activity's
 * number adapter so the list redraws. It passes 1 as the last argument, where the graphic screen's
 * listener passes 0.
 */
package app.graphic.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.generator.ToneGrid;

import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;

public final class DemoGraphicItemClickListener implements AdapterView.OnItemClickListener {
    public final DemoGraphicActivity activity;

    @Override
    public final void onItemClick(AdapterView parent, View v, int pos, long id) {
        // Any nonzero flag counts as set and becomes 0.
        ToneGrid.setFlag(pos, ToneGrid.getFlag(pos) == 0 ? 1 : 0, 1);
        activity.numberAdapter.notifyDataSetChanged();
    }

    public DemoGraphicItemClickListener(DemoGraphicActivity activity) {
        this.activity = activity;
    }
}
