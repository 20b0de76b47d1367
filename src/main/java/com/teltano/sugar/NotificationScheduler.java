/*
 * Schedules local notifications through AlarmManager and keeps the id of each scheduled alarm in
 * shared preferences so that all of them can be cancelled later. It also builds the notification
 * that is shown when an alarm fires. scheduleNotification picks a fresh id, builds a service
 * PendingIntent whose data URI carries that id, sets a wakeup alarm, and then appends the id to
 * the comma-separated "pendingIds" string. cancelNotifications rebuilds a matching PendingIntent
 * for every stored id and cancels each alarm, then removes any shown notification. Every method
 * here uses Sugar.activity or a passed context, so that activity must exist before any call.
 */
package com.teltano.sugar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

class NotificationScheduler {
    static void scheduleNotification(String message, float delay) {
        Context ctx = Sugar.activity;

        // with millis, it won't produce same pendingId if schedule with same delay; an id not above
        // the last recorded one (same millisecond) takes the next number, so no alarm replaces another
        long pendingId = System.currentTimeMillis();
        long[] pendingIds = getPendingIds();
        if (pendingIds != null) {
            // Each saved id is greater than the one before, so the last element is the largest.
            // For example, now=1000 with last=1000 gives 1001.
            pendingId = Math.max(pendingId, pendingIds[pendingIds.length - 1] + 1);
        }

        PendingIntent pi = buildPendingIntent(ctx, pendingId, message);

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // The delay is in seconds and is truncated to whole milliseconds, so 2.5 gives 2500.
        // ELAPSED_REALTIME counts from boot, so wall-clock changes don't move the alarm, and the
        // WAKEUP variant fires even while the device sleeps.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (int) (delay * 1000), pi);

        // The id is recorded only after the alarm is set.
        savePendingId(pendingId);
    }

    static void cancelNotifications() {
        Context ctx = Sugar.activity;

        long[] pendingIds = getPendingIds();
        if (pendingIds != null) {
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

            for (long id : pendingIds) {
                // Intent matching ignores extras, so a null message still matches the scheduled
                // PendingIntent through its action, component and id-bearing data URI.
                am.cancel(buildPendingIntent(ctx, id, null));
            }
        }

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears a notification that is already on screen. It uses the same fixed id as
        // showNotification.
        nm.cancel(getNotificationId());
    }

    static void showNotification(Context ctx, String message) {
        ApplicationInfo ai = ctx.getApplicationInfo();
        PackageManager pm = ctx.getPackageManager();
        // The notification title is the app's own label.
        CharSequence title = ai.loadLabel(pm);

        // Tapping the notification opens the app's launch activity. setAutoCancel removes the
        // notification on that tap.
        Intent intent = pm.getLaunchIntentForPackage(ctx.getPackageName());
        Notification noti = new NotificationCompat.Builder(ctx)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setSmallIcon(Res.DrawableRes.ic_notify)
                .setContentIntent(PendingIntent.getActivity(ctx, 0, intent, 0))
                .setDefaults(Notification.DEFAULT_SOUND)
                .build();

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(getNotificationId(), noti);
    }

    public static int getNotificationId() {
        // A single fixed id means each notify replaces the previous notification, and one cancel
        // clears it.
        return 100000;
    }

    private static long[] getPendingIds() {
        SharedPreferences prefs = getPreferences();
        String pendingIds = prefs.getString("pendingIds", null);

        long[] ids = null;
        // A missing or empty stored value returns null rather than an empty array, so callers
        // null-check. The string "1000,1001" parses to [1000, 1001].
        if (!TextUtils.isEmpty(pendingIds)) {
            String[] strArray = TextUtils.split(pendingIds, ",");
            ids = new long[strArray.length];
            int i = 0;
            for (String s : strArray) {
                ids[i++] = Long.parseLong(s);
            }
        }

        return ids;
    }

    private static PendingIntent buildPendingIntent(Context ctx, long pendingId, String message) {
        Intent intent = new Intent(ctx, SugarService.class);
        intent.setAction("ACTION_NOTIFICATION");
        // Every PendingIntent uses request code 0, so the id in the data URI is what keeps each
        // alarm distinct. Without it, a new alarm would replace the previous one.
        intent.setData(Uri.parse("sugar://notification/" + pendingId));
        if (message != null) {
            intent.putExtra("content", message);
        }

        return PendingIntent.getService(ctx, 0, intent, 0);
    }

    private static void savePendingId(long pendingId) {
        SharedPreferences prefs = getPreferences();
        String pendingIds = prefs.getString("pendingIds", null);

        String newPendingIds;
        if (TextUtils.isEmpty(pendingIds)) {
            newPendingIds = "" + pendingId;
        } else {
            newPendingIds = pendingIds + "," + pendingId;
        }

        // commit writes synchronously before returning.
        prefs.edit().putString("pendingIds", newPendingIds).commit();
    }

    private static SharedPreferences getPreferences() {
        Context ctx = Sugar.activity;
        return ctx.getSharedPreferences("sugars", Context.MODE_PRIVATE);
    }
}
