/*
 * Plays several tones at once on a background thread that runs AudioRenderLoop.INSTANCE. Each
 * voice's settings come from ProjectCache in "projectPlay" mode and from ToneRepository in any
 * other mode. prepare copies those settings into static per-voice arrays, then sets state to 2 and
 * starts the thread. While state is 2, the onTrack methods change one voice at a time. state is 1
 * during preparing, and 0 when stopped or when there is nothing to play.
 */
package app.audio.synth;

import android.media.AudioTrack;

import app.generator.ToneRepository;
import app.generator.ToneStates;
import app.sound.table.ProjectCache;

public class MultiVoicePlayer extends BaseGenerator {
    public static MultiVoicePlayer instance;

    public static Thread playbackThread;
    public static AudioTrack audioTrack;
    public static final short[] outputBuffer = new short [882];
    public static final double[] scratchBuffer = new double[882];

    /**
     * Per-voice arrays, each sized voiceCount in prepare and indexed by voice number. Both
     * frequency arrays start equal, and onTrackFrequency writes only to frequencies.
     */
    public static double[] lastFrequencies;
    public static double[] frequencies;
    public static double[] cyclePhases;
    public static int[] waveforms;
    public static int[] cursors;
    public static int voiceCount;
    public static short[] amplitudes;
    public static boolean realign;
    public static String mode;


    public MultiVoicePlayer() { }

    @Override
    public void prepare() {

        state = 1;
        AudioSession.reset();

        // mode must be set through onSetMode first. A null mode throws here. "projectPlay" reads
        // ProjectCache, any other value reads ToneRepository.
        if (mode.equals("projectPlay")) voiceCount = ProjectCache.tones.size();
        else voiceCount = ToneRepository.getToneCount();

        // With no voices or no tone states there is nothing to render, so the player returns to
        // stopped before any array or thread is created.
        if (voiceCount == 0 || ToneStates.states.size() == 0){
            state = 0;
            AudioSession.end();
            callbacks.pause();
            return;
        }

        realign = true;

        lastFrequencies = new double[voiceCount];
        frequencies = new double[voiceCount];
        cyclePhases = new double[voiceCount];
        waveforms = new int[voiceCount];
        cursors = new int[voiceCount];
        amplitudes = new short[voiceCount];

        for (int i = 0; i < voiceCount; i++){
            cursors[i] = 0;

            if (mode.equals("projectPlay")) {
                frequencies[i] = ProjectCache.getByIndex(i);
                lastFrequencies[i] = ProjectCache.getByIndex(i);
                cyclePhases[i] = ProjectCache.tones.get(i).phase / 100.0;
                amplitudes[i] = (short) ((ProjectCache.tones.get(i).amplitude / 100.0) * Short.MAX_VALUE);
            } else {
                frequencies[i] = ToneRepository.getFrequency(i);
                lastFrequencies[i] = ToneRepository.getFrequency(i);
                cyclePhases[i] = ToneRepository.getPhase(i) / 100.0;
                amplitudes[i] = (short) ((ToneRepository.getAmplitude(i) / 100.0) * Short.MAX_VALUE);
            }

            // Waveform names map to codes 1 to 8, with "triangle" as 3 and "saw" as 4. An unknown
            // name leaves the slot at 0 from the freshly allocated array.
            switch (mode.equals("projectPlay") ? ProjectCache.tones.get(i).type : ToneRepository.getWaveform(i)) {
                case "sine": waveforms[i] = 1; break;
                case "square": waveforms[i] = 2; break;
                case "saw": waveforms[i] = 4; break;
                case "triangle": waveforms[i] = 3; break;
                case "sparks": waveforms[i] = 5; break;
                case "noise": waveforms[i] = 6; break;
                case "noise2": waveforms[i] = 7; break;
                case "noise3": waveforms[i] = 8; break;
                default: break;
            }
        }


        // state becomes 2 only after every array is filled. The onTrack methods act only at 2, so
        // they skip their writes while prepare is replacing the arrays.
        playbackThread = new Thread(AudioRenderLoop.INSTANCE);

        state = 2;
        AudioSession.begin();
        callbacks.start();

        playbackThread.start();
    }

    @Override
    public void stopAll() {
        // The render thread is waited for, so it no longer reads the tone lists that the caller
        // may change next.
        endThread(playbackThread);

        // AudioTrack.pause throws IllegalStateException on a track that is not initialized. The
        // exception is ignored so that the flush and release below still run.
        if (audioTrack != null)
            try {
                audioTrack.pause();
            } catch (IllegalStateException ignored) { }

        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }

        state = 0;
        AudioSession.end();
        callbacks.pause();
    }

    @Override
    public void onSetMode(String newMode) {
        mode = newMode;
    }

    @Override
    public void onTrackFrequency(int i, double frequency) {
        // Only acts while playing. This method leaves lastFrequencies unchanged, so it keeps the
        // value read in prepare.
        if (state == 2) {
            frequencies[i] = frequency;
        }
    }

    @Override
    public void onTrackPhase(int i){
        // Phase is read only in prepare. A phase change therefore stops the thread, releases the
        // track and rebuilds every voice from the stores. Nothing happens unless the player is
        // playing.
        if (state == 2){
            // As in stopAll, the render thread ends before its track is released.
            endThread(playbackThread);
            if (audioTrack != null) {
                try {
                    audioTrack.pause();
                } catch (IllegalStateException ignored) {
                }
            }
            if (audioTrack != null) {
                audioTrack.flush();
                audioTrack.release();
                audioTrack = null;
            }

            prepare();
        }
    }

    @Override
    public void onTrackAmplitude(int i, int amplitude){
        if (state == 2) {
            double val = amplitude;
            // amplitude is a percentage of Short.MAX_VALUE. For example, 100 gives 32767.
            amplitudes[i] = (short) ((val / 100) * Short.MAX_VALUE);
        }
    }

}
