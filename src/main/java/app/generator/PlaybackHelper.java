package app.generator;

/**
 * Releases playback before a screen closes: the player and the note preview.
 */
public final class PlaybackHelper {
    private PlaybackHelper() {}

    public static void release() {
        AudioController.stopPlayer();
        if (AudioController.toneGenerator != null) {
            if (AudioController.toneGenerator.thread != null) {
                AudioController.toneGenerator.thread.interrupt();
            }
            if (AudioController.toneGenerator.track != null) {
                AudioController.toneGenerator.track.release();
            }
            AudioController.toneGenerator = null;
        }
    }
}
