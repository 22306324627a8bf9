package c.c.a.a.callbacks;

/**
 * Two separate notifications: one when a sweep finishes, one on reset.
 */
public interface PlaybackListener
{
    void onSweepFinished();

    void onReset();
}
