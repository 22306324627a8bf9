/*
 * Keeps the ringtone sequence as one static list shared by the ringtone listeners. add appends a
 * new Ringtone built from the given values, and size reports how many entries there are.
 */
package app.ringtone;

import java.util.ArrayList;

public class RingtoneList {
    public static ArrayList<app.ringtone.Ringtone> ringtones = new ArrayList<app.ringtone.Ringtone>();
    public static void add(int paletteIndex, String label, int frequencyHz) {
        app.ringtone.Ringtone ringtone = new app.ringtone.Ringtone();
        ringtone.paletteIndex = paletteIndex;
        ringtone.label = label;
        ringtone.frequencyHz = frequencyHz;
        ringtones.add(ringtone);
    }

    public static int size() {
        return ringtones.size();
    }
}
