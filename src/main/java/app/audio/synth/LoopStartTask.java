package app.audio.synth;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.util.MathUtil;

/**
 * Runnable object that configures and starts up the static looping audio track playback
 * for a ClickPlayer object based on the data held by the parent object.
 */

public final class LoopStartTask implements Runnable
{

    /**
     * Parent object that holds the parameters for this Runnable task.
     */

    public final ClickPlayer player;

    /**
     * Creates a new Runnable task object for the click looping of the parent
     * ClickPlayer object.
     *
     * @param player the parent looper object to use for generating the loop.
     */

    public LoopStartTask (ClickPlayer player)
      { this.player = player; }

    /**
     * Writes the samples into a static audio track, loops them endlessly, registers the
     * position listener and starts playback, reporting success or failure to the parent.
     */

    @Override
    public final void run()
    {
        // The size is loopLength * 2 bytes because each 16-bit sample takes two bytes. A static
        // track holds the whole loop.
        player.track = new AudioTrack (AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                player.loopLength * 2, AudioTrack.MODE_STATIC);
        // Data is written before the loop points are set, so the loop end lies within written
        // frames.
        player.track.write (player.samples, 0, player.loopLength);
        // A loop count of -1 repeats the loop endlessly.
        player.track.setLoopPoints (0, player.loopLength, -1);
        double duration = player.beatIntervalMs;
        player.track.setPositionNotificationPeriod ((int) MathUtil.combine (duration,
                duration, duration, duration, 44.1));
        player.track.setPlaybackPositionUpdateListener (
                new PlaybackListener (player));
        try {
            player.track.play();
            // State 2 and the start callback follow only a successful play. Otherwise state
            // returns to 0 and the failure callback runs.
            player.state = 2;
            player.callbacks.start();
        }
        catch (IllegalStateException e) {
            player.state = 0;
            player.callbacks.pause();
        }
    }
}
