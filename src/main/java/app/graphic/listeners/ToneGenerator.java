/*
 * Builds one buffer of 16-bit sine samples at 44100 Hz for a given frequency. It collects the
 * samples in a list, then copies them into a short array of the exact size. It also holds four
 * preset frequencies and four preset durations.
 */
package app.graphic.listeners;

import java.util.ArrayList;

/**
 * Генератор синусоидальных тонов.
 */
public class ToneGenerator {

    public static final int[] presetFrequencies = { 440, 80, 360, 3450 };
    public static final int[] presetDurations = { 550, 1000, 150, 800 };

    // Синусоида частоты frequency при 44100 Гц: до 30000 периодов
    // или до перехода через ноль сверху вниз
    public static short[] generateSineWave(int frequency) {
        ArrayList<Short> sampleList = new ArrayList<>();
        int cycles = 0;
        int sampleIndex = 0;
        short prev = 0;

        while(cycles < 30000) {
            // The phase in radians is the sample index divided by the period in samples (44100 /
            // frequency), times 2π. For 441 Hz the period is 100 samples.
            double angle = sampleIndex / (44100.0 / frequency) * 2 * Math.PI;
            short amplitude = (short) (Math.sin(angle) * Short.MAX_VALUE);

            if (prev <= 0 && amplitude > 0) cycles++;

            // Casting to short turns values near zero into exact 0. For 441 Hz, index 100 gives 0
            // right after a negative sample at 99, so the loop stops with 100 samples, exactly one
            // period.
            if (prev < 0 && amplitude == 0) break;

            sampleIndex ++;
            sampleList.add(amplitude);
            prev = amplitude;
        }
        short samples[] = new short[sampleList.size()];

        int i = 0;
        for(short s : sampleList)
        {
            samples[i] = s;
            i++;
        }
        return samples;
    }
}
