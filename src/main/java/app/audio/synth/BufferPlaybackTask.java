package app.audio.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

/**
 * Runnable that streams the sample buffer of a SequenceGenerator to a mono audio track,
 * creating the track on first use.
 */

public final class BufferPlaybackTask implements Runnable
{

    public final SequenceGenerator playback;

    /**
     * Creates an object of this class as a Runnable for a Thread or Executor.
     *
     * @param playback the parent playback object to use for rendering.
     */

    public BufferPlaybackTask (SequenceGenerator playback)
      { this.playback = playback; }

    /**
     * Loops until interrupted. While the parent is in state 1 the current buffer is
     * written to the audio track, playback is started and the parent renders its next
     * block. Stops if the audio track cannot be created.
     */

    @Override
    public final void run ()
    {
        // Track and buffer belong to the parent. This task only creates the track and hands blocks
        // to it.
        while (!Thread.currentThread().isInterrupted()) {
            // The mono track is created once. If its arguments are rejected the loop ends and
            // nothing is played.
            if (playback.track == null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        playback.track = new AudioTrack.Builder()
                                .setAudioAttributes (new AudioAttributes.Builder()
                                        .setUsage (AudioAttributes.USAGE_MEDIA)
                                        .setContentType (AudioAttributes.CONTENT_TYPE_MUSIC).build())
                                .setAudioFormat (new AudioFormat.Builder()
                                        .setEncoding (AudioFormat.ENCODING_PCM_16BIT)
                                        .setSampleRate (44100)
                                        .setChannelMask (AudioFormat.CHANNEL_OUT_MONO)
                                        .build())
                                .setBufferSizeInBytes (220)
                                .build();
                    else
                        playback.track = new AudioTrack (AudioManager.STREAM_MUSIC,
                                44100, AudioFormat.CHANNEL_OUT_MONO,
                                AudioFormat.ENCODING_PCM_16BIT,
                                220, AudioTrack.MODE_STREAM);
                }
                catch (IllegalArgumentException e) { break; }
            }
            // A blocking write on a streaming track returns once the 882 samples are queued, so
            // renderBlock can refill the buffer right after. Each block is 20 ms at 44100 Hz.
            if (playback.state == 1) {
                playback.track.write (playback.buffer, 0, 882);
                playback.track.play();
                playback.renderBlock();
            }
        }
    }
}
