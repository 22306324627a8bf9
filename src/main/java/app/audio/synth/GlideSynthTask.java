package app.audio.synth;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import app.util.MathUtil;

/**
 * Runnable that synthesizes two interleaved sine channels and streams them to the
 * stereo audio track of the parent object.
 */

public final class GlideSynthTask implements Runnable
{

    /**
     * Parent object that provides the buffer and tone parameters for this synthesizer.
     */

    public final ToneGenerator synth;

    /**
     * Creates a worker runnable that generates the tone of the given parent object.
     *
     * @param synth the parent ToneGenerator object that provides required data.
     */

    public GlideSynthTask (ToneGenerator synth)
      { this.synth = synth; }

    /**
     * Loops while generating interleaved stereo sine samples and writing them to the
     * parent's audio track. Each time the block counter reaches the configured count the
     * channel frequencies are reset from the start and end values, otherwise they move
     * on by their per-block step.
     */

    @Override
    public final void run ()
    {
        // Samples are written as 441 stereo frames of 882 shorts per pass, which at 44100 Hz is 10
        // ms of audio per block.
        while (!Thread.currentThread().isInterrupted()) {
            // State 1 marks a block being rendered. It becomes 2 only after the block was written
            // and play was requested.
            synth.state = 1;
            // The first channel's frequency changes between blocks only when it glides, so only
            // then is its sample counter searched again. Example: at 441 Hz a cycle is 100
            // samples, and a stored phase of 0.25 gives counter 26. With no match in 30000 samples
            // the counter is left as is.
            if (synth.leftGlide != 0) {
                // continue the first channel at the sample matching its previous phase
                for (int i = 0; i < 30000; i++) {
                    if ((i / (44100.0 / synth.leftFreq) % 1.0) >
                            synth.leftPhase) {
                        synth.leftSampleIndex = i;
                        break;
                    }
                }
            }
            if (synth.rightGlide != 0) {
                // continue the second channel at the sample matching its previous phase
                for (int i = 0; i < 30000; i++) {
                    if ((i / (44100.0 / synth.rightFreq) % 1.0) >
                            synth.rightPhase) {
                        synth.rightSampleIndex = i;
                        break;
                    }
                }
            }
            // samples are interleaved: even index first channel, odd index second channel
            for (int s = 0; s < 882; s += 2) {
                // leftSampleIndex is a running sample index. Dividing it by samples per cycle gives
                // elapsed cycles, and the fractional part is kept as the phase for the next
                // search.
                double leftCycles = synth.leftSampleIndex / (44100.0 / synth.leftFreq);
                synth.leftPhase = leftCycles % 1.0;
                synth.buffer[s] = (short) MathUtil.sine(leftCycles,
                        2 * Math.PI, Short.MAX_VALUE);
                synth.leftSampleIndex++;
                double rightCycles = synth.rightSampleIndex / (44100.0 / synth.rightFreq);
                synth.rightPhase = rightCycles % 1.0;
                synth.buffer[s + 1] = (short) MathUtil.sine(rightCycles,
                        2 * Math.PI, Short.MAX_VALUE);
                synth.rightSampleIndex++;
            }
            // blockCount counts blocks since the last reset and is compared against segmentBlocks
            // directly.
            if (synth.blockCount == synth.segmentBlocks) {
                if (synth.noSweep) {
                    // Even steps use the end values when they are positive, and other steps the
                    // start values, so the tone alternates between the two settings.
                    synth.leftFreq = (synth.leftEndFreq > 0 && synth.step % 2 == 0)
                            ? synth.leftEndFreq : synth.leftStartFreq;
                    synth.rightFreq = (synth.rightEndFreq > 0 && synth.step % 2 == 0)
                            ? synth.rightEndFreq : synth.rightStartFreq;
                }
                else if (synth.reverse) {
                    // Step parity alternates the glide direction. Each block adds the difference
                    // divided by segmentBlocks, so the target is reached when the counter wraps.
                    // Example: 200 to 400 with segmentBlocks 100 gives 2.0 per block.
                    if (synth.step % 2 == 0) {
                        synth.leftFreq = synth.leftEndFreq;
                        synth.rightFreq = synth.rightEndFreq;
                        synth.leftStep = (synth.leftStartFreq - synth.leftFreq) /
                                synth.segmentBlocks;
                        synth.rightStep = (synth.rightStartFreq - synth.rightFreq) /
                                synth.segmentBlocks;
                    }
                    else {
                        synth.leftFreq = synth.leftStartFreq;
                        synth.rightFreq = synth.rightStartFreq;
                        synth.leftStep = (synth.leftEndFreq - synth.leftFreq) /
                                synth.segmentBlocks;
                        synth.rightStep = (synth.rightEndFreq - synth.rightFreq) /
                                synth.segmentBlocks;
                    }
                }
                else {
                    synth.leftFreq = synth.leftStartFreq;
                    synth.rightFreq = synth.rightStartFreq;
                }
                synth.step++;
                // Restarting at 1 makes each segment last segmentBlocks blocks, counting the reset
                // block.
                synth.blockCount = 1;
            }
            else {
                synth.blockCount++;
                if (synth.leftGlide != 0)
                    synth.leftFreq = synth.leftFreq + synth.leftStep;
                if (synth.rightGlide != 0)
                    synth.rightFreq = synth.rightFreq + synth.rightStep;
            }
            // The track is created only after the first block is rendered. If creation fails the
            // task ends with state still 1.
            if (synth.track == null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        synth.track = new AudioTrack.Builder()
                                .setAudioAttributes (new AudioAttributes.Builder()
                                        .setUsage (AudioAttributes.USAGE_MEDIA)
                                        .setContentType (AudioAttributes.CONTENT_TYPE_MUSIC).build())
                                .setAudioFormat (new AudioFormat.Builder()
                                        .setEncoding (AudioFormat.ENCODING_PCM_16BIT)
                                        .setSampleRate (44100)
                                        .setChannelMask (AudioFormat.CHANNEL_OUT_STEREO)
                                        .build())
                                .setBufferSizeInBytes (220)
                                .build();
                        }
                    else {
                        synth.track = new AudioTrack (AudioManager.STREAM_MUSIC,
                                44100, AudioFormat.CHANNEL_OUT_STEREO,
                                AudioFormat.ENCODING_PCM_16BIT, 220,
                                AudioTrack.MODE_STREAM);
                    }
                }
                catch (IllegalArgumentException e) { return; }
            }
            // play is requested after every write. An IllegalStateException ends the loop.
            synth.track.write (synth.buffer, 0, 882);
            try {
                synth.state = 2;
                synth.track.play();
                }
            catch (IllegalStateException e) { break; }
        }
    }
}
