package com.melsaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melsaro.framework.notify.NotificationUtil;
import com.melsaro.libs.sdk.ScriptJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import devicerun.DeviceHost;

@RunWith(RobolectricTestRunner.class)
public class NotifyAndVoiceTest extends ScriptJobs {

    @Test
    public void localNotifications() throws Exception {
        // title "Бонус", text "Заберите монеты", base64
        host.run("{\"cmd\":\"addLocalNotification\",\"pushVal\":\"{\\\"pushId\\\":\\\"bonus\\\",\\\"title\\\":\\\"0JHQvtC90YPRgQ==\\\","
                + "\\\"desc\\\":\\\"0JfQsNCx0LXRgNC40YLQtSDQvNC+0L3QtdGC0Ys=\\\",\\\"time\\\":60}\"}");
        host.run("pushLocalNotification [\"later\", \"Играем?\", 5]");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        host.run("cancelLocalNotification [\"later\"]");
        assertEquals(1, alarms.getScheduledAlarms().size());

        host.run("@alarms");
        Notification n = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Бонус", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Заберите монеты", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("durak_local_push_1", n.getChannelId());
        // posted once: the alarm and the key's id are gone
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(-1, NotificationUtil.getAlarmIdByKey(host.app, "bonus"));
        // a tap opens EnterActivity, which hands the push's id on as the start type until the scripts clear it
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(EnterActivity.class.getName(), tap.getComponent().getClassName());
        host.launch(tap);
        assertEquals("bonus", host.run("getStartType []"));
        host.run("{\"cmd\":\"cleanPushPars\"}");
        assertEquals("", host.run("getStartType []"));
        // and on a cold start
        host.close();
        host = DeviceHost.start(tap);
        assertEquals("bonus", host.run("getStartType []"));

        host.run("pushLocalNotification [\"later\", \"Играем?\", 5]");
        host.run("{\"cmd\":\"cancelLocalNotification\"}");
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void voice() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String id = (String) host.run("startRecordAudio []");
        host.run("@wait 1000");
        assertTrue(host.answers().toString(), host.answers().contains("recorderTimePassed(1)"));
        assertEquals(1, host.answers("recorderVolumeChanged(").size());
        host.run("stopRecorder []");
        assertEquals(List.of("recorderSendAudio(0, " + id + ")"), host.answers("recorderSendAudio"));

        host.run("playRecordedAudio [\"" + id + "\"]");
        host.run("playRecordedAudioFromData [\"dm9pY2U=\"]");
        assertEquals(DataSource.toDataSource(id), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }
}
