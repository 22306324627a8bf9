package com.ralrelix.createmusic.sound_generator;

import android.media.AudioFormat;
import android.media.AudioTrack;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.robolectric.shadows.ShadowAudioTrack;

/** Test helper: collects the 16-bit samples that any AudioTrack writes, and measures them. */
public final class AudioCapture implements ShadowAudioTrack.OnAudioDataWrittenListener {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public static AudioCapture start() {
        AudioCapture capture = new AudioCapture();
        ShadowAudioTrack.addAudioDataListener(capture);
        return capture;
    }

    public void stop() {
        ShadowAudioTrack.removeAudioDataListener(this);
    }

    @Override
    public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
        bytes.write(data, 0, data.length);
    }

    public synchronized short[] samples() {
        byte[] raw = bytes.toByteArray();
        short[] out = new short[raw.length / 2];
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
        return out;
    }

    /** Waits until at least count samples were written; returns them. */
    public short[] await(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            synchronized (this) {
                if (bytes.size() >= count * 2) {
                    return samples();
                }
            }
            Thread.sleep(10);
        }
        return samples();
    }

    /** Fails if anything is still written 100 ms after a stop. */
    public void assertNoMoreWrites() throws InterruptedException {
        Thread.sleep(100);
        int written = samples().length;
        Thread.sleep(200);
        org.junit.Assert.assertEquals(written, samples().length);
    }

    /** Frequency of one channel of interleaved samples, by counting upward zero crossings. */
    public static double frequency(short[] samples, int channels, int channel, int from, int frames) {
        int crossings = 0;
        for (int i = from + 1; i < from + frames; i++) {
            if (samples[(i - 1) * channels + channel] < 0 && samples[i * channels + channel] >= 0) {
                crossings++;
            }
        }
        return crossings * 44100.0 / frames;
    }
}
