/*
 * Handles one start per alarm: for the notification action it shows the intent's content extra,
 * and every start is stopped afterwards.
 */
package com.teltano.sugar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarms that NotificationScheduler sets: shows the scheduled message, then stops.
 */
public class SugarService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "ACTION_NOTIFICATION".equals(intent.getAction())) {
            NotificationScheduler.showNotification(this, intent.getStringExtra("content"));
        }

        // stopSelf(startId) stops the service only if no newer start has arrived, and
        // START_NOT_STICKY keeps the system from restarting it with a null intent after it is
        // killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
