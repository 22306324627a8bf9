/*
 * Background task that starts playback for the current AudioController.playMode. doInBackground
 * runs the matching builder of AudioController.player on the AsyncTask worker thread, and
 * onPostExecute then starts playback on the main thread. Except for signalPlay, a builder runs
 * only when the player's state is 0, so a second start while playing does not rebuild the tracks.
 */
package app.audio.synth;

import android.os.AsyncTask;

import app.generator.AudioController;

public class PlayTask extends AsyncTask {

    public PlayTask(PlayParams params) {
    }

    @Override
    public Object doInBackground(Object[] args) {
        // A playMode matching no case does nothing, here or in onPostExecute.
        switch (AudioController.playMode) {
            case "mainPlay":
                if (AudioController.player.state == 0) {
                    AudioController.player.prepare();
                }
                break;
            case "projectPlay":
                if (AudioController.player.state == 0) {
                    AudioController.player.buildProject();
                }
                break;
            case "visualPlay":
                if (AudioController.player.state == 0) {
                    AudioController.player.buildVisual();
                }
                break;
            case "graphicPlay":
                if (AudioController.player.state == 0) {
                    AudioController.player.buildGraphic();
                }
                break;
            case "signalPlay":
                AudioController.player.prepare();
                break;
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        switch (AudioController.playMode) {
            case "mainPlay":
            case "projectPlay":
            case "visualPlay":
            case "signalPlay":
                AudioController.player.resume();
                break;
            // graphicPlay builds no AudioTrack, so it signals start through the callbacks instead
            // of calling resume.
            case "graphicPlay":
                AudioController.player.callbacks.start();
                break;
        }
    }
}
