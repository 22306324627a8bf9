/*
 * Tracks finger contact on the demo graph in the activity's touchState. A press sets it to 1 and,
 * when playState is 0, advances the graph with setNextView(2). Lifting the finger sets it back to
 * 0.
 */
package app.graphic.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;

public final class DemoGraphicTouchListener implements View.OnTouchListener {
    public final DemoGraphicActivity activity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Move and cancel leave touchState unchanged.
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                activity.touchState = 0;
            }
        } else {
            activity.touchState = 1;
            if (activity.playState == 0) {
                activity.graphView.setNextView(2);
            }
        }
        // Returning true consumes the event, so the view keeps getting the later move and up
        // events of the same gesture.
        return true;
    }

    public DemoGraphicTouchListener(DemoGraphicActivity activity) {
        this.activity = activity;
    }
}
