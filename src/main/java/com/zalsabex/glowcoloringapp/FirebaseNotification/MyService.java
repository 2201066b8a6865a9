/*
 * Started service that stops itself at once and returns NOT_STICKY, so the system does not restart
 * it; binding returns null.
 */
package com.zalsabex.glowcoloringapp.FirebaseNotification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }
}
