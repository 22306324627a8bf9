/*
 * Toggles the ToneGrid flag of the tapped item between 0 and 1, passing 0 as the last argument
 * where the demo screen passes 1. It then notifies the activity's number adapter so the list
 * redraws.
 */
package app.graphic.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.generator.ToneGrid;

import com.ralrelix.createmusic.sound_generator.activGraphic.GraphicActivity;

public final class GraphicItemClickListener implements AdapterView.OnItemClickListener {
    public final GraphicActivity activity;

    @Override
    public final void onItemClick(AdapterView parent, View v, int pos, long id) {
        ToneGrid.setFlag(pos, ToneGrid.getFlag(pos) == 0 ? 1 : 0, 0);
        activity.numberAdapter.notifyDataSetChanged();
    }

    public GraphicItemClickListener(GraphicActivity activity) {
        this.activity = activity;
    }
}
