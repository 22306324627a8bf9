/*
 * Fixed 36-slot tone palette and matching colors. Each getter reads a field of slot i, which
 * throws if that slot is still null.
 */
package app.ringtone;

public class ToneTable {
    public static app.ringtone.Ringtone[] tones = new app.ringtone.Ringtone[36];
    public static int[] colors = new int[36];

    public static int getPaletteIndex(int i) {
        return tones[i].paletteIndex;
    }

    public static String getLabel(int i) {
        return tones[i].label;
    }

    public static int getFrequencyHz(int i) {
        return tones[i].frequencyHz;
    }
}
