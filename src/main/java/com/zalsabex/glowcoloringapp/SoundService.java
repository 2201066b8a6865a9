/*
 * Plays music.wav in a loop while the service runs. Each start command creates and starts a
 * MediaPlayer only if none exists and GlobalData returns a file. onDestroy stops and releases it.
 * START_NOT_STICKY means the system does not restart the service after killing it.
 */
package com.zalsabex.glowcoloringapp;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.zalsabex.glowcoloringapp.Share.GlobalData;

import java.io.File;

public class SoundService extends Service {
    private static final String MUSIC = "music.wav";
    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File music = GlobalData.getMusic(MUSIC, this);
        if (player == null && music != null) {
            try {
                player = new MediaPlayer();
                player.setDataSource(music.getAbsolutePath());
                player.setLooping(true);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
                player = null;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
