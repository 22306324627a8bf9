package com.ralrelix.createmusic.sound_generator;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.generator.AudioController;

/**
 * Started by the background-playback notification: stops the player, removes the notification
 * and stops itself.
 */
public class PlayBackService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioController.stopPlayer();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(null, 1);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
