package app.ringtone;

import java.util.ArrayList;

/**
 * A static sequence shared by the listeners and the player. add always appends at the end.
 */
public class RingtoneList {
    public static ArrayList<app.ringtone.Ringtone> ringtones = new ArrayList<app.ringtone.Ringtone>();
    public static void add(int frequency, String label, int duration) {
        app.ringtone.Ringtone ringtone = new app.ringtone.Ringtone();
        ringtone.frequency = frequency;
        ringtone.label = label;
        ringtone.duration = duration;
        ringtones.add(ringtone);
    }

    public static int size() {
        return ringtones.size();
    }
}
