package app.util;

/**
 * Shared sample formulas, frequency rounding and small string helpers of the synth and the screens.
 */
public final class MathUtil {
    private MathUtil() {}

    // One sine sample: x cycles, times 2π, scaled to amp.
    public static double sine(double x, double twoPi, double amp) {
        return Math.sin(x * twoPi) * amp;
    }

    // Falling ramp: base at offset, 0 at offset + base / slope.
    public static double curve(double position, double offset, double slope, double base) {
        return base - (position - offset) * slope;
    }

    // Layered noise: the sum of the four layers.
    public static int blend(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    // Product of the last two; the first two are copies.
    public static double modulate(double a, double b, double c, double d) {
        return c * d;
    }

    // Product of the last two; the first three are copies.
    public static double combine(double a, double b, double c, double d, double e) {
        return d * e;
    }

    // Rounds a frequency to hundredths, the app's finest step; callers clamp the result.
    public static double roundFrequency(double frequency) {
        return Math.round(frequency * 100.0) / 100.0;
    }

    // Display text of a rounded frequency.
    public static String frequencyText(double frequency) {
        return String.valueOf(roundFrequency(frequency));
    }

    // Preference key of one tone's value.
    public static String indexedKey(String name, int index) {
        return name + index;
    }

    public static String concat(String s, int i) {
        return s + i;
    }

    public static String joinPath(String dir, String name) {
        return dir + "/" + name;
    }
}
