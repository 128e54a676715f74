/*
 * Checks that the notification service posts the message it is given, and that repeating notices
 * also schedule an alarm. That alarm's broadcast, handled by the receiver, posts the notice again
 * and schedules the next alarm. notice() builds the intent extras the service reads, and posted()
 * looks up a notification by id in Robolectric's NotificationManager shadow.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * All the extras are strings, the id included; the service posts under the matching int id, so
     * "7" is read back with posted(7).
     */
    private Intent notice(String id, String msg) {
        return new Intent()
                .putExtra("msg", msg)
                .putExtra("id", id)
                .putExtra("app_name", "Security")
                .putExtra("package_name", app.getPackageName());
    }

    private Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void serviceAndReceiverPostNotificationAndRepeatingAlarm() {
        Robolectric.buildService(Cocos2dxNotifyService.class, notice("7", "Energy is full")).create().startCommand(0, 1);
        Notification n = posted(7);
        assertEquals("Security", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Energy is full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Without the repeating extra, no alarm is scheduled.
        assertNull(alarms.getNextScheduledAlarm());

        Intent repeating = notice("8", "Daily reward").putExtra("repeating", "true").putExtra("interval", "60");
        long before = System.currentTimeMillis();
        Robolectric.buildService(Cocos2dxNotifyService.class, repeating).create().startCommand(0, 2);
        assertEquals("Daily reward", posted(8).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The interval of "60" is in seconds: 60 × 1000 = 60,000 ms after the start, with 5 s
        // allowed for test timing.
        assertEquals(before + 60000, alarm.getTriggerAtMs(), 5000);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's broadcast uses the package name as its action.
        assertEquals(app.getPackageName(), broadcast.getAction());

        // The receiver, given that broadcast, posts the same notice and schedules another alarm.
        new CocosNotifyCationReciever().onReceive(app, broadcast);
        assertEquals("Daily reward", posted(8).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getPackageName(), shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());

        // A sticky service restarted by the system gets a null intent.
        Robolectric.buildService(Cocos2dxNotifyService.class).create().get().onStartCommand(null, 0, 3);
    }
}
