/*
 * Plays a single tone on a thread running ToneGeneratorTask with this synth. prepare ends any
 * earlier thread before starting a new one, and stopAll ends the thread before releasing the
 * track. The onSet methods only store values: amplitude and its negation are kept as a pair, and a
 * new frequency goes to targetFrequency rather than to frequency.
 */
package app.audio.synth;

import android.media.AudioTrack;

public class ToneSynth extends BaseGenerator{
    public Thread thread;

    public AudioTrack track;
    public int realign = 0, position = 0;
    public final short[] buffer = new short[882];
    public short amplitude, invertedAmplitude;

    public short peakLevel, troughLevel;

    public double frequency = 440, phase = 0, targetFrequency;
    public String waveform;


    public ToneSynth() { }

    @Override
    public void prepare() {
        // A second Play must not leave the previous render thread writing.
        endThread(thread);
        thread = new Thread(new ToneGeneratorTask(this));
        AudioSession.begin();
        thread.start();
    }

    @Override
    public void resume() {
        callbacks.start();
    }

    @Override
    public void onSetAmplitude(double percent){
        // A percentage of Short.MAX_VALUE. For example, 50 gives 16383, which makes
        // invertedAmplitude -16383.
        amplitude = (short) (percent/100 * Short.MAX_VALUE);
        invertedAmplitude = (short) (amplitude * -1);
    }

    @Override
    public void onSetFrequency(double newFrequency){
        targetFrequency = newFrequency;
    }

    @Override
    public void onSetWaveform(String code){
        waveform = code;
    }

    @Override
    public void stopAll() {
        endThread(thread);
        if (track != null){
            // An IllegalStateException from pause or flush is ignored so that release and
            // AudioSession.end still run.
            try {
                track.pause();
                track.flush();
            } catch (IllegalStateException e) {
            }
            track.release();
            track = null;
        }
        AudioSession.end();
    }
}
