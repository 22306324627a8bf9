/*
 * Handles taps on the GraphicActivity screen: closing it, redrawing drawTone, toggling its sound
 * visibility, and switching to the demo screen. Redraws and visibility changes happen only while
 * playState is 0.
 */
package app.graphic.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;
import com.ralrelix.createmusic.sound_generator.activGraphic.GraphicActivity;

public final class GraphicClickListener implements View.OnClickListener {
    public final GraphicActivity activity;
    /**
     * The button's selected state shows whether drawTone displays sound.
     */
    public final ImageButton soundButton;

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGraphic_Close:
                activity.finish();
                return;
            case R.id.btnGraphic_Update:
                if (activity.playState == 0) {
                    activity.drawTone.update();
                    return;
                }
                return;
            case R.id.ivGraphic_setViewSound:
                if (activity.playState == 0) {
                    int visibleSound;
                    // Only 1 becomes 0, and any other value becomes 1. The local copy then sets
                    // the button's selected state.
                    if (activity.drawTone.getVisibleSound() != 1) {
                        visibleSound = 1;
                        activity.drawTone.setVisibleSound(1);
                    } else {
                        activity.drawTone.setVisibleSound(0);
                        visibleSound = 0;
                    }
                    if (visibleSound != 0) {
                        soundButton.setSelected(true);
                    } else {
                        soundButton.setSelected(false);
                    }
                    // Redraws after the toggle so the drawing and the button agree.
                    activity.drawTone.update();
                    return;
                }
                return;
            case R.id.tvGraphic_GetDemo:
                // Starts the demo activity, then finishes this one so that going back does not
                // return here.
                activity.startActivity(new Intent(activity, DemoGraphicActivity.class));
                activity.finish();
                return;
            default:
                return;
        }
    }

    public GraphicClickListener(GraphicActivity activity, ImageButton soundButton) {
        this.activity = activity;
        this.soundButton = soundButton;
    }
}
