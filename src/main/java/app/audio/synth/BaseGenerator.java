package app.audio.synth;

import android.content.Context;

import c.c.a.a.callbacks.ExtendedToneControl;
import c.c.a.a.callbacks.ToneControl;

/**
 * Holds shared state and callback hooks for generators. Default methods do nothing, so subclasses
 * override only the events they handle.
 */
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
        if (thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
    public abstract void prepare();

    public void buildGraphic() {};
    public void buildProject() {};
    public void buildVisual() {};
    public void resume() {};

    public void onSetName(String name) {};
    public void onSetPitch(double value) {};
    public void onSetVolume(double value) {};
    public void onSetLabel(String name) {};
    public void onTrackUpdate(int index, int pointerId) {};
    public void onTrackSelect(int index) {};
    public void onTrackSwap(int sourceIndex, int targetIndex) {};
    public void onTrackMute(int index) {};
    public void onTrackVolume(int index, double value) {};
    public void onToggle(int index, boolean active, boolean enormous) {};
    public void onEnvelope(double aGain, double dGain, double sGain, double rGain) {};

    /**
     * Each listener is null unless the context implements its interface. Generators call callbacks
     * without a null check, so builds require a ToneControl context.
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
