/*
 * Static sample storage shared across the app: one short array and two growable lists, one of
 * short buffers and one of float buffers.
 */
package app.graphic.listeners;

import java.util.ArrayList;

/**
 * Статические буферы сэмплов.
 */
public class SampleBuffers {
    public static short[] sampleData;

    public static final ArrayList<short[]> shortBuffers = new ArrayList<>();
    public static final ArrayList<float[]> floatBuffers = new ArrayList<>();


    /**
     * Throws IndexOutOfBoundsException when index is outside shortBuffers.
     */
    public static int getBufferLength(int index) {
        return shortBuffers.get(index).length;
    }
}
