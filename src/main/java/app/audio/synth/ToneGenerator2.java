/*
 * Turns stored tones into looping 16-bit mono AudioTracks at 44100 Hz, kept in TrackList at each
 * tone's index. prepare, buildProject and buildVisual set state to 1. For each tone they load the
 * instance fields, fill samples and sampleCount through generateWave or silence, and wrap them
 * with createTrack. If tracks exist, resume then sets state 2 and plays them all. While state is 2
 * the per-track hooks swap one track, and stopAll releases every track and sets state back to 0.
 * The shared fields link these steps, so each tone must be fully loaded before generateWave and
 * createTrack run.
 */
package app.audio.synth;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.generator.ToneGrid;
import app.generator.ToneRepository;
import app.generator.ToneStates;
import app.generator.TrackList;
import app.sound.table.ProjectCache;
import app.util.MathUtil;

import java.util.Random;

public class ToneGenerator2 extends BaseGenerator {
    /**
     * Last generated sample array; createTrack writes it into a new track, and buildGraphic adds
     * it to the graph buffers.
     */
    public short[] samples;

    public String waveform;
    /**
     * startPhase is a fraction of a cycle, the stored phase divided by 100; a stored phase of 25
     * gives 0.25.
     */
    public double frequency, startPhase;
    /**
     * amplitude is the stored percentage scaled to Short.MAX_VALUE, so 50 gives (short)(0.5 *
     * 32767) = 16383; negativeAmplitude is its negation.
     */
    public short amplitude, negativeAmplitude;
    /**
     * Length of samples; createTrack sizes the track buffer as sampleCount * 2 bytes because each
     * 16-bit sample takes two bytes.
     */
    public int sampleCount = 0;

    /**
     * Sets sampleCount as well as returning the array, because createTrack reads sampleCount for
     * the buffer size; at 44100 Hz, 882 samples last 20 ms.
     */
    public final short[] silence() {
        sampleCount = 882;
        int i;
        short[] samples = new short[sampleCount];
        for (i=0; i<sampleCount; i++) {
            samples[i] = 0;
        }
        return samples;
    }

    /**
     * Rebuilds TrackList with one track per tone; a tone whose state is not 1 gets a silent one, so
     * track positions match tone positions as reloadTrack and onTrackState expect. With no tones at
     * all, playback is reported paused and state returns to stopped.
     */
    public void prepare() {
        state = 1;
        // Each build starts from an empty list, so track i belongs to tone i.
        TrackList.tracks.clear();
        int count = ToneRepository.getToneCount();
        if (count > 0) {
            for (int i=0; i<count; i+=1) {
                frequency = ToneRepository.getFrequency(i);
                waveform = ToneRepository.getWaveform(i);
                startPhase = ToneRepository.getPhase(i) / 100.0;
                // The percentage is divided as a double before scaling; for example 100 gives
                // 32767 and 1 gives 327.
                amplitude = (short) (ToneRepository.getAmplitude(i) / 100.0 * Short.MAX_VALUE);
                negativeAmplitude = (short) (amplitude * -1);

                // A switched-off tone, or one with zero frequency or amplitude, still gets a track,
                // holding 20 ms of silence.
                if (ToneStates.getToneState(i) == 1 && frequency > 0 && amplitude > 0) {
                    generateWave();
                } else {
                    samples = silence();
                }

                AudioTrack track = createTrack();
                TrackList.tracks.add(track);

                // playback was stopped meanwhile; stopAll did not see this track, so it is released
                if (state == 0) {
                    track.release();
                    TrackList.tracks.clear();
                    break;
                }
            }
        } else {
            callbacks.pause();
            state = 0;
        }
    }

