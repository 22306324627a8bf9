package app.ringtone;

/**
 * One step of a sequence. assign sets all three fields in one call.
 */
public class Ringtone {
    public int frequency;
    public String label;
    public int duration;

    public void assign(int frequency, String label, int duration) {
        this.frequency = frequency;
        this.label = label;
        this.duration = duration;
    }
}
