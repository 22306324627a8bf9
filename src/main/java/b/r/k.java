package b.r;

import android.util.Log;

/**
 * Static helpers shared by the screens: frequency rounding and its text, and the ad log lines.
 */
public final class k {
    private k() {}

    // Rounds a frequency to hundredths, the app's finest step; callers clamp the result.
    public static double t(double frequency) {
        return Math.round(frequency * 100.0) / 100.0;
    }

    // Display text of a rounded frequency.
    public static String u(double frequency) {
        return String.valueOf(t(frequency));
    }

    public static void D3(String message) {
        Log.i("Ads", message);
    }

    public static void Y3(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void f4(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
