/*
 * Builds one looping static AudioTrack per SignalTable entry and plays them all together. The
 * constructor measures each signal's cycle-aligned length into lengthSamples and lengthMs. prepare
 * renders lengthSamples times repeat samples of the waveform plus a run of silence, loads the
 * result into a MODE_STATIC track that loops forever, and adds the track to TrackList.tracks.
 * resume starts every track when state is 1, and stopAll stops and releases them all. state goes
 * to 1 in prepare, 2 in resume, and 0 on stop or when there are no signals.
 */
package app.audio.synth;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.generator.TrackList;
import app.signal.SignalTable;
import app.util.MathUtil;

import java.util.ArrayList;

public class WaveformPlayer extends BaseGenerator{

    /**
     * Measures each signal's length in whole cycles and writes it back as lengthSamples and
     * lengthMs. Kinds 1 to 4 get a measured length.
     */
    public WaveformPlayer() {
        int numberOfSignals = SignalTable.size();

        if (numberOfSignals > 0){
            // Carried over to the next signal when its type is not handled below
            int sampleLength = 1;

            for (int i = 0; i < numberOfSignals; i++){
                ArrayList<Short> sampleList;

                double signalFrequency = SignalTable.signals.get(i).frequency;
                int waveformType = SignalTable.getKind(i);

                // A kind above 4, or a frequency that is zero, negative or NaN, gets length 0.
                // prepare then gives that signal a silent 882-sample buffer.
                if (waveformType > 4 || !(signalFrequency > 0)){
                    sampleLength = 0;
                }
                else if (waveformType == 1){

                    // Synthesize the sine wave
                    sampleList = new ArrayList<>();
                    double twoPi = 2 * Math.PI;

                    short previousSample = 0;
                    int cycleCount = 0;
                    int sampleIndex = 0;
                    // For example, 441 Hz gives 100 samples per cycle.
                    double samplesPerCycle = 44100.0 / signalFrequency;

                    // Collect up to 30000 cycles, stopping early when the wave comes back to zero from below
                    while(cycleCount < 30000){

                        // The cast truncates toward zero, so any value whose magnitude is under 1
                        // becomes 0. This is what lets the exact-zero stop test below match.
                        short currentSample = (short) (Math.sin(sampleIndex / samplesPerCycle * twoPi) * Short.MAX_VALUE);

                        if (previousSample <=0 && currentSample > 0){
                            cycleCount++;
                        }

                        // At 441 Hz, index 99 gives about -2057 and index 100 truncates to 0. The
                        // loop stops before adding index 100, leaving exactly 100 samples, one
                        // cycle, so the loop seam starts again at 0.
                        if (previousSample < 0 && currentSample == 0) break;
                        sampleIndex++;
                        sampleList.add(currentSample);

                        previousSample = currentSample;
                    }

                    sampleLength = sampleList.size();
                }
                else if (waveformType == 2){

                    // Generate the square wave
                    sampleList = new ArrayList<>();
                    double twoPi = 2 * Math.PI;

                    short previousSample = 0;
                    int cycleCount = 0;
                    int sampleIndex = 0;
                    double samplesPerCycle = 44100.0 / signalFrequency;

                    while(cycleCount < 30000){

                        double cycles = sampleIndex / samplesPerCycle;
                        short currentSample;

                        // The first half of each cycle is +32767 and the second half is -32767. At
                        // 100 samples per cycle, indices 0 to 49 are high and 50 to 99 are low.
                        if (((cycles % 1) >= 0.5)) currentSample = -Short.MAX_VALUE; else currentSample = Short.MAX_VALUE;

                        // The cycle count and the stop test use testSample from MathUtil.sine, not
                        // the stored square level. The length is therefore measured on that
                        // reference curve, while the list receives the square values.
                        short testSample = (short) MathUtil.sine(cycles, twoPi, Short.MAX_VALUE);

                        if (previousSample <=0 && testSample > 0){
                            cycleCount++;
                        }

                        if (previousSample < 0 && testSample == 0) break;
                        sampleIndex++;
                        sampleList.add(currentSample);

                        previousSample = testSample;
                    }

                    sampleLength = sampleList.size();
                }
                else if (waveformType == 3){

                    sampleList = new ArrayList<>();
                    double twoPi = 2 * Math.PI;

                    short previousSample = 0;
                    int cycleCount = 0;
                    int sampleIndex = 0;
                    double samplesPerCycle = 44100.0 / signalFrequency;

                    while(cycleCount < 30000){

                        double cycles = sampleIndex / samplesPerCycle;
                        double fraction = (cycles % 1);

                        // As in the square branch, the length is measured on testSample while the
                        // triangle level is what gets stored.
                        short testSample = (short) MathUtil.sine(cycles, twoPi, Short.MAX_VALUE);

                        double level = MathUtil.combine(65534.0, 65534.0, 65534.0, fraction, 65534.0);
                        if (!(fraction < 0.5)) level -= 65534.0;

                        short currentSample = (short) level;

                        if (previousSample <=0 && testSample > 0){
                            cycleCount++;
                        }

                        if (previousSample < 0 && testSample == 0) break;
                        sampleIndex++;
                        sampleList.add(currentSample);

                        previousSample = testSample;
                    }

                    sampleLength = sampleList.size();
                }
                else if (waveformType == 4){

                    sampleList = new ArrayList<>();
                    double twoPi = 2 * Math.PI;

                    short previousSample = 0;
                    int cycleCount = 0;
                    int sampleIndex = 0;
                    double samplesPerCycle = 44100.0 / signalFrequency;

                    while(cycleCount < 30000){

                        double cycles = sampleIndex / samplesPerCycle;
                        double fraction = cycles % 1;

                        short testSample = (short) MathUtil.sine(cycles, twoPi, Short.MAX_VALUE);

                        double level;

                        // Up to a quarter cycle the level rises linearly from 0. For example,
                        // fraction 0.125 gives 16383.
                        if (fraction <= 0.25) level = fraction * 4.0 * Short.MAX_VALUE;
                        else if (fraction <= 0.75) {
                            double shifted = MathUtil.curve(fraction, 0.25, 2.0, 1.0);
                            level = -Short.MAX_VALUE + MathUtil.combine(65535.0, 65535.0, 65535.0, shifted, 65535.0);
                        }
                        else {
                            double shifted = MathUtil.curve(fraction, 0.75, 4.0, 1.0);
                            level = MathUtil.combine(-Short.MAX_VALUE, -Short.MAX_VALUE, -Short.MAX_VALUE, shifted, -Short.MAX_VALUE);
                        }

                        short currentSample = (short) level;

                        if (previousSample <=0 && testSample > 0){
                            cycleCount++;
                        }

                        if (previousSample < 0 && testSample == 0) break;
                        sampleIndex++;
                        sampleList.add(currentSample);

                        previousSample = testSample;
                    }

                    sampleLength = sampleList.size();
                }

                // lengthSamples holds the sample count. prepare multiplies it by repeat.
                SignalTable.signals.get(i).lengthSamples = sampleLength;
                // Truncated to whole milliseconds. For example, 100 samples is 2.27 ms and is
                // stored as 2.
                SignalTable.signals.get(i).lengthMs = (int) (sampleLength / 44100.0 * 1000.0);
            }
        }
        // The constructor leaves the player stopped. resume plays nothing until prepare has set
        // state to 1.
        state = 0;
    }

