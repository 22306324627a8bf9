/*
 * Abstract base for tone generators. It holds the play state that PlayTask and subclasses read and
 * write, and the two callback interfaces taken from the Context passed to attach. It also has
 * empty hooks that a subclass overrides for the play modes and controls it supports.
 */
package app.audio.synth;

import android.content.Context;

import c.c.a.a.callbacks.ExtendedToneControl;
import c.c.a.a.callbacks.ToneControl;

public abstract class BaseGenerator {
    // 0 = stopped, 1 = preparing, 2 = playing
    public int state = 0;
    public ToneControl callbacks;
    public ExtendedToneControl viewListener;

    public abstract void stopAll();

    /**
     * Interrupts a render thread and, unless called from it, waits until it ends, so that it no
     * longer writes to a track that is released next.
     */
    protected static void endThread(Thread thread) {
        if (thread == null) return;
        thread.interrupt();
        // Joining the current thread would make it wait on itself forever, so the join is skipped
        // when the render thread calls this.
        if (thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared, so the caller can still see
                // it.
                Thread.currentThread().interrupt();
            }
        }
    }
    public abstract void prepare();

    /**
     * Empty by default, so a generator that lacks a play mode or a control simply ignores the
     * call.
     */
    public void buildGraphic() {};
    public void buildProject() {};
    public void buildVisual() {};
    public void resume() {};

    public void onSetMode(String mode) {};
    public void onSetAmplitude(double amplitude) {};
    public void onSetFrequency(double frequency) {};
    public void onSetWaveform(String waveform) {};
    public void onTrackAmplitude(int index, int amplitude) {};
    public void onTrackPhase(int index) {};
    public void onTrackState(int index, int newState) {};
    public void onSetBeatInterval(int intervalMs) {};
    public void onTrackFrequency(int index, double frequency) {};
    public void onSetSweep(int duration, boolean reverse, boolean noSweep) {};
    public void onSetChannelFrequencies(double leftStart, double leftEnd, double rightStart, double rightEnd) {};

    /**
     * Both fields are reassigned on every call, so attaching a Context that lacks an interface
     * clears any listener kept from an earlier attach.
     */
    public void attach(Context context) {
        if (context instanceof ToneControl) {
            callbacks = (ToneControl) context;
        } else {
            callbacks = null;
        }
        if (context instanceof ExtendedToneControl) {
            viewListener = (ExtendedToneControl) context;
        } else {
            viewListener = null;
        }
    }
}
