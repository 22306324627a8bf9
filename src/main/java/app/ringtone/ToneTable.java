package app.ringtone;

/**
 * A fixed 36-slot table. The getters throw for an index outside 0..35, or for an empty slot.
 */
public class ToneTable {
    public static app.ringtone.Ringtone[] tones = new app.ringtone.Ringtone[36];
    public static int[] lengths = new int[36];

    public static int getFrequency(int i) {
        return tones[i].frequency;
    }

    public static String getLabel(int i) {
        return tones[i].label;
    }

    public static int getDuration(int i) {
        return tones[i].duration;
    }
}
