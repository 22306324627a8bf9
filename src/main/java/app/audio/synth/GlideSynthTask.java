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
            if (synth.pitchMode != 0) {
                // continue the first channel at the sample matching its previous phase
                for (int i = 0; i < 30000; i++) {
                    if ((((double) i) / (44100.0 / synth.currentPitch) % 1.0) >
                            synth.pitchPhase) {
                        synth.pendingCount = i;
                        break;
                    }
                }
            }
            if (synth.volumeMode != 0) {
                // continue the second channel at the sample matching its previous phase
                for (int c = 0; c < 30000; c++) {
                    if ((((double) c) / (44100.0 / synth.currentVolume) % 1.0) >
                            synth.volumePhase) {
                        synth.elapsedCount = c;
                        break;
                    }
                }
            }
            // samples are interleaved: even index first channel, odd index second channel
            for (int s = 0; s < 882; s += 2) {
                // pendingCount is a running sample index. Dividing it by samples per cycle gives
                // elapsed cycles, and the fractional part is kept as the phase for the next
                // search.
                double pitchCycles = ((double) synth.pendingCount) / (44100.0 / synth.currentPitch);
                synth.pitchPhase = pitchCycles % 1.0;
                synth.buffer[s] = (short) (int) MathUtil.sine(pitchCycles,
                        6.283185307179586, 32767.0);
                synth.pendingCount++;
                double volumeCycles = ((double) synth.elapsedCount) / (44100.0 / synth.currentVolume);
                synth.volumePhase = volumeCycles % 1.0;
                synth.buffer[s + 1] = (short) (int) MathUtil.sine(volumeCycles,
                        6.283185307179586, 32767.0);
                synth.elapsedCount++;
            }
            // running counts blocks since the last reset and is compared against durationMs
            // directly.
            if (synth.running == synth.durationMs) {
                if (synth.constant) {
                    // Even steps use the end values when they are positive, and other steps the
                    // start values, so the tone alternates between the two settings.
                    double pitch = (synth.endPitch > 0 && synth.step % 2 == 0)
                            ? synth.endPitch : synth.startPitch;
                    synth.currentPitch = pitch;
                    double volume = (synth.endVolume > 0 && synth.step % 2 == 0)
                            ? synth.endVolume : synth.startVolume;
                    synth.currentVolume = volume;
                }
                else if (synth.fadeIn) {
                    // Step parity alternates the glide direction. Each block adds the difference
                    // divided by durationMs, so the target is reached when the counter wraps.
                    // Example: 200 to 400 with durationMs 100 gives 2.0 per block.
                    if (synth.step % 2 == 0) {
                        synth.currentPitch = synth.endPitch;
                        synth.currentVolume = synth.endVolume;
                        synth.pitchStep = (synth.startPitch - synth.currentPitch) /
                                ((double) synth.durationMs);
                        synth.volumeStep = (synth.startVolume - synth.currentVolume) /
                                ((double) synth.durationMs);
                    }
                    else {
                        synth.currentPitch = synth.startPitch;
                        synth.currentVolume = synth.startVolume;
                        synth.pitchStep = (synth.endPitch - synth.currentPitch) /
                                ((double) synth.durationMs);
                        synth.volumeStep = (synth.endVolume - synth.currentVolume) /
                                ((double) synth.durationMs);
                    }
                }
                else {
                    synth.currentPitch = synth.startPitch;
                    synth.currentVolume = synth.startVolume;
                }
                synth.step++;
                // Restarting at 1 makes each segment last durationMs blocks, counting the reset
                // block.
                synth.running = 1;
            }
            else {
                synth.running++;
                if (synth.pitchMode != 0)
                    synth.currentPitch = synth.currentPitch + synth.pitchStep;
                if (synth.volumeMode != 0)
                    synth.currentVolume = synth.currentVolume + synth.volumeStep;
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
