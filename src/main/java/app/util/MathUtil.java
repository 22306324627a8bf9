package app.util;

/**
 * Shared sample formulas and small string helpers of the synth and the screens. Several names
 * stand for one formula; each keeps the name that its callers use.
 */
public final class MathUtil {
    private MathUtil() {}

    // One sine sample: x cycles, times 2π, scaled to amp.
    public static double sine(double x, double twoPi, double amp) {
        return Math.sin(x * twoPi) * amp;
    }

    public static double scaledSine(double x, double twoPi, double amp) {
        return sine(x, twoPi, amp);
    }

    public static double wrap(double x, double twoPi, short amp) {
        return sine(x, twoPi, amp);
    }

    public static double cycleSample(double x, double twoPi, double amp) {
        return sine(x, twoPi, amp);
    }

    // Falling ramp: base at offset, 0 at offset + base / slope.
    public static double curve(double position, double offset, double slope, double base) {
        return base - (position - offset) * slope;
    }

    public static double interpolate(double position, double offset, double slope, double base) {
        return curve(position, offset, slope, base);
    }

    public static double ramp(double position, double offset, int slope, int base) {
        return curve(position, offset, slope, base);
    }

    public static double rescale(double position, double offset, double slope, double base) {
        return curve(position, offset, slope, base);
    }

    // Product of the last two; the first two are copies.
    public static double blend(double a, double b, double c, double d) {
        return c * d;
    }

    // Layered noise: the sum of the four layers.
    public static int blend(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static double modulate(double a, double b, double c, double d) {
        return c * d;
    }

    public static int choose(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static int combine(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    // Product of the last two; the first three are copies.
    public static double combine(double a, double b, double c, double d, double e) {
        return d * e;
    }

    public static double framesPerPeriod(double a, double b, double c, double d, double e) {
        return d * e;
    }

    // Preference key of one tone's value.
    public static String indexedKey(String name, int index) {
        return name + index;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder messageBuilder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String s, int i) {
        return s + i;
    }

    public static String joinPath(String dir, String name) {
        return dir + "/" + name;
    }
}
