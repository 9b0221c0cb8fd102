package com.torreza.callphone.celue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.torreza.callphone.R;

public class NotificationHelper {

    /**
     * 取消常驻通知
     */
    public static void cancelNotification(Context mContext) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(4536);


    }

    /**
     * 创建手机桌面图标函数，若图标已经存在则不会重复创建
     */
    public static void createShortcut(Context context, int iconResource, String name) {
        Intent launchIntent = new Intent();
        launchIntent.setComponent(new ComponentName("com.torreza.callphone", "com.torreza.callphone.FlashActivity"));
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, iconResource));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(shortcut);

    }

    public static void showNotification(Context context) {
        try {


            NotificationCompat.Builder mBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String id = "huhu";
                CharSequence name = "chanal1";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel;
                mChannel = new NotificationChannel(id, name, importance);
                mChannel.enableLights(false);
                mChannel.setShowBadge(false);
                mChannel.enableVibration(false);
                mChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mChannel);
                mBuilder = new NotificationCompat.Builder(context, id);
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }


        mBuilder.setOngoing(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setWhen(System.currentTimeMillis());
        RemoteViews mRemoteViews = new RemoteViews("com.torreza.callphone", R.layout.bar_notify);

        Class<?> clickActivity = Class.forName("com.torreza.callphone.FlashActivity");
        Intent clickIntent = new Intent(context, clickActivity);
        clickIntent.putExtra("laizi", "notify");
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mRemoteViews.setOnClickPendingIntent(R.id.relative, pendingIntent);

        mBuilder.setContent(mRemoteViews);
        mBuilder.setSmallIcon(R.drawable.icons);

            Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(4536, notification);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
