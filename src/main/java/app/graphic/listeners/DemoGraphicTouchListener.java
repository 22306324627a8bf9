package app.graphic.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;

public final class DemoGraphicTouchListener implements View.OnTouchListener {
    public final DemoGraphicActivity activity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 0 is ACTION_DOWN and 1 is ACTION_UP; move and cancel leave touchState unchanged.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                activity.touchState = 0;
            }
        } else {
            activity.touchState = 1;
            if (activity.playState == 0) {
                activity.graphView.setNextView(2);
            }
        }
        // Returning true consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    public DemoGraphicTouchListener(DemoGraphicActivity activity) {
        this.activity = activity;
    }
}
