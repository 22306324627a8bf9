/*
 * Adds resume to the start, stop and pause controls of ToneControl.
 */
package c.c.a.a.callbacks;

public interface ExtendedToneControl extends ToneControl
{
    void resume();
}