    /**
     * Same flow as prepare, but tones come from ProjectCache and there is no on/off switch: a tone
     * with positive frequency and amplitude always gets its wave.
     */
    public void buildProject() {
        state = 1;
        TrackList.tracks.clear();
        int count = ProjectCache.tones.size();
        if (count > 0) {
            for (int i=0; i<count; i+=1) {
                frequency = ProjectCache.getByIndex(i);
                waveform = ProjectCache.tones.get(i).type;
                startPhase = ProjectCache.tones.get(i).phase / 100.0;
                amplitude = (short) (ProjectCache.tones.get(i).amplitude / 100.0 * Short.MAX_VALUE);
                negativeAmplitude = (short) (amplitude * -1);

                if (frequency > 0 && amplitude > 0) {
                    generateWave();
                } else {
                    samples = silence();
                }

                AudioTrack track = createTrack();
                TrackList.tracks.add(track);

                // playback was stopped meanwhile; stopAll did not see this track, so it is released
                if (state == 0) {
                    track.release();
                    TrackList.tracks.clear();
                    break;
                }
            }
        } else {
            callbacks.pause();
            state = 0;
        }
    }

    /**
     * Fills the graph's SampleBuffers with one sample array per tone, whatever the tone state, and creates no
     * AudioTrack. Callbacks are stopped while the buffers are rebuilt, and state is left unchanged
     * when tones exist.
     */
    public void buildGraphic() {
        int count = ToneRepository.getToneCount();
        // The graph list is cleared even when there are no tones, so an empty repository leaves an
        // empty graph.
        app.graphic.listeners.SampleBuffers.shortBuffers.clear();
        if (count > 0) {
            callbacks.stop();
            for (int i=0; i<count; i+=1) {
                frequency = ToneRepository.getFrequency(i);
                waveform = ToneRepository.getWaveform(i);
                startPhase = ToneRepository.getPhase(i) / 100.0;
                amplitude = (short) (ToneRepository.getAmplitude(i) / 100.0 * Short.MAX_VALUE);
                negativeAmplitude = (short) (amplitude * -1);

                if (frequency > 0 && amplitude > 0) {
                    generateWave();
                } else {
                    samples = silence();
                }

                app.graphic.listeners.SampleBuffers.shortBuffers.add(samples);
            }
            callbacks.start();
        } else {
            callbacks.pause();
            state = 0;
        }
    }

    /**
     * Works like prepare, but the switch comes from ToneGrid.activeFlags, where 1 means the tone is
     * heard. On stop, tracks already built stay in TrackList.
     */
    public void buildVisual() {
        state = 1;
        TrackList.tracks.clear();
        int flag, count = ToneRepository.getToneCount();
        if (count > 0) {
            for (int i=0; i<count; i+=1) {
                flag = ToneGrid.activeFlags.get(i);

                frequency = ToneRepository.getFrequency(i);
                waveform = ToneRepository.getWaveform(i);
                startPhase = ToneRepository.getPhase(i) / 100.0;
                amplitude = (short) (ToneRepository.getAmplitude(i) / 100.0 * Short.MAX_VALUE);
                negativeAmplitude = (short) (amplitude * -1);

                if (flag == 1 && frequency > 0 && amplitude > 0) {
                    generateWave();
                } else {
                    samples = silence();
                }

                AudioTrack track = createTrack();
                TrackList.tracks.add(track);

                // playback was stopped meanwhile; stopAll did not see this track, so it is released
                if (state == 0) {
                    track.release();
                    break;
                }
            }
        } else {
            callbacks.pause();
            state = 0;
        }
    }

    /**
     * Acts only in state 1, the value the build methods leave. If a stop set state to 0 before
     * this runs, nothing starts. With no tracks built, it reports pause and returns to stopped.
     */
    public void resume() {
        if (state == 1) {
            int trackCount = TrackList.getTrackCount();
            if (trackCount > 0) {
                int i;
                state = 2;
                callbacks.start();
                for (i=0; i<trackCount; i+=1) {
                    TrackList.getTrack(i).play();
                }
            } else {
                TrackList.tracks.clear();
                callbacks.pause();
                state = 0;
            }
        }
    }

