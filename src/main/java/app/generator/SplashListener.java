/*
 * When the splash animation ends, starts the activity's launchIntent and then finishes the start
 * activity, so the splash screen is not left behind. Start and repeat events are ignored.
 */
package app.generator;

import android.view.animation.Animation;

import com.ralrelix.createmusic.sound_generator.StartActivity;

// Реакция на окончание экрана заставки
public class SplashListener implements Animation.AnimationListener {
    public final StartActivity activity;

    public SplashListener(final StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        activity.startActivity(activity.launchIntent);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {}

    @Override
    public void onAnimationStart(final Animation animation) {}
}
