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

    public final ClickPlayer loop;

    /**
     * Creates a new Runnable task object for the click looping of the parent
     * ClickPlayer object.
     *
     * @param loop the parent looper object to use for generating the loop.
     */

    public LoopStartTask (ClickPlayer loop)
      { this.loop = loop; }

    /**
     * Writes the samples into a static audio track, loops them endlessly, registers the
     * position listener and starts playback, reporting success or failure to the parent.
     */

    @Override
    public final void run()
    {
        // The size is timeStamp * 2 bytes because each 16-bit sample takes two bytes. A static
        // track holds the whole loop.
        loop.track = new AudioTrack (AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                loop.timeStamp * 2, AudioTrack.MODE_STATIC);
        // Data is written before the loop points are set, so the loop end lies within written
        // frames.
        loop.track.write (loop.samples, 0, loop.timeStamp);
        // A loop count of -1 repeats the loop endlessly.
        loop.track.setLoopPoints (0, loop.timeStamp, -1);
        double duration = loop.noteLength;
        loop.track.setPositionNotificationPeriod ((int) MathUtil.combine (duration,
                duration, duration, duration, 44.1));
        loop.track.setPlaybackPositionUpdateListener (
                new PlaybackListener (loop));
        try {
            loop.track.play();
            // State 2 and the start callback follow only a successful play. Otherwise state
            // returns to 0 and the failure callback runs.
            loop.state = 2;
            loop.callbacks.start();
        }
        catch (IllegalStateException e) {
            loop.state = 0;
            loop.callbacks.pause();
        }
    }
}
