/*
 * Keeps the signal entries in one static list shared by the signal listeners, reached by index.
 * Each accessor calls ArrayList.get, so an index outside 0 to size() - 1 throws
 * IndexOutOfBoundsException. duration changes only through updateDuration. Callers therefore set
 * repeat and then call updateDuration with the same value to keep duration equal to lengthMs ×
 * repeat.
 */
package app.signal;

import java.util.ArrayList;

public class SignalTable {
    public static class SignalEntry {
        public int frequency;
        public int lengthSamples;
        public int lengthMs;
        public int duration;
        public int pause;
        public int kind;
        public int repeat;
    }
    public static ArrayList<SignalEntry> signals = new ArrayList<>();

    public static int getKind(int i) {
        return signals.get(i).kind;
    }

    public static int getLengthMs(int i) {
        return signals.get(i).lengthMs;
    }

    public static int getDuration(int i) {
        return signals.get(i).duration;
    }

    public static void setRepeat(int i, int repeat) {
        signals.get(i).repeat = repeat;
    }

    /**
     * Duration is the length in milliseconds times the repeat count, so length 50 with repeat 4
     * gives 200.
     */
    public static void updateDuration(int i, int repeat) {
        signals.get(i).duration = getLengthMs(i) * repeat;
    }

    public static void setPause(int i, int pause) {
        signals.get(i).pause = pause;
    }

    public static int size() {
        return signals.size();
    }
}
