/*
 * Keeps the project's tones in one shared static list indexed from 0. Getters read fields of the
 * tone at an index, and setters clamp before storing: frequency to 1 to 22000 Hz after rounding,
 * phase to 0 to 99, amplitude to 0 to 100.
 */
package app.generator;

import app.util.MathUtil;

import java.util.ArrayList;

public class ToneRepository {

    public static ArrayList<ProjectTone> tones = new ArrayList<ProjectTone>();



    /**
     * Every getter and setter here throws IndexOutOfBoundsException for an index outside 0 to
     * getToneCount() - 1.
     */
    public static double getFrequency(int index) {
        return tones.get(index).frequencyLeft;
    }

    public static String getWaveform(int index) {
        return tones.get(index).type;
    }

    public static int getPhase(int index) {
        return tones.get(index).phase;
    }

    public static int getAmplitude(int index) {
        return tones.get(index).amplitude;
    }

    public static void setFrequency(final int index, final double newFrequency) {
        ProjectTone tone = tones.get(index);
        // The value goes through MathUtil.roundFrequency first, then is clamped to 1 to 22000 Hz.
        tone.frequencyLeft = MathUtil.roundFrequency(newFrequency);
        if (tone.frequencyLeft > 22000) {
            tone.frequencyLeft = 22000;
        }
        if (tone.frequencyLeft < 1) {
            tone.frequencyLeft = 1;
        }
    }

    public static void setPhase(final int index, final int newPhase) {
        ProjectTone tone = tones.get(index);
        tone.phase = newPhase;
        // For example, setPhase(i, 120) stores 99 and setPhase(i, -3) stores 0.
        if (tone.phase > 99) {
            tone.phase = 99;
        } else if (tone.phase < 0) {
            tone.phase = 0;
        }
    }

    public static void setAmplitude(final int index, final int newAmplitude) {
        ProjectTone tone = tones.get(index);
        tone.amplitude = newAmplitude;
        // For example, setAmplitude(i, 150) stores 100 and setAmplitude(i, -5) stores 0.
        if (tone.amplitude > 100) {
            tone.amplitude = 100;
        } else if (tone.amplitude < 0) {
            tone.amplitude = 0;
        }
    }

    public static int getToneCount() {
        return tones.size();
    }

    /**
     * Clamps through ProjectTone.setValues and adds no ToneStates entry; the callers add that
     * entry themselves.
     */
    public static void addTone(double frequency, String waveform, int phase, int amplitude) {
        ProjectTone tone = new ProjectTone();
        tone.setValues(frequency, waveform, phase, amplitude);
        tones.add(tone);
    }

}
