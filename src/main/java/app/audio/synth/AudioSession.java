package app.audio.synth;

import android.media.AudioManager;

import app.generator.AudioController;

/**
 * Audio focus of the music stream while a generator plays. Each call is safe when nothing was
 * begun or when no screen has set AudioController.audioManager yet.
 */
public final class AudioSession {
    private static boolean active;

    private AudioSession() {}

    public static synchronized void begin() {
        if (!active && AudioController.audioManager != null) {
            AudioController.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            active = true;
        }
    }

    public static synchronized void end() {
        if (active && AudioController.audioManager != null) {
            AudioController.audioManager.abandonAudioFocus(null);
        }
        active = false;
    }

    public static void reset() {
        end();
    }
}
