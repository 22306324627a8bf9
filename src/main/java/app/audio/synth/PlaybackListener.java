/*
 * Forwards each periodic position notification from an AudioTrack to the owning ClickPlayer's
 * viewListener.resume; markers do nothing.
 */
package app.audio.synth;

import android.media.AudioTrack;

public class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener{
    public final ClickPlayer owner;

    public PlaybackListener(ClickPlayer caller) {
        owner = caller;
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        owner.viewListener.resume();
    }

    @Override
    public void onMarkerReached(AudioTrack track) {}
}
