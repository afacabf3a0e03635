/*
 * Checks local notifications set from the scripts, and the voice recorder. Each notification is
 * scheduled as an alarm. The @alarms line makes the host fire the scheduled alarms, after which
 * the notifications are posted and their alarms and key records are gone. The voice test collects
 * every MediaPlayer created, so the players for a recording and for base64 data can be inspected
 * afterwards.
 */
package com.melsaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melsaro.framework.notify.NotificationUtil;
import com.melsaro.framework.notify.NotifyObject;
import com.melsaro.libs.sdk.ScriptJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import devicerun.DeviceHost;

@RunWith(RobolectricTestRunner.class)
public class NotifyAndVoiceTest extends ScriptJobs {

    /** The notifications posted, by their text. */
    private Map<String, Notification> posted() {
        // Keyed by text, so two posted notifications with the same text would count once; the
        // tests keep every posted text distinct.
        Map<String, Notification> posted = new HashMap<>();
        for (Notification n : shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            posted.put(n.extras.getString(Notification.EXTRA_TEXT), n);
        }
        return posted;
    }

    /** What a tap on the notification sends: an intent to EnterActivity, whichever kind the notification is. */
    private static Intent tap(Notification n) {
        // Reads the intent saved in the content PendingIntent and checks that it targets
        // EnterActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(EnterActivity.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    @Test
    public void localNotifications() throws Exception {
        // title "Бонус", text "Заберите монеты", base64
        host.run("{\"cmd\":\"addLocalNotification\",\"pushVal\":\"{\\\"pushId\\\":\\\"bonus\\\",\\\"title\\\":\\\"0JHQvtC90YPRgQ==\\\","
                + "\\\"desc\\\":\\\"0JfQsNCx0LXRgNC40YLQtSDQvNC+0L3QtdGC0Ys=\\\",\\\"time\\\":60}\"}");
        // The JSON form carries a base64 title and description with a time, the bracket form a
        // key, a text and a delay; each adds one alarm.
        host.run("pushLocalNotification [\"later\", \"Играем?\", 5]");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Cancelling by key removes that key's alarm and leaves the other one.
        host.run("cancelLocalNotification [\"later\"]");
        assertEquals(1, alarms.getScheduledAlarms().size());
        host.run("pushLocalNotification [\"soon\", \"Играем?\", 1]");

        host.run("@alarms");
        Notification n = posted().get("Заберите монеты");
        assertEquals("Бонус", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("durak_local_push_1", n.getChannelId());
        // posted once: the alarms and the keys' ids are gone
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(-1, NotificationUtil.getAlarmIdByKey(host.app, "bonus"));
        // a tap opens EnterActivity, which hands that notification's id on as the start type until the scripts clear it
        host.launch(tap(n));
        assertEquals("bonus", host.run("getStartType []"));
        // A second tap replaces the start type, so the key tapped most recently wins.
        host.launch(tap(posted().get("Играем?")));
        assertEquals("soon", host.run("getStartType []"));
        host.run("{\"cmd\":\"cleanPushPars\"}");
        assertEquals("", host.run("getStartType []"));

        // a pending id added again posts its new text, and the next new id takes no other's place
        host.run("pushLocalNotification [\"a\", \"first\", 5]");
        host.run("pushLocalNotification [\"b\", \"second\", 5]");
        host.run("pushLocalNotification [\"a\", \"again\", 5]");
        host.run("pushLocalNotification [\"c\", \"third\", 5]");
        host.run("@alarms");
        assertEquals(Set.of("Заберите монеты", "Играем?", "again", "second", "third"), posted().keySet());

        // a tap on a cold start
        host.close();
        // The new host starts with the tap as its launch intent, so the start type has to come
        // from that intent alone.
        host = DeviceHost.start(tap(n));
        assertEquals("bonus", host.run("getStartType []"));

        host.run("pushLocalNotification [\"later\", \"Играем?\", 5]");
        // The JSON cancel without a key removes every scheduled alarm, here the one just added.
        host.run("{\"cmd\":\"cancelLocalNotification\"}");
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void severalTimesForOneKey() throws Exception {
        // Built directly rather than through the scripts: one key with two times, one and two
        // minutes ahead, schedules two alarms.
        NotifyObject notify = new NotifyObject();
        notify.key = "cup";
        notify.title = "Турнир";
        notify.content = "Начался турнир";
        notify.activityClass = EnterActivity.class;
        notify.times.add(System.currentTimeMillis() + 60000);
        notify.times.add(System.currentTimeMillis() + 120000);
        NotificationUtil.addAlarm(host.app, notify);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // the first goes off and leaves the later one set, which goes off in its turn
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling the main looper lets the fired alarm be handled before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Fires the remaining alarm; both times post, giving two notifications for the one key.
        host.run("@alarms");
        assertEquals(2, shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void voice() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every source reports a length of 60000 ms and no preparation delay, so the players start
        // without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String id = (String) host.run("startRecordAudio []");
        host.run("@wait 1000");
        assertTrue(host.answers().toString(), host.answers().contains("recorderTimePassed(1)"));
        assertEquals(1, host.answers("recorderVolumeChanged(").size());
        host.run("stopRecorder []");
        assertEquals(List.of("recorderSendAudio(0, " + id + ")"), host.answers("recorderSendAudio"));

        host.run("playRecordedAudio [\"" + id + "\"]");
        host.run("playRecordedAudioFromData [\"dm9pY2U=\"]");
        // The first player plays the id itself as its data source, so the id startRecordAudio
        // returns is the recording's path.
        assertEquals(DataSource.toDataSource(id), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }
}
