package app.audio.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

/**
 * A Runnable object that fills the buffer held by the parent object with one second of a
 * sine tone, with a short fade-in at the start and a fade-out at the end, and plays it.
 */

public final class SweepTask implements Runnable
{
    /** Parent object to render with this Runnable task. **/
    public final SoundBuffer sweepSource;

    /**
     * Create a runnable worker task for the parent object to place a newly created tone
     * into its internal buffer and play it.
     *
     * @param sweepSource generator source for this task to use.
     */

    public SweepTask (SoundBuffer sweepSource)
      { this.sweepSource = sweepSource; }

    /**
     * Generates the signed 16-bit samples of the tone into the internal buffer, creates
     * the audio track if needed and starts playback.
     */

    @Override
    public final void run()
    {
        // The amplitude starts at 0 and is updated after each sample, so the first sample is
        // silent.
        int amp = 0;
        // 44100 samples make one second, and frequency is in cycles per second.
        for (int i = 0; i < 44100; i++) {
            sweepSource.buffer[i] = (short) (amp * Math.sin(i * (2 * Math.PI) / (44100.0 /
                    sweepSource.frequency)));
            // During fade-in, 120 steps of 273 reach 32760 before the level is held at 32767. The
            // fade-out over the last 499 samples drops 65 per sample, ending near 332.
            if (i < 120) {
                amp = amp + 273;
                if (amp > Short.MAX_VALUE) amp = Short.MAX_VALUE;
            }
            else if (i > 43600) {
                amp = amp - 65;
                if (amp < 0) amp = 0;
            }
            else amp = Short.MAX_VALUE;
        }
        // 88200 bytes hold all 44100 16-bit samples, the whole tone at once.
        if (sweepSource.track == null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    sweepSource.track = new AudioTrack.Builder()
                        .setAudioAttributes (new AudioAttributes.Builder()
                                .setUsage (AudioAttributes.USAGE_MEDIA)
                                .setContentType (AudioAttributes.CONTENT_TYPE_MUSIC).build())
                        .setAudioFormat (new AudioFormat.Builder()
                                .setEncoding (AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate (44100)
                                .setChannelMask (AudioFormat.CHANNEL_OUT_MONO)
                                .build())
                        .setBufferSizeInBytes (88200)
                        .build();
                else sweepSource.track = new AudioTrack (AudioManager.STREAM_MUSIC, 44100,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        88200, AudioTrack.MODE_STATIC);
            }
            catch (IllegalArgumentException e) { return; }
        }
        try {
            // A failed play is ignored, and the track is kept for the next run.
            sweepSource.track.write (sweepSource.buffer, 0, 44100);
            sweepSource.track.play();
        }
        catch (IllegalStateException ignored) { }
    }
}
