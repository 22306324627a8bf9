/*
 * Keeps static audio state for the generation screen: a shared multi-voice player, a tone buffer
 * for single-frequency playback, and the music-stream volume. init must run before restart, which
 * calls player without a null check. The caller must assign audioManager before getVolume or
 * setVolume. playFrequency tears down the buffer's previous thread and track before it starts a
 * new one.
 */
package app.generator;

import android.content.Context;
import android.media.AudioManager;

import app.audio.synth.BaseGenerator;
import app.audio.synth.MultiVoicePlayer;
import app.audio.synth.SoundBuffer;
import app.audio.synth.SweepTask;

// Управляет плеером для экрана генерации
public class AudioController {
    public static String lastRunDate;
    public static AudioManager audioManager;
    public static int volume;
    public static BaseGenerator player;
    public static String playMode;
    public static SoundBuffer toneGenerator;

    public static int getPlayerState() {
        // -1 means no player has been set yet, which is the state before init runs.
        return player == null ? -1 : player.state;
    }

    public static void playFrequency(final double frequency) {
        if (toneGenerator == null) {
            toneGenerator = new SoundBuffer();
        }

        toneGenerator.frequency = frequency;
        // Stops the previous playback first by interrupting the old thread, then pausing, flushing
        // and releasing its track. The pause error is swallowed because pause can throw
        // IllegalStateException on a track that is not in a playable state.
        if (toneGenerator.thread != null) {
            toneGenerator.thread.interrupt();
        }

        if (toneGenerator.track != null) {
            try {
                toneGenerator.track.pause();
            } catch (final IllegalStateException ex) {}
        }

        if (toneGenerator.track != null) {
            toneGenerator.track.flush();
            toneGenerator.track.release();
            toneGenerator.track = null;
        }

        // The new SweepTask thread receives the buffer with its frequency already updated and its
        // track cleared to null.
        toneGenerator.thread = new Thread(new SweepTask(toneGenerator));
        toneGenerator.thread.start();
    }

    // Создаёт единственный экземпляр проигрывателя и привязывает его к контексту
    public static void init(final Context context) {
        // MultiVoicePlayer.instance is shared, so repeated init calls reuse one player and only
        // re-attach it to the new context.
        if (MultiVoicePlayer.instance == null) {
            MultiVoicePlayer.instance = new MultiVoicePlayer();
        }
        player = MultiVoicePlayer.instance;
        player.attach(context);
    }

    public static int getVolume() {
        // audioManager must be assigned before this is called.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return volume;
    }

    public static void restart() {
        // The play mode is applied before prepare.
        player.onSetMode(playMode);
        player.prepare();
    }

    // Устанавливает уровень громкости мультимедиа с указанием значения
    public static void setVolume(final int volume) {
        AudioController.volume = volume;
        // Flag 0 sets the level without showing the system volume UI or playing a feedback sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, AudioController.volume, 0);
    }

    // Останавливает воспроизведение при необходимости
    public static void stopPlayer() {
        if (player != null) {
            player.stopAll();
        }
    }
}
