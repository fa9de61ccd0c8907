package com.norvinor.translate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.norvinor.citra_emu.R;

public class ScreenShooterService extends Service
{
    private void showForegroundNotification()
    {
        Notification notification;

        try
        {
            // If building with NotificationCompat throws anything, the fallback builder makes the
            // notification instead.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "translateScreenShooter");
            builder.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.translate_ic_notification);
            notification = builder.build();
        }
        catch (Throwable ignored)
        {
            Notification.Builder platformBuilder =
                    new Notification.Builder(getApplicationContext(), "translateScreenShooter");
            platformBuilder.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.translate_ic_notification);
            notification = platformBuilder.build();
        }
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel id must match the one given to the builders; it is created before
        // startForeground posts the notification.
        nm.createNotificationChannel(new NotificationChannel("translateScreenShooter", "截图翻译", NotificationManager.IMPORTANCE_LOW));
        // Id 110 must be non-zero, as startForeground requires.
        startForeground(110, notification);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        showForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }
}
