/*
 * Declares three controls without arguments or results: start, stop and pause.
 */
package c.c.a.a.callbacks;

public interface ToneControl
{
    void start();

    void stop();

    void pause();
}
