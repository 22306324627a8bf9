package app.generator;

import app.util.MathUtil;

// Одна строка проекта: частоты, форма волны, фаза и амплитуда
public class ProjectTone {
    public double frequencyLeft;
    public double frequencyRight;
    public int projectId;
    public String type;
    public int phase;
    public int amplitude;

    /**
     * Sets only the left frequency, clamped to 1..22000 after passing through
     * MathUtil.roundFrequency. Phase is clamped to 0..99 and amplitude to 0..100, so 150 becomes
     * 100. frequencyRight and projectId keep their values.
     */
    public void setValues(final double leftHz, final String waveformName, final int phaseValue, final int amplitudeValue) {
        this.frequencyLeft = MathUtil.roundFrequency(leftHz);
        if (this.frequencyLeft > 22000.0) {
            this.frequencyLeft = 22000.0;
        }
        if (this.frequencyLeft < 1.0) {
            this.frequencyLeft = 1.0;
        }
        this.type = waveformName;
        this.phase = phaseValue;
        if (this.phase > 99) {
            this.phase = 99;
        } else if (this.phase < 0) {
            this.phase = 0;
        }
        this.amplitude = amplitudeValue;
        if (this.amplitude > 100) {
            this.amplitude = 100;
        } else if (this.amplitude < 0) {
            this.amplitude = 0;
        }
    }
}
