package com.melsaro.framework.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void alarmPostsTheNotification() {
        Context ctx = RuntimeEnvironment.getApplication();
        NotifyObject obj = new NotifyObject();
        obj.key = "daily";
        obj.title = "Турнир";
        obj.content = "Начался турнир";
        obj.firstTime = System.currentTimeMillis() + 60000;
        obj.activityClass = Activity.class;
        NotificationUtil.addAlarm(ctx, obj);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Турнир", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Начался турнир", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("durak_local_push_2", n.getChannelId());
        // posted once: the alarm and the key's id are gone
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(-1, NotificationUtil.getAlarmIdByKey(ctx, "daily"));
    }
}
