/*
 * Runs an endless mixing loop that builds 882-sample blocks, 20 ms at 44100 Hz, from the voice
 * tables held in MultiVoicePlayer and streams each block to a shared AudioTrack. Every pass clears
 * scratchBuffer and lets each voice that passes the amplitude, frequency and mode checks add its
 * waveform into it. It then averages the sum over the number of mixed voices into outputBuffer and
 * writes that out. Oscillator voices keep their position across blocks through cursors and
 * cyclePhases, while lastFrequencies and realign decide when that position is searched for again.
 * The track is created on the first block and stored in MultiVoicePlayer.audioTrack, and the loop
 * ends when its thread is interrupted or the track cannot be built or started.
 */
package app.audio.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import app.generator.ToneGrid;
import app.generator.ToneStates;
import app.util.MathUtil;

import java.util.Random;

public final class AudioRenderLoop implements Runnable {
    /**
     * The loop keeps no fields of its own; everything it reads and writes is static state in
     * MultiVoicePlayer.
     */
    public static final AudioRenderLoop INSTANCE = new AudioRenderLoop();

    @Override
    public void run() {
        int i;
        int mixedVoices;
        while (true) {
            // Checked once per block, so an interrupt takes effect only after the current block
            // has been mixed and written.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            i = 0;
            // Voices add into scratchBuffer, so it must start each block at zero or the previous
            // block's samples would be mixed in again.
            while (i < 882) {
                MultiVoicePlayer.scratchBuffer[i] = 0d;
                i++;
            }
            // number of voices mixed into this block
            mixedVoices = 0;
            for (i = 0; i < MultiVoicePlayer.voiceCount; i++) {
                if (MultiVoicePlayer.amplitudes[i] != 0) {
                    if (MultiVoicePlayer.frequencies[i] != 0d) {
                        // In visualPlay a voice also needs a nonzero ToneGrid flag, and in
                        // mainPlay a nonzero tone state; in any other mode only the amplitude and
                        // frequency checks apply.
                        if (!MultiVoicePlayer.mode.equals("visualPlay") || ToneGrid.activeFlags.get(i).intValue() != 0) {
                            if (!MultiVoicePlayer.mode.equals("mainPlay") || ToneStates.getToneState(i) != 0) {
                                boolean restart = false;
                                // lastFrequencies[i] holds the frequency rendered in the last block.
                                // A changed frequency forces the cursor to be re-aligned.
                                if (MultiVoicePlayer.frequencies[i] != MultiVoicePlayer.lastFrequencies[i]) {
                                    MultiVoicePlayer.lastFrequencies[i] = MultiVoicePlayer.frequencies[i];
                                    restart = true;
                                }
                                // cyclePhases[i] holds the cycle fraction (0 to 1) where the voice
                                // stopped in the last block. realign forces a re-alignment, and it
                                // is cleared after each mix, so it acts on one block only.
                                if (MultiVoicePlayer.cyclePhases[i] != 0d && MultiVoicePlayer.realign) {
                                    restart = true;
                                }
                                double phase = MultiVoicePlayer.cyclePhases[i];
                                double freq = MultiVoicePlayer.frequencies[i];
                                short amp = MultiVoicePlayer.amplitudes[i];
                                int index = MultiVoicePlayer.cursors[i];
                                int a;
                                // Waveforms 1 to 4 are oscillators that follow the voice's cursor
                                // and 5 to 8 are noise types; any other value adds nothing but
                                // still counts toward mixedVoices.
                                switch (MultiVoicePlayer.waveforms[i]) {
                                    case 1:
                                        if (restart) {
                                            // Finds the first sample index in 0 to 29999 whose
                                            // cycle fraction exceeds the stored one, so the tone
                                            // continues about where it stopped. With freq 441
                                            // there are 100 samples per cycle, and a stored phase
                                            // of 0.25 gives index 26, since 25 / 100 equals 0.25
                                            // and is not greater. If nothing matches, index keeps
                                            // the old cursor.
                                            for (a = 0; a < 30000; a++) {
                                                phase = a / (44100d / freq);
                                                if ((phase % 1.0) > MultiVoicePlayer.cyclePhases[i]) {
                                                    index = a;
                                                    break;
                                                }
                                            }
                                        }
                                        for (a = 0; a < 882; a++) {
                                            // phase is recomputed per sample so that after the
                                            // loop it holds the fraction of the last rendered
                                            // sample, which is stored for the next block.
                                            phase = index / (44100d / freq);
                                            phase %= 1.0;
                                            // 44100 / freq is the number of samples per cycle, so
                                            // the sine argument advances by 2π each cycle and the
                                            // value swings between -amp and amp.
                                            MultiVoicePlayer.scratchBuffer[a] = (amp
                                                    * Math.sin(index / (44100d / freq) * (2 * Math.PI)))
                                                    + MultiVoicePlayer.scratchBuffer[a];
                                            index++;
                                        }
                                        MultiVoicePlayer.cyclePhases[i] = phase;
                                        // The cursor keeps counting across blocks instead of
                                        // wrapping.
                                        MultiVoicePlayer.cursors[i] = index;
                                        break;
                                    case 2:
                                        short squareLow = (short) (amp * -1);
                                        if (restart) {
                                            for (a = 0; a < 30000; a++) {
                                                phase = a / (44100d / freq);
                                                if ((phase % 1.0) > MultiVoicePlayer.cyclePhases[i]) {
                                                    index = a;
                                                    break;
                                                }
                                            }
                                        }
                                        for (a = 0; a < 882; a++) {
                                            phase = index / (44100d / freq);
                                            phase %= 1.0;
                                            // The first half of each cycle is +amp and the second
                                            // half -amp.
                                            short sample = phase >= 0.5d ? squareLow : amp;
                                            index++;
                                            MultiVoicePlayer.scratchBuffer[a] = MultiVoicePlayer.scratchBuffer[a]
                                                    + sample;
                                        }
                                        MultiVoicePlayer.cyclePhases[i] = phase;
                                        MultiVoicePlayer.cursors[i] = index;
                                        break;
                                    case 3:
                                        short triangleLow = (short) (amp * -1);
                                        if (restart) {
                                            for (a = 0; a < 30000; a++) {
                                                phase = a / (44100d / freq);
                                                if ((phase % 1.0) > MultiVoicePlayer.cyclePhases[i]) {
                                                    index = a;
                                                    break;
                                                }
                                            }
                                        }
                                        for (a = 0; a < 882; a++) {
                                            double sample;
                                            phase = index / (44100d / freq);
                                            phase %= 1.0;
                                            // Rises from 0 to amp over the first quarter cycle: at
                                            // phase 0.125 with amp 1000 the sample is 500. The
                                            // middle half and the last quarter use MathUtil.curve
                                            // between triangleLow and amp.
                                            if (phase <= 0.25d) {
                                                sample = amp * (4d * phase);
                                            } else {
                                                sample = phase <= 0.75d
                                                        ? (MathUtil.curve(phase, 0.25d, 2d, 1d) * ((amp - triangleLow) + 1)) + triangleLow
                                                        : triangleLow * MathUtil.curve(phase, 0.75d, 4d, 1d);
                                            }
                                            // The cast truncates toward zero before the value is
                                            // added to the mix.
                                            sample = (short) sample;
                                            index++;
                                            MultiVoicePlayer.scratchBuffer[a] = MultiVoicePlayer.scratchBuffer[a]
                                                    + sample;
                                        }
                                        MultiVoicePlayer.cyclePhases[i] = phase;
                                        MultiVoicePlayer.cursors[i] = index;
                                        break;
                                    case 4:
                                        if (restart) {
                                            for (a = 0; a < 30000; a++) {
                                                phase = a / (44100d / freq);
                                                if ((phase % 1.0) > MultiVoicePlayer.cyclePhases[i]) {
                                                    index = a;
                                                    break;
                                                }
                                            }
                                        }
                                        for (a = 0; a < 882; a++) {
                                            phase = index / (44100d / freq);
                                            phase %= 1.0;
                                            int scaled = amp * 2;
                                            // Below half a cycle the value climbs from 0 toward
                                            // amp, then jumps to -amp and climbs back to 0. With
                                            // amp 1000, scaled is 2000: phase 0.25 gives 500 and
                                            // phase 0.75 gives 1500 - 2000 = -500.
                                            int sawValue = phase < 0.5d ? (int) (scaled * phase)
                                                    : (int) ((phase * scaled) - scaled);
                                            index++;
                                            MultiVoicePlayer.scratchBuffer[a] = MultiVoicePlayer.scratchBuffer[a]
                                                    + ((short) sawValue);
                                        }
                                        MultiVoicePlayer.cyclePhases[i] = phase;
                                        MultiVoicePlayer.cursors[i] = index;
                                        break;
                                    case 5:
                                        // Cases 5 to 8 draw from a new Random each block and never
                                        // read or update cursors or cyclePhases.
                                        Random sparkRandom = new Random();
                                        for (a = 0; a < 882; a++) {
                                            // The int cast must leave freq at 1 or more, since it
                                            // is a divisor. A sample gets a spike when the random
                                            // value is a multiple of it: with freq 10 that is 400
                                            // of the 4000 values, one sample in ten. The spike is
                                            // amp times -1, 0 or 1.
                                            if (sparkRandom.nextInt(4000) % ((int) freq) == 0) {
                                                MultiVoicePlayer.scratchBuffer[a] = MultiVoicePlayer.scratchBuffer[a]
                                                        + ((short) (amp * (sparkRandom.nextInt(3) - 1)));
                                            } else {
                                                MultiVoicePlayer.outputBuffer[a] = 0;
                                            }
                                        }
                                        break;
                                    case 6:
                                        Random noiseRandom = new Random();
                                        for (a = 0; a < 882; a++) {
                                            // Each sample adds -1, 0 or 1 times a value in 0 to
                                            // amp - 1; nextInt needs a positive bound, so amp must
                                            // be above zero here.
                                            MultiVoicePlayer.scratchBuffer[a] = MultiVoicePlayer.scratchBuffer[a]
                                                    + ((noiseRandom.nextInt(3) - 1) * noiseRandom.nextInt(amp));
                                        }
                                        break;
                                    case 7:
                                        Random noise2Random = new Random();
                                        short halfAmp = (short) (amp / 2);
                                        // a also advances inside the loop, so each pass handles
                                        // two samples. This relies on 882 being even, so a + 1
                                        // stays inside the block. halfAmp must be at least 1, which
                                        // means amp of at least 2.
                                        for (a = 0; a < 882; a++) {
                                            // the same value is added to one sample and subtracted from the next
                                            double noise = noise2Random.nextInt(halfAmp) + halfAmp;
                                            // noise lies in halfAmp to 2 * halfAmp - 1, so amp
                                            // 1000 gives values from 500 to 999.
                                            MultiVoicePlayer.scratchBuffer[a] = MultiVoicePlayer.scratchBuffer[a]
                                                    + noise;
                                            int nextA = a + 1;
                                            MultiVoicePlayer.scratchBuffer[nextA] = noise * -1.0
                                                    + MultiVoicePlayer.scratchBuffer[nextA];
                                            a = nextA;
                                        }
                                        break;
                                    case 8:
                                        Random noise3Random = new Random();
                                        // Four layers are bounded by 2, 10, 18 and 70 percent of
                                        // amp, so amp 1000 gives 20, 100, 180 and 700. nextInt
                                        // needs each bound to be at least 1, so the smallest, amp
                                        // * 0.02, sets how low amp may go.
                                        int bound1 = (int) (amp * 0.02d);
                                        int bound5 = (int) (amp * 0.1d);
                                        int bound50 = (int) (amp * 0.18d);
                                        int bound200 = (int) (amp * 0.7d);
                                        int layer5 = noise3Random.nextInt(bound5);
                                        int layer50 = noise3Random.nextInt(bound50);
                                        int layer200 = noise3Random.nextInt(bound200);
                                        for (a = 0; a < 882; a++) {
                                            // layer1 changes every sample and the others every 5,
                                            // 50 and 200 samples, so the slower layers hold their
                                            // value over stretches of the block; at a = 0 all of
                                            // them are drawn again.
                                            int layer1 = noise3Random.nextInt(bound1);
                                            if (a % 5 == 0) {
                                                layer5 = noise3Random.nextInt(bound5);
                                            }
                                            if (a % 50 == 0) {
                                                layer50 = noise3Random.nextInt(bound50);
                                            }
                                            if (a % 200 == 0) {
                                                layer200 = noise3Random.nextInt(bound200);
                                            }
                                            // The blended layers get a random sign of -1, 0 or 1
                                            // per sample.
                                            MultiVoicePlayer.scratchBuffer[a] = (((double) (noise3Random.nextInt(3) - 1))
                                                    * MathUtil.blend(layer200, layer50, layer5, layer1))
                                                    + MultiVoicePlayer.scratchBuffer[a];
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Counts every voice that passed the checks, whatever its
                                // waveform, as the divisor for the average below.
                                mixedVoices++;
                            }
                        }
                    }
                }
            }
            MultiVoicePlayer.realign = false;
            for (i = 0; i < 882; i++) {
                // Averages the block: two voices each peaking at 10000 in phase sum to 20000 and
                // come out as 10000. With no voice mixed, 0.0 / 0 is NaN and the short cast turns
                // it into 0, so silence is written.
                MultiVoicePlayer.outputBuffer[i] = (short) (MultiVoicePlayer.scratchBuffer[i] / mixedVoices);
            }
            if (MultiVoicePlayer.audioTrack != null) {
                // Later blocks go straight to the existing track; in streaming mode this write
                // blocks until the samples are queued, which paces the loop to playback speed.
                MultiVoicePlayer.audioTrack.write(MultiVoicePlayer.outputBuffer, 0, 882);
            } else {
                AudioTrack track;
                try {
                    // AudioTrack.Builder needs API 23. Older devices use the constructor with the
                    // same settings on the music stream, with at least the minimum buffer size,
                    // which they require.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        track = new AudioTrack.Builder()
                                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                                .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                        .setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                                .setBufferSizeInBytes(220)
                                .build();
                    } else {
                        track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, Math.max(220, AudioTrack.getMinBufferSize(44100,
                                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM);
                    }
                    // Stored before the first write so that every later block takes the write path
                    // above.
                    MultiVoicePlayer.audioTrack = track;
                } catch (IllegalArgumentException e) {
                    // If the track cannot be built, the loop ends and audioTrack stays unset.
                    return;
                }
                // The first block is queued before play so that playback starts with data.
                track.write(MultiVoicePlayer.outputBuffer, 0, 882);
                try {
                    MultiVoicePlayer.audioTrack.play();
                } catch (IllegalStateException e) {
                    // A track that refuses to start also ends the loop, but it stays stored in
                    // audioTrack.
                    return;
                }
            }
        }
    }
}