    @Override
    public void prepare() {
        state = 1;
        // The list is rebuilt in SignalTable order, and every signal adds exactly one track, real
        // or silent. Track i therefore matches signal i unless building stops early.
        TrackList.tracks.clear();

        AudioTrack track;
        double frequency;
        int toneSamples;
        double pause;
        int silenceSamples;
        short[] signalBuffer;
        int kind;
        int numberOfSignals = SignalTable.size();

        if (numberOfSignals > 0){

            for (int i = 0; i < numberOfSignals; i++){

                frequency = SignalTable.signals.get(i).frequency;
                // The measured length times repeat. For example, 100 samples with repeat 3 gives
                // 300, three whole cycles at 441 Hz.
                toneSamples = SignalTable.signals.get(i).lengthSamples * SignalTable.signals.get(i).repeat;
                pause = SignalTable.signals.get(i).pause;
                // For example, pause 1 gives 4410 zero samples, 100 ms at 44100 Hz. The cast drops
                // any fraction of a sample.
                silenceSamples = (int) (pause / 10.0 * 44100.0);
                kind = SignalTable.getKind(i);

                // A signal with no positive frequency, zero length, or kind 5 or above takes the
                // silent branch. A kind below 1 passes this test and reaches the final else.
                if (frequency > 0 && toneSamples > 0 && kind < 5){

                    if (kind == 1) signalBuffer = synthSine(frequency, toneSamples, silenceSamples);

                    else if (kind == 2){

                        ArrayList<Short> sampleList = new ArrayList<>();

                        // This uses the same half-cycle rule as the constructor's square branch
                        // but has no stop test, so the tone is exactly toneSamples long.
                        for (int j = 0; j < toneSamples; j++){

                            double cycles = j / (44100.0 / frequency);
                            short sample;

                            if (((cycles % 1) >= 0.5)) sample = -Short.MAX_VALUE; else sample = Short.MAX_VALUE;

                            sampleList.add(sample);
                        }

                        for (int j = 0; j < silenceSamples; j++){
                            sampleList.add((short) 0);
                        }

                        // The boxed list is copied into a short array because the AudioTrack.write
                        // overload used below takes short[].
                        int sampleSize = sampleList.size();
                        signalBuffer = new short[sampleSize];

                        for (int j = 0; j < sampleSize; j++){
                            signalBuffer[j] = sampleList.get(j);
                        }
                    }
                    else if (kind == 3){

                        ArrayList<Short> sampleList = new ArrayList<>();

                        // The triangle level is computed as in the constructor's kind 3 branch,
                        // for exactly toneSamples samples.
                        for (int j = 0; j < toneSamples; j++){

                            double cycles = j / (44100.0 / frequency);
                            short sample;

                            double fraction = (cycles % 1);

                            double level = MathUtil.combine(65534.0, 65534.0, 65534.0, fraction, 65534.0);
                            if (!(fraction < 0.5)) level -= 65534.0;

                            sample = (short) level;

                            sampleList.add(sample);
                        }

                        for (int j = 0; j < silenceSamples; j++){
                            sampleList.add((short) 0);
                        }

                        int sampleSize = sampleList.size();
                        signalBuffer = new short[sampleSize];

                        for (int j = 0; j < sampleSize; j++){
                            signalBuffer[j] = sampleList.get(j);
                        }

                    }
                    else if (kind == 4){

                        ArrayList<Short> sampleList = new ArrayList<>();

                        for (int j = 0; j < toneSamples; j++){

                            double cycles = j / (44100.0 / frequency);
                            short sample;

                            double fraction = (cycles % 1);
                            double level;

                            // The first quarter of each cycle rises linearly, as in the
                            // constructor's kind 4 branch.
                            if (fraction <= 0.25) level = fraction * 4.0 * Short.MAX_VALUE;
                            else if (fraction <= 0.75) {
                                double shifted = MathUtil.curve(fraction, 0.25, 2.0, 1.0);
                                level = MathUtil.combine(65535.0, 65535.0, 65535.0, shifted, 65535.0) + -Short.MAX_VALUE;
                            }
                            else {
                                double shifted = MathUtil.curve(fraction, 0.75, 4.0, 1.0);
                                level = MathUtil.combine(-Short.MAX_VALUE, -Short.MAX_VALUE, -Short.MAX_VALUE, -Short.MAX_VALUE, shifted);
                            }

                            sample = (short) level;

                            sampleList.add(sample);
                        }

                        for (int j = 0; j < silenceSamples; j++){
                            sampleList.add((short) 0);
                        }

                        int sampleSize = sampleList.size();
                        signalBuffer = new short[sampleSize];

                        for (int j = 0; j < sampleSize; j++){
                            signalBuffer[j] = sampleList.get(j);
                        }
                    }



                    else {
                        // Reached only for a kind below 1, because kinds 1 to 4 are handled above
                        // and 5 or more take the silent branch. Such a signal plays as a sine.
                        signalBuffer = synthSine(frequency, toneSamples, silenceSamples);
                    }

                }
                else{
                    // A silent signal still gets its own track, which keeps track positions
                    // matching signal positions.
                    signalBuffer = new short[882];

                    for (int j = 0; j < 882; j++){
                        signalBuffer[j] = 0;
                    }
                }
                // MODE_STATIC needs the buffer size in bytes up front. 16-bit PCM uses two bytes
                // per sample, so 4510 samples need 9020 bytes.
                track = new AudioTrack (AudioManager.STREAM_MUSIC, 44100,AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, (signalBuffer.length*2), AudioTrack.MODE_STATIC);
                track.write(signalBuffer, 0, signalBuffer.length);
                // A loop count of -1 repeats the whole buffer, tone then silence, until the track
                // is stopped.
                track.setLoopPoints(0, signalBuffer.length, -1);
                TrackList.tracks.add(track);

                // If state was reset to 0 while tracks were being built, the tracks built so far
                // are dropped and building stops. stopAll released the others but not this one.
                if (state == 0) {
                    track.release();
                    TrackList.tracks.clear();
                    break;
                }
            }
        }
        else{
            // With no signals, the session ends and state returns to 0, so a later resume does
            // nothing.
            AudioSession.end();
            state = 0;
        }
    }

