/*
 * Holds one ringtone sequence entry: a palette index, a label and a frequency in hertz, set
 * directly or through assign.
 */
package app.ringtone;

public class Ringtone {
    public int paletteIndex;
    public String label;
    public int frequencyHz;

    public void assign(int paletteIndex, String label, int frequencyHz) {
        this.paletteIndex = paletteIndex;
        this.label = label;
        this.frequencyHz = frequencyHz;
    }
}
