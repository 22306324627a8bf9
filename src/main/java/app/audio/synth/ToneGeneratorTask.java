package app.audio.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.util.Random;

import app.util.MathUtil;

/**
 * A Runnable object that repeatedly fills the 882-sample buffer held by the parent object
 * with the waveform selected in the parent and streams it to a mono audio track.
 */

public final class ToneGeneratorTask implements Runnable
{

    /** Parent generator object that provides the sample and waveform parameters for the
     * rendering operation. */
    public final ToneSynth toneSource;

    /**
     * Construct a tone generator to render samples to the internal buffer.
     *
     * @param toneSource source object for the synthesis parameters.
     */

    public ToneGeneratorTask (ToneSynth toneSource)
      { this.toneSource = toneSource; }

    /**
     * Generates one block of samples for the waveform of the parent object and writes it
     * to the audio track. A zero amplitude produces silence. Noise-like waveforms use a
     * pseudo random generator.
     * When the frequency changed since the last block, the sample position is searched
     * again so that the periodic waveforms continue at the previous phase.
     */

    @Override
    public final void run()
    {
        while (!Thread.currentThread().isInterrupted()) {
            // peakLevel takes the amplitude truncated to short. Zero gives a silent block and skips
            // all waveform code.
            if ((toneSource.peakLevel = toneSource.amplitude) == 0) {
                for (int i = 0; i < 882; i++)
                    toneSource.buffer[i] = 0;
            }
            else {
                toneSource.realign = 0;
                double previousFrequency = toneSource.frequency;
                // troughLevel serves as the second level in the square and triangle shapes.
                toneSource.troughLevel = toneSource.invertedAmplitude;
                // frequency is replaced by targetFrequency on each block. A changed value sets realign
                // to 1, which requests a new phase search.
                toneSource.frequency = toneSource.targetFrequency;
                if (previousFrequency != toneSource.frequency)
                    toneSource.realign = 1;
                // The noise shapes ignore phase, so the search request is cleared for them.
                if (toneSource.waveform.equals("noise3") ||
                        toneSource.waveform.equals("noise2") ||
                        toneSource.waveform.equals("noise"))
                    toneSource.realign = 0;
                switch (toneSource.waveform) {
                    case "sine":
                        // This finds the first sample index whose fractional cycle at the new
                        // frequency exceeds the stored phase, so the wave continues without a
                        // jump. Example: at 441 Hz a cycle is 100 samples, and phase 0.25 gives
                        // position 26. With no match in 30000 samples, position stays.
                        if (toneSource.realign == 1) {
                            for (int i = 0; i < 30000; i++) {
                                if ((i / (44100.0 / toneSource.frequency)
                                        % 1) > toneSource.phase) {
                                    toneSource.realign = 0;
                                    toneSource.position = i;
                                    break;
                                }
                            }
                        }
                        // 882 mono samples are 20 ms at 44100 Hz. Phase is updated on every sample
                        // so the next search starts from the last one.
                        for (int i = 0; i < 882; i++) {
                            double cycles = toneSource.position /
                                    (44100.0 / toneSource.frequency);
                            toneSource.phase = cycles % 1;
                            double sine = Math.sin(cycles * (2 * Math.PI));
                            toneSource.position++;
                            toneSource.buffer[i] = (short) (sine * toneSource.peakLevel);
                        }
                        break;
                    case "square":
                        if (toneSource.realign == 1) {
                            for (int i = 0; i < 30000; i++) {
                                if ((i / (44100.0 / toneSource.frequency)
                                        % 1) > toneSource.phase) {
                                    toneSource.realign = 0;
                                    toneSource.position = i;
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < 882; i++) {
                            toneSource.phase = (toneSource.position /
                                    (44100.0 / toneSource.frequency)) % 1;
                            // The first half of each cycle is at peakLevel and the second half at
                            // troughLevel.
                            toneSource.buffer[i] = (toneSource.phase >= 0.5) ? toneSource.troughLevel :
                                    toneSource.peakLevel;
                            toneSource.position++;
                        }
                        break;
                    case "saw":
                        if (toneSource.realign == 1) {
                            for (int i = 0; i < 30000; i++) {
                                if ((i / (44100.0 / toneSource.frequency)
                                        % 1) > toneSource.phase) {
                                    toneSource.realign = 0;
                                    toneSource.position = i;
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < 882; i++) {
                            toneSource.phase = (toneSource.position /
                                    (44100.0 / toneSource.frequency)) % 1;
                            // The value rises from 0 toward peakLevel over the first half, then
                            // drops by 2 * peakLevel. Example with peakLevel 1000: phase 0.25 gives
                            // 500, and phase 0.75 gives 1500 - 2000 = -500.
                            double wave = toneSource.phase * (toneSource.peakLevel * 2);
                            if (!(toneSource.phase < 0.5))
                                wave -= toneSource.peakLevel << 1;
                            toneSource.buffer[i] = (short) wave;
                            toneSource.position++;
                        }
                        break;
                    case "triangle":
                        if (toneSource.realign == 1) {
                            for (int i = 0; i < 30000; i++) {
                                if ((i / (44100.0 / toneSource.frequency)
                                        % 1) > toneSource.phase) {
                                    toneSource.realign = 0;
                                    toneSource.position = i;
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < 882; i++) {
                            toneSource.phase = ((toneSource.position /
                                    (44100.0 / toneSource.frequency)) % 1);
                            double level;
                            // The first quarter ramps from 0 up to peakLevel. The other two pieces
                            // involve troughLevel.
                            if (toneSource.phase <= 0.25)
                                level = toneSource.peakLevel * (toneSource.phase * 4.0);
                            else if (toneSource.phase <= 0.75)
                                level = MathUtil.curve(toneSource.phase, 0.25, 2.0, 1.0)
                                        * (toneSource.peakLevel - toneSource.troughLevel + 1)
                                        + toneSource.troughLevel;
                            else level = toneSource.troughLevel *
                                        MathUtil.curve(toneSource.phase, 0.75, 4.0, 1.0);
                            toneSource.buffer[i] = (short) level;
                            toneSource.position++;
                        }
                        break;
                    case "noise":
                        Random noiseGen = new Random();
                        for (int i = 0; i < 882; i++) {
                            // The factor -1, 0 or 1 picks the sign or silence. The magnitude lies
                            // below peakLevel, which must be positive as a nextInt bound.
                            toneSource.buffer[i] = (short) ((noiseGen.nextInt(3) - 1) *
                                    noiseGen.nextInt(toneSource.peakLevel));
                        }
                        break;
                    case "sparks":
                        Random sparkGen = new Random();
                        int rate = (int) toneSource.frequency;
                        for (int i = 0; i < 882; i++) {
                            // For rate up to 4000, about one sample in rate is selected and
                            // becomes -peakLevel, 0 or peakLevel. Example: rate 100 selects 40 of
                            // 4000 values, about 9 samples per block. rate must not be 0.
                            if (sparkGen.nextInt(4000) % rate == 0)
                                toneSource.buffer[i] = (short) ((sparkGen.nextInt(3) - 1) *
                                        toneSource.peakLevel);
                            else toneSource.buffer[i] = 0;
                        }
                        break;
                    case "noise2":
                        Random noise2Gen = new Random();
                        int halfLevel = toneSource.peakLevel / 2;
                        for (int i = 0; i < 882; i++) {
                            // Magnitudes range from halfLevel to 2 * halfLevel - 1.
                            int magnitude = noise2Gen.nextInt(halfLevel) + halfLevel;
                            toneSource.buffer[i] = (short) magnitude;
                            // The index is also advanced here, so each pass writes a value and its
                            // negation. 882 samples give 441 pairs.
                            toneSource.buffer[++i] = (short) (-1 * magnitude);
                        }
                        break;
                    case "noise3":
                        Random noiseGen3 = new Random();
                        // The bounds are 2, 10, 18 and 70 percent of peakLevel. Each must be at
                        // least 1 for nextInt, which needs peakLevel of at least 50.
                        int bound1 = (int) (0.02 * toneSource.peakLevel);
                        int bound5 = (int) (0.1 * toneSource.peakLevel);
                        int bound50 = (int) (0.18 * toneSource.peakLevel);
                        int bound200 = (int) (0.7 * toneSource.peakLevel);
                        int layer5 = noiseGen3.nextInt(bound5);
                        int layer50 = noiseGen3.nextInt(bound50);
                        int layer200 = noiseGen3.nextInt(bound200);
                        for (int i = 0; i < 882; i++) {
                            int layer1 = noiseGen3.nextInt(bound1);
                            // The layers change at different rates: layer1 every sample, layer5 every
                            // 5, layer50 every 50 and layer200 every 200 samples.
                            if (i % 5 == 0) layer5 = noiseGen3.nextInt(bound5);
                            if (i % 50 == 0) layer50 = noiseGen3.nextInt(bound50);
                            if (i % 200 == 0) layer200 = noiseGen3.nextInt(bound200);
                            int amp = MathUtil.blend(layer200, layer50, layer5, layer1);
                            toneSource.buffer[i] = (short) (amp * (noiseGen3.nextInt(3) - 1));
                        }
                        break;
                }
            }
            // An existing track was started when it was created, so only the block is written
            // here. The blocking write paces the loop.
            AudioTrack audioTrack = toneSource.track;
            if (audioTrack != null) {
                audioTrack.write (toneSource.buffer, 0, 882);
                continue;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    toneSource.track = new AudioTrack.Builder()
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
                    toneSource.track = new AudioTrack (AudioManager.STREAM_MUSIC, 44100,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            220, AudioTrack.MODE_STREAM);
                // A new track gets the first block before play, so it does not start empty. Any
                // failure ends the task.
                toneSource.track.write (toneSource.buffer, 0, 882);
                toneSource.track.play();
            }
            catch (IllegalArgumentException | IllegalStateException e) { return; }
        }
    }
}