    @Override
    public void resume() {
        // Acts only after prepare, when state is 1. A second call while playing is ignored because
        // state is then 2.
        if (state == 1){
            int trackCount = TrackList.getTrackCount();

            if (trackCount > 0){
                state = 2;

                AudioSession.begin();

                // Tracks start one after another in list order, so each signal's loop begins
                // slightly later than the one before it.
                for (int i = 0; i < trackCount; i++){
                    TrackList.getTrack(i).play();
                }
                callbacks.start();
            }
            else{
                // With no tracks, for example when prepare stopped early, the player returns to
                // stopped instead of moving to 2.
                TrackList.tracks.clear();
                AudioSession.end();
                state = 0;
            }
        }
    }

    @Override
    public void stopAll() {

        AudioTrack track;

        // Each track is stopped, flushed and released in turn, and the list is cleared only after
        // all of them. The count is read again on each pass.
        for (int i = 0; i < TrackList.getTrackCount(); i++){
            track = TrackList.getTrack(i);
            track.stop();
            track.flush();
            track.release();
        }

        TrackList.tracks.clear();

        AudioSession.end();
        state = 0;
    }

    /**
     * toneSamples samples of full-scale sine followed by silenceSamples zero samples. For example, 441 Hz, 100
     * and 4410 give 4510 shorts.
     */
    public final short[] synthSine(double frequency, int toneSamples, int silenceSamples) {
        ArrayList<Short> sampleList = new ArrayList<>();

        for (int j = 0; j < toneSamples; j++){
            // Same sine formula as the constructor's kind 1 branch, but it runs from index 0 for
            // exactly toneSamples samples with no stop test.
            short sample = (short) (Math.sin(j / (44100.0 / frequency) * (2 * Math.PI)) * Short.MAX_VALUE);
            sampleList.add(sample);
        }

        for (int j = 0; j < silenceSamples; j++){
            sampleList.add((short) 0);
        }

        int sampleSize = sampleList.size();
        short[] signalBuffer = new short[sampleSize];

        for (int j = 0; j < sampleSize; j++){
            signalBuffer[j] = sampleList.get(j);
        }

        return signalBuffer;
    }
}
