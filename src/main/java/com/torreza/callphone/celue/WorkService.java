package com.torreza.callphone.celue;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by HaoServer below Android O; it only stays running.
 */
public class WorkService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
