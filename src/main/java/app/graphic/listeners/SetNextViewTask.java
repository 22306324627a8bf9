/*
 * Runs on the UI thread for DemoUpdateTask. If playState is 0, it advances the activity's graph
 * with setNextView(2), the same step as the right button.
 */
package app.graphic.listeners;

import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;

public final class SetNextViewTask implements Runnable {
    public final DemoUpdateTask task;
    @Override
    public final void run() {
        DemoGraphicActivity activity = task.activity;
        if (activity.playState == 0) {
            activity.graphView.setNextView(2);
        }
    }

    public SetNextViewTask(DemoUpdateTask task) {
        this.task = task;
    }
}
