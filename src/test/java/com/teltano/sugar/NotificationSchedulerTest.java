/*
 * Drives NotificationScheduler end to end under Robolectric. Two scheduled messages become
 * elapsed-realtime wake-up alarms; firing one starts SugarService, which posts the notification; a
 * new launch of SugarActivity clears the alarms and the notification.
 */
package com.teltano.sugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {
    @Test
    public void scheduledNotificationShowsAndNextLaunchCancelsIt() {
        // A set-up activity is created first; the scheduler is then called statically without
        // being handed it.
        SugarActivity activity = Robolectric.buildActivity(SugarActivity.class).setup().get();
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        long first = SystemClock.elapsedRealtime();
        // Delays are in seconds measured from the elapsed-realtime clock: 60 becomes first + 60000
        // ms and the float 2.5 becomes second + 2500 ms.
        NotificationScheduler.scheduleNotification("first", 60);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1)); // the alarm id is the wall-clock millisecond
        long second = SystemClock.elapsedRealtime();
        NotificationScheduler.scheduleNotification("second", 2.5f);
        List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // The 2.5 s alarm was scheduled second but triggers first, and the test expects it at
        // index 0.
        assertEquals(second + 2500, alarms.get(0).getTriggerAtMs());
        assertEquals(first + 60000, alarms.get(1).getTriggerAtMs());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.get(0).getType());

        // the alarm fires: its PendingIntent starts SugarService
        Robolectric.buildService(SugarService.class, shadowOf(alarms.get(0).operation).getSavedIntent())
                .create().startCommand(0, 1);
        // The id is read back from the scheduler, so the test doesn't depend on its value.
        Notification notification = shadowOf(nm).getNotification(NotificationScheduler.getNotificationId());
        assertEquals("Sugar", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("second", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon is the app's Res.DrawableRes.ic_notify, and the title is fixed while the
        // text is the scheduled content.
        assertEquals(Res.DrawableRes.ic_notify, notification.icon);
        // Tapping the notification opens SugarActivity.
        assertEquals(SugarActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // a new launch clears every recorded alarm and the shown notification
        Robolectric.buildActivity(SugarActivity.class).setup();
        // Only the new launch's setup runs between these checks, so it alone removes both alarms
        // and the shown notification.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        assertNull(shadowOf(nm).getNotification(NotificationScheduler.getNotificationId()));
    }
}
