/*
 * Routes taps on the demo graphic screen's buttons to the owning DemoGraphicActivity, which reads
 * its playState and writes its touchState and graphView. Most actions that change the graph run
 * only while playState is 0, so they do nothing during playback. The exit and demo-version buttons
 * ignore playState. The sound-visibility toggle keeps the graph's visible-sound flag and the
 * selected state of soundButton in step.
 */
package app.graphic.listeners;

import android.view.View;
import android.widget.ImageButton;

import app.dialogs.DemoVersionDialog;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;

public final class DemoGraphicClickListener implements View.OnClickListener {
    /**
     * This is the shared activity: its playState gates graph changes, and the navigation buttons
     * clear its touchState.
     */
    public final DemoGraphicActivity activity;
    /**
     * The button's selected state mirrors the graph's visible-sound flag, where 1 means selected.
     */
    public final ImageButton soundButton;

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDemoGraphic_Update:
                // Update clears touchState only when not playing. The three navigation buttons
                // below clear it whatever playState is.
                if (activity.playState == 0) {
                    activity.touchState = 0;
                    activity.graphView.update();
                    return;
                }
                return;
            case R.id.btnDemoGraphic_exit: {
                activity.finish();
                return;
            }
            case R.id.btnDemoGraphic_setBegin: {
                activity.touchState = 0;
                if (activity.playState == 0) {
                    // setNextView gets 0 for begin, 1 for left and 2 for right, matching the three
                    // buttons.
                    activity.graphView.setNextView(0);
                    return;
                }
                return;
            }
            case R.id.btnDemoGraphic_setLeft: {
                activity.touchState = 0;
                if (activity.playState == 0) {
                    activity.graphView.setNextView(1);
                    return;
                }
                return;
            }
            case R.id.btnDemoGraphic_setRight: {
                activity.touchState = 0;
                if (activity.playState == 0) {
                    activity.graphView.setNextView(2);
                    return;
                }
                return;
            }
            case R.id.ibDemoGraphic_DemoVersion: {
                // The activity is set as the new dialog's listener, and no reference to the dialog
                // is kept here.
                new DemoVersionDialog(activity).listener = activity;
                return;
            }
            case R.id.ivDemoGraphic_setViewSound:
                if (activity.playState == 0) {
                    // Only 1 becomes 0, and any other value becomes 1.
                    if (activity.graphView.getVisibleSound() == 1) {
                        activity.graphView.setVisibleSound(0);
                        soundButton.setSelected(false);
                    } else {
                        activity.graphView.setVisibleSound(1);
                        soundButton.setSelected(true);
                    }
                    // The graph is redrawn so the visibility change shows at once.
                    activity.graphView.update();
                    return;
                }
                return;
        }
    }

    public DemoGraphicClickListener(DemoGraphicActivity activity, ImageButton soundButton) {
        this.activity = activity;
        this.soundButton = soundButton;
    }
}
