package c.c.a.a.callbacks;

/**
 * Two separate notifications: one after a project is opened, one after a project is loaded to play.
 */
public interface PlaybackListener
{
    void onProjectOpened();

    void onProjectLoadedForPlay();
}