    /**
     * Stops, flushes and releases each track, then empties TrackList and sets state 0. A build
     * loop that then sees state 0 releases the track it has just made.
     */
    public void stopAll() {
        int i, trackCount = TrackList.getTrackCount();
        AudioTrack track;
        for (i=0; i<trackCount; i+=1) {
            track = TrackList.getTrack(i);
            track.stop();
            track.flush();
            track.release();
        }
        TrackList.tracks.clear();
        callbacks.pause();
        state = 0;
    }

    // Periodic waves: the samples of the first cycle before the start phase are moved to the end of the loop.
    public final void generateWave() {
        short sign;
        int k;
        switch (waveform) {
            case "sine": {
                // samplesPerCycle is 44100 / frequency, so 441 Hz gives 100 samples per cycle;
                // position counts cycles from the first sample.
                double samplesPerCycle = 44100 / frequency,
                        position,
                        cycle,
                        level;
                // A rise from 0 or below to above 0 counts a cycle in frames. The loop ends after
                // 30000 counted rises, or as soon as a negative sample is followed by exactly 0,
                // which ends the buffer where the tested wave returns to zero from below.
                int framesLimit = 30000;
                short current, previous = 0;
                int a = 0, frames = 0;
                SampleBuffers.mainSamples.clear();
                SampleBuffers.loopSamples.clear();
                while (frames < framesLimit) {
                    position = a / samplesPerCycle;
                    cycle = position % 1;
                    level = Math.sin(position * 2 * Math.PI);
                    current = (short) MathUtil.modulate(amplitude, amplitude, level, amplitude);
                    if (previous <= 0 && current > 0) {
                        frames++;
                    }
                    if (previous < 0 && current == 0) {
                        break;
                    }
                    a++;
                    // Samples before position startPhase in the cycle are held back until the first
                    // counted rise is over. For example, startPhase 0.25 at 100 samples per cycle
                    // holds back about 25.
                    if (cycle < startPhase && frames <= 1) {
                        SampleBuffers.loopSamples.add(current);
                    } else {
                        SampleBuffers.mainSamples.add(current);
                    }
                    previous = current;
                }
                // Appending the held-back samples after the rest makes playback begin at
                // startPhase; the held-back part is heard at the end of each loop.
                SampleBuffers.mainSamples.addAll(SampleBuffers.loopSamples);
                // sampleCount is taken from the list size because createTrack sizes the track from
                // it.
                SampleBuffers.sampleCount = SampleBuffers.mainSamples.size();
                sampleCount = SampleBuffers.sampleCount;
                samples = new short[sampleCount];
                // The boxed list is copied into a short array, the form passed to
                // AudioTrack.write.
                for (k=0; k<sampleCount; k+=1) {
                    samples[k] = SampleBuffers.mainSamples.get(k);
                }
                break;
            }
            case "saw": {
                double samplesPerCycle = 44100 / frequency,
                        position,
                        cycle,
                        level;
                int framesLimit = 30000;
                short current, previous = 0;
                int a = 0, frames = 0;
                SampleBuffers.mainSamples.clear();
                SampleBuffers.loopSamples.clear();
                while (frames < framesLimit) {
                    position = a / samplesPerCycle;
                    cycle = position % 1;
                    // current only drives the cycle counting and the end test; level is the value
                    // that is stored.
                    current = (short) MathUtil.sine(position, 2 * Math.PI, Short.MAX_VALUE);
                    // level rises from 0 to amplitude over the first half, then from -amplitude back
                    // to 0. For example, amplitude 16383 at cycle 0.25 gives 8191.
                    if (cycle < 0.5) {
                        level = (int)(amplitude * 2 * cycle);
                    } else {
                        level = (int)((cycle * amplitude * 2) - (amplitude * 2));
                    }
                    if (previous <= 0 && current > 0) {
                        frames++;
                    }
                    if (previous < 0 && current == 0) {
                        break;
                    }
                    a++;
                    if (cycle < startPhase && frames <= 1) {
                        SampleBuffers.loopSamples.add((short) level);
                    } else {
                        SampleBuffers.mainSamples.add((short) level);
                    }
                    previous = current;
                }
                SampleBuffers.mainSamples.addAll(SampleBuffers.loopSamples);
                SampleBuffers.sampleCount = SampleBuffers.mainSamples.size();
                sampleCount = SampleBuffers.sampleCount;
                samples = new short[sampleCount];
                for (k=0; k<sampleCount; k+=1) {
                    samples[k] = SampleBuffers.mainSamples.get(k);
                }
                break;
            }
            case "square": {
                double samplesPerCycle = 44100 / frequency,
                        position,
                        cycle,
                        level;
                int framesLimit = 30000;
                short current, previous = 0;
                int a = 0, frames = 0;
                SampleBuffers.mainSamples.clear();
                SampleBuffers.loopSamples.clear();
                while (frames < framesLimit) {
                    position = a / samplesPerCycle;
                    cycle = position % 1;
                    // The first half of each cycle is at amplitude and the second half at
                    // negativeAmplitude; at 100 samples per cycle, samples 0 to 49 are high and 50
                    // to 99 low. As in saw, current only drives counting and the end test.
                    level = (cycle >= 0.5) ? negativeAmplitude : amplitude;
                    current = (short) MathUtil.sine(position, 2 * Math.PI, Short.MAX_VALUE);
                    if (previous <= 0 && current > 0) {
                        frames++;
                    }
                    if (previous < 0 && current == 0) {
                        break;
                    }
                    a++;
                    if (cycle < startPhase && frames <= 1) {
                        SampleBuffers.loopSamples.add((short) level);
                    } else {
                        SampleBuffers.mainSamples.add((short) level);
                    }
                    previous = current;
                }
                SampleBuffers.mainSamples.addAll(SampleBuffers.loopSamples);
                SampleBuffers.sampleCount = SampleBuffers.mainSamples.size();
                sampleCount = SampleBuffers.sampleCount;
                samples = new short[sampleCount];
                for (k=0; k<sampleCount; k+=1) {
                    samples[k] = SampleBuffers.mainSamples.get(k);
                }
                break;
            }
            case "triangle": {
                double samplesPerCycle = 44100 / frequency,
                        position,
                        cycle,
                        level;
                int framesLimit = 30000;
                short current, previous = 0;
                int a = 0, frames = 0;
                SampleBuffers.mainSamples.clear();
                SampleBuffers.loopSamples.clear();
                while (frames < framesLimit) {
                    position = a / samplesPerCycle;
                    cycle = position % 1;
                    current = (short) MathUtil.sine(position, 2 * Math.PI, Short.MAX_VALUE);
                    // The cycle is split at 0.25 and 0.75 into three segments, each shaped by
                    // MathUtil calls on cycle; current again serves only for counting and the end
                    // test.
                    if (cycle <= 0.25) {
                        level = MathUtil.modulate(amplitude, amplitude, cycle*4, amplitude);
                    } else if (cycle <= 0.75) {
                        level = MathUtil.curve(cycle, 0.25, 2, 1);
                        // amplitude - negativeAmplitude + 1 is 2 * amplitude + 1, which is 32767
                        // for amplitude 16383; adding negativeAmplitude then shifts the result
                        // down by amplitude.
                        level = MathUtil.modulate(amplitude-negativeAmplitude+1, amplitude-negativeAmplitude+1, level, amplitude-negativeAmplitude+1) + negativeAmplitude;
                    } else {
                        level = MathUtil.curve(cycle, 0.75, 4, 1);
                        level = MathUtil.modulate(negativeAmplitude, negativeAmplitude, negativeAmplitude, level);
                    }
                    if (previous <= 0 && current > 0) {
                        frames++;
                    }
                    if (previous < 0 && current == 0) {
                        break;
                    }
                    a++;
                    if (cycle < startPhase && frames <= 1) {
                        SampleBuffers.loopSamples.add((short) level);
                    } else {
                        SampleBuffers.mainSamples.add((short) level);
                    }
                    previous = current;
                }
                SampleBuffers.mainSamples.addAll(SampleBuffers.loopSamples);
                SampleBuffers.sampleCount = SampleBuffers.mainSamples.size();
                sampleCount = SampleBuffers.sampleCount;
                samples = new short[sampleCount];
                for (k=0; k<sampleCount; k+=1) {
                    samples[k] = SampleBuffers.mainSamples.get(k);
                }
                break;
            }
            case "noise": {
                // Noise buffers hold 88200 samples, two seconds at 44100 Hz, and ignore
                // startPhase.
                short amp = amplitude;
                sampleCount = 88200;
                SampleBuffers.sampleCount = sampleCount;
                samples = new short[sampleCount];
                Random r = new Random();
                double value;
                for (k=0; k<sampleCount; k++) {
                    // sign is -1, 0 or 1 with equal odds, so about a third of the samples are 0.
                    // nextInt(amp) gives 0 to amp - 1 and needs amp > 0, which every caller checks
                    // before generateWave.
                    sign = (short) (r.nextInt(3) - 1);
                    value = r.nextInt(amp) * sign;
                    samples[k] = (short) value;
                }
                break;
            }
            case "noise2": {
                short amp = amplitude;
                sampleCount = 88200;
                SampleBuffers.sampleCount = sampleCount;
                samples = new short[sampleCount];
                Random r = new Random();
                // Values range from level to 2 * level - 1; for amplitude 16383, level is 8191 and
                // the values run from 8191 to 16381.
                int level = amp / 2;
                double value;
                for (k=0; k<sampleCount; k++) {
                    value = r.nextInt(level) + level;
                    samples[k] = (short) value;
                    // k advances twice per pass, writing a value and then its negation; because
                    // 88200 is even, the second write stays in bounds.
                    k++;
                    samples[k] = (short) (value * -1);
                }
                break;
            }
            case "noise3": {
                short amp = amplitude;
                sampleCount = 88200;
                SampleBuffers.sampleCount = sampleCount;
                samples = new short[sampleCount];
                Random r = new Random();
                double value = amp;
                // Four bounds come from amplitude through MathUtil.modulate with the factors 0.02,
                // 0.1, 0.18 and 0.7. They cap a fresh value drawn for each sample and three slower
                // layers.
                int bound1 = (int) MathUtil.modulate(value, value, value, 0.02);
                int bound5 = (int) MathUtil.modulate(value, value, value, 0.1);
                int bound50 = (int) MathUtil.modulate(value, value, value, 0.18);
                int bound200 = (int) MathUtil.modulate(value, value, value, 0.7);
                int layer5 = r.nextInt(bound5);
                int layer50 = r.nextInt(bound50);
                int layer200 = r.nextInt(bound200);
                int sample;
                for (k=0; k<sampleCount; k+=1) {
                    sample = r.nextInt(bound1);
                    // The three layers are redrawn every 5, 50 and 200 samples.
                    if (k % 5 == 0) {
                        layer5 = r.nextInt(bound5);
                    }
                    if (k % 50 == 0) {
                        layer50 = r.nextInt(bound50);
                    }
                    if (k % 200 == 0) {
                        layer200 = r.nextInt(bound200);
                    }
                    sample = MathUtil.blend(layer200, layer50, layer5, sample);
                    // Random sign as in noise, so about a third of the samples are 0.
                    sample = (r.nextInt(3) - 1) * sample;
                    samples[k] = (short) sample;
                }
                break;
            }
            case "sparks": {
                int n;
                short amp = amplitude;
                // Here frequency acts as a divisor. Each sample draws n from 0 to 3999 and is a
                // spark of -amp, 0 or amp only when n is a multiple of limit. For limit 100, 40 of
                // the 4000 values qualify (0, 100, ..., 3900), about one sample in 100.
                int limit = (int) frequency;
                Random r = new Random();
                sampleCount = 88200;
                SampleBuffers.sampleCount = sampleCount;
                samples = new short[sampleCount];
                for (k=0; k<sampleCount; k++) {
                    n = r.nextInt(4000);
                    if (n % limit == 0) {
                        samples[k] = (short) ((r.nextInt(3) - 1) * amp);
                    } else {
                        samples[k] = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds a static-mode track sized sampleCount * 2 bytes, so sampleCount must match
     * samples.length for the write to fit. setLoopPoints with a count of -1 repeats the whole
     * buffer without end.
     */
    public final AudioTrack createTrack(){
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC,
                44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                sampleCount * 2, AudioTrack.MODE_STATIC);
        track.write(samples,0, samples.length);
        track.setLoopPoints(0, samples.length, -1);
        return track;
    }

    /**
     * Rebuilds one tone's track while playing; it acts only in state 2 and holds state 1 during
     * the swap. Each track is paused and rewound with reloadStaticData, and the track at index is
     * replaced. All tracks are then played again, so they restart together from their starts.
     * index must be valid in both ToneRepository and TrackList.
     */
    public void reloadTrack(int index) {
        if (state == 2) {
            state = 1;
        } else {
            return;
        }

        frequency = ToneRepository.getFrequency(index);
        waveform = ToneRepository.getWaveform(index);
        startPhase = ToneRepository.getPhase(index) / 100.0;
        amplitude = (short) (ToneRepository.getAmplitude(index) / 100.0 * Short.MAX_VALUE);
        negativeAmplitude = (short) (amplitude * -1);

        if (frequency > 0 && amplitude > 0) {
            generateWave();
        } else {
            // The same 20 ms of silence that silence() builds, with sampleCount set for
            // createTrack.
            sampleCount = 882;
            samples = new short[sampleCount];
            int i;
            for (i=0; i<sampleCount; i++) {
                samples[i] = 0;
            }
        }

        int trackCount = TrackList.getTrackCount();
        AudioTrack track;
        int i;
        for (i=0; i<trackCount; i+=1) {
            track = TrackList.getTrack(i);
            track.pause();
            track.reloadStaticData();
        }
        // The old track is released before its slot is refilled; remove and then add at the same
        // index keep the other tracks in place.
        track = TrackList.getTrack(index);
        track.flush();
        track.release();
        TrackList.tracks.remove(index);
        TrackList.tracks.add(index, createTrack());

        // trackCount still holds because the swap leaves the list size unchanged.
        for (i=0; i<trackCount; i+=1) {
            track = TrackList.getTrack(i);
            track.play();
        }

        state = 2;
        callbacks.start();
    }

    @Override
    public void onTrackPhase(int index) {
        reloadTrack(index);
    }

    /**
     * The passed frequency and amplitude are ignored because reloadTrack reads the tone from
     * ToneRepository, so the repository must be updated before these hooks run.
     */
    @Override
    public void onTrackFrequency(int index, double frequency) {
        reloadTrack(index);
    }

    @Override
    public void onTrackAmplitude(int index, int amplitude) {
        reloadTrack(index);
    }

    /**
     * newState 1 rebuilds the track from its tone; any other state silences it in
     * place. Replacing the track rather than removing it keeps later tracks at their positions.
     */
    @Override
    public void onTrackState(int index, int newState) {
        if (newState == 1) {
            reloadTrack(index);
            return;
        }
        // Unlike the newState 1 path, which reloadTrack guards, this path returns early when not
        // playing.
        if (state != 2) {
            return;
        }
        state = 1;

        samples = silence();

        int trackCount = TrackList.getTrackCount(), i;
        AudioTrack track;
        for (i=0; i<trackCount; i+=1) {
            track = TrackList.getTrack(i);
            // Pausing and rewinding every track, as reloadTrack does, keeps the tracks in step
            // when they all play again.
            track.pause();
            track.reloadStaticData();
        }

        track = TrackList.getTrack(index);
        track.flush();
        track.release();
        TrackList.tracks.remove(index);
        TrackList.tracks.add(index, createTrack());

        for (i=0; i<trackCount; i+=1) {
            track = TrackList.getTrack(i);
            track.play();
        }

        state = 2;
        callbacks.start();
    }
}
