/*
 * Holds a track, a thread, a frequency and a 44100-sample buffer together.
 */
package app.audio.synth;

import android.media.AudioTrack;

public class SoundBuffer {
    public AudioTrack track;
    public Thread thread;
    public double frequency;
    public final short[] buffer = new short[44100];
}
