package app.audio.synth;

import android.media.AudioTrack;

public class ClickPlayer extends BaseGenerator {
    public Thread thread;
    public AudioTrack track;
    public short[] samples;
    public int loopLength = 0;
    public int beatIntervalMs;

    @Override
    public void prepare() {
        state = 1;

        // The beat interval in milliseconds converted to samples. For example, 500 ms gives 22050.
        loopLength = (int) (beatIntervalMs / 1000.0 * 44100.0);
        samples = new short[loopLength];

        for (int i = 0; i < loopLength; i++){
            short sample;

            // The click occupies the first 140 samples: 40 low, 61 at full scale, 39 negative. A
            // beatIntervalMs under about 3.2 ms cuts it short.
            if (i < 140) {
                if (i < 40) {
                    sample = 819;
                } else if (i <= 100) {
                    sample = Short.MAX_VALUE;
                } else {
                    sample = -819;
                }
            } else {
                sample = 0;
            }

            samples[i] = sample;
        }

        thread = new Thread(new LoopStartTask(this));
        thread.start();
    }

    @Override
    public void stopAll() {
        if (thread != null) thread.interrupt();
        if (state != 0){
            if (track != null){
                track.stop();
                track.flush();
                track.release();
                track = null;
            }
        }
        state = 0;
        callbacks.pause();
        AudioSession.end();
    }

    @Override
    public void onSetBeatInterval(int intervalMs){
        beatIntervalMs = intervalMs;
    }
}
