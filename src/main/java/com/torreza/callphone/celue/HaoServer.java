package com.torreza.callphone.celue;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

public class HaoServer extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MobclickAgent.onResume(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this, WorkService.class));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this, KeepInnerService.class));
            startForeground(-4097, new Notification());
        }

        try {
            PackageManager pm = getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(getPackageName(), HaoServer.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception ex) {
        }

        return START_STICKY;
    }

    public static class KeepInnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("");
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(-4097, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }

}
