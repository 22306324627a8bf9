/*
 * Static scratch lists and a count that ToneGenerator2.generateWave fills while building one
 * tone's samples.
 */
package app.audio.synth;

import java.util.ArrayList;

public class SampleBuffers {
    public static final ArrayList<Short> mainSamples = new ArrayList<>();
    public static final ArrayList<Short> loopSamples = new ArrayList<>();
    public static int sampleCount;
}
