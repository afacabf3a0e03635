/*
 * Schedules local notifications as exact alarms and posts them when an alarm is delivered.
 * addAlarm assigns alarm ids, serializes the NotifyObject into the alarm's extras and hands each
 * time to AlarmTimerUtil.setAlarmTimer. notifyByAlarmByReceiver takes the NotifyObject of a
 * delivered alarm and builds and posts its notification. Alarm bookkeeping lives in the
 * "SHARE_PREFERENCE_NOTIFICATION" preferences, where each notify key maps to its latest alarm id
 * and KEY_MAX_ALARM_ID holds the largest id handed out. clearAllNotifyMsg casts every other entry
 * in that file to Integer, so each of them must be an alarm id.
 */
package com.melsaro.framework.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alritra.doudizhu.main.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 通知工具类
 */
public class NotificationUtil {
	private static final String TAG = "NotificationUtil";

	private static final String LocalNotifiEventId = "10061";

	/**
	 * 获取定时器的最大Id
	 * @param activity 上下文
	 * @return Id
	 */
	public static Integer getMaxAlarmId(Context activity)
	{
		// 0 when nothing has been stored yet, so the first new id addAlarm assigns is 1.
		SharedPreferences sharedPref = activity.getSharedPreferences(
				"SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
		return sharedPref.getInt("KEY_MAX_ALARM_ID", 0);
	}

	/**
	 * 通过定时器通知
	 * @param activity 上下文
	 * @param notifyMap 集合
	 */
	public static void notifyByAlarm(Context activity, Map<Integer, NotifyObject> notifyMap){

		// Schedules each map value; the map's integer keys are not used as alarm ids, since
		// addAlarm assigns its own. A null value ends the loop, so the entries after it are not
		// scheduled.
		Iterator<Integer> itorNotify = notifyMap.keySet().iterator();
		while(itorNotify.hasNext())
		{
			int alarmId = itorNotify.next();
			if(!notifyMap.containsKey(alarmId))
			{
				break;
			}

			NotifyObject notify = notifyMap.get(alarmId);

			if(notify == null)
			{
				break;
			}

			addAlarm(activity,notify);
		}
	}

	/**
	 * 添加定时器
	 * @param activity 上下文
	 * @param notify 通知实体
	 */
	public static void addAlarm(Context activity, NotifyObject notify){
		int maxAlarmId = getMaxAlarmId(activity);

		// With no times, only firstTime is scheduled, and only when it is positive. Reusing the
		// key's stored id gives the same request code and action, so the new alarm replaces the
		// key's earlier one; otherwise max + 1 is used. Example: max 4 and an unseen key give id
		// 5, and setAlarmTimer then stores 5 as both the key's id and the new max.
		if(notify.times.size() <= 0)
		{
			if(notify.firstTime > 0)
			{
				try
				{

					int alarmId = getAlarmIdByKey(activity,notify.key);

					if(alarmId == -1)
					{
						notify.type = maxAlarmId + 1;
					}
					else {
						notify.type = alarmId;
					}

					// notify.type is set before serializing, so the object delivered with the
					// alarm carries its own id, which notifyMsg uses as both notification id and
					// PendingIntent request code.
					Map<String, Serializable> alarmData = new HashMap<>();
					alarmData.put("KEY_NOTIFY_ID", notify.type);
					alarmData.put("KEY_NOTIFY", NotifyObject.to(notify));

					AlarmTimerUtil.setAlarmTimer(activity, notify.type, notify.firstTime, "TIMER_ACTION",alarmData,notify.key);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else {

			// Read once: the key's stored id replaces its earlier alarm for the first time only,
			// since setAlarmTimer stores each new id under the key.
			int alarmId = getAlarmIdByKey(activity,notify.key);
			// Example: key mapped to 7, max 9 and times [t1, 0, t2, t3] give ids 7, 10 and 11; the
			// zero time is skipped without using an id, and the key ends up mapped to 11.
			Iterator<Long> itorTimes = notify.times.iterator();
			while(itorTimes.hasNext())
			{
				long time = itorTimes.next();
				if(time > 0)
				{
					try
					{

						if(alarmId == -1)
						{
							// 每个时间点使用新的Id
							maxAlarmId++;
							notify.type = maxAlarmId;
						}
						else {
							notify.type = alarmId;
							alarmId = -1;
						}

						Map<String, Serializable> alarmData = new HashMap<>();
						alarmData.put("KEY_NOTIFY_ID", notify.type);
						alarmData.put("KEY_NOTIFY", NotifyObject.to(notify));

						AlarmTimerUtil.setAlarmTimer(activity, notify.type, time, "TIMER_ACTION",alarmData,notify.key);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 通过广播消息形式通知信息
	 * @param activity 上下文
	 * @param notify 通知实体
	 */
	public static void notifyByAlarmByReceiver(Context activity, NotifyObject notify){
		// Posts at once, stamped with the current time and using notify.type as the id; null input
		// is ignored.
		if(activity == null || notify == null)
		{
			return;
		}

		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		notifyMsg(activity,notify,notify.type,System.currentTimeMillis(),notificationManager);
	}

	/**
	 * 发送通知消息
	 * @param activity 上下文
	 * @param notify 通知实体
	 * @param id 通知Id
	 * @param since1970 通知时间
	 * @param notificationManager 通知管理器
	 */
	private static void notifyMsg(Context activity, NotifyObject notify, final int id, final long since1970,NotificationManager notificationManager) {

		Log.d("notifyMsg", "消息通知:" + notify.content);

		if(activity == null || notify == null)
		{
			return;
		}

		if(notificationManager == null)
		{
			notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		 if(since1970 <= 0)
		 {
		 	return;
		 }
		String title = notify.title;
		String content = notify.content;

		Intent intent = null;

		// Tapping opens notify.activityClass. The key is passed as startByPush, and param is
		// passed only when it is not blank.
		intent = new Intent(activity , notify.activityClass);
		if(notify.param != null && notify.param.trim().length() > 0) {
			intent.putExtra("param", notify.param);
		}

		intent.putExtra("startByPush", notify.key);

		// The notification's id as the request code gives each notification its own PendingIntent,
		// so a tap delivers that notification's extras.
		PendingIntent appIntent = PendingIntent.getActivity(activity, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		try
		{
			// Title and content are searched together for keywords that choose the icon, sound and
			// channel; type 0 keeps the app icon and sets no custom sound.
			int type = getNotifyType(notify.title+" "+content);

			Uri sound = null;
			int iconResId = R.drawable.icon;
			String channelId = null;

			// 0 - normal
			// 1 - chip
			// 2 - champion
			if(type == 0)
			{
				iconResId = R.drawable.icon;
			}
			else if(type == 1){

				sound = Uri.parse("android.resource://" + activity.getPackageName() + "/2131689472");
				iconResId = R.raw.durak_notice_icon_chip;
			}
			else if(type == 2){

				sound = Uri.parse("android.resource://" + activity.getPackageName() + "/2131689473");
				iconResId = R.raw.durak_notice_icon_match;
			}

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				// Uses one channel per type, because on Android O and later a channel's sound is
				// fixed once the channel exists; creating an existing channel again leaves its
				// sound as it was.
				channelId = "durak_local_push_"+type;
				NotificationChannel notificationChannel = new NotificationChannel(channelId, "notice",
						NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.enableLights(true);
				notificationChannel.setDescription("just show notice");
				notificationChannel.setLightColor(Color.GREEN);
				notificationChannel.enableVibration(true);
				if(sound != null)
				{
					AudioAttributes att = new AudioAttributes.Builder()
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
							.build();

					notificationChannel.setSound(sound, att);
				}

				notificationManager.createNotificationChannel(notificationChannel);
				//此方法为判断oreo版本设置通知铃声的方法
			}

			// Before Android O, channelId stays null and the sound is set on the builder further
			// down instead.
			NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(activity, channelId);

			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
					// 大文本通知，此方法传入需要显示的内容
					.bigText(content)
					// 设置一个通知的标题，如果不设置，则使用通知栏的setContentTitle()设置的文本。
					.setBigContentTitle(title);

			nBuilder.setAutoCancel(true)
					// set pending intent
					.setContentIntent(appIntent)
					// set the title
					.setContentTitle(title)

					.setColor(activity.getResources().getColor(R.color.titleColor))

					// set the body text value
					.setContentText(content)

					// set notification not ongoing
					.setOngoing(false)

					// set BigTextStyle
					.setStyle(bigTextStyle)

					// set small icon
					.setSmallIcon(R.raw.durak_noticfication_small_icon)

					// set large icon
					.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), iconResId))

					// set when value
					.setWhen(System.currentTimeMillis());

			//老版本设置通知声音的方法
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && sound != null)
			{

				nBuilder.setSound(sound);
			}

			if(notify.subText != null && notify.subText.trim().length() > 0)
			{
				nBuilder.setSubText(notify.subText);
			}

			Notification notification = nBuilder.build();

			 if(notification != null)
			 {
			 	notificationManager.notify(id, notification);
			 }

			// Drops the key's mapping and alarm, so the next addAlarm for this key takes a new id.
			// Only the alarm that the key maps to does so: an earlier time of a key with several
			// times would otherwise cancel the later ones.
			if(getAlarmIdByKey(activity,notify.key) == id)
			{
				clearLocalNotificationByKey(activity,notify.key);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns 1 at the first chip keyword found, else 2 at the first champion keyword, else 0.
	 * Chip keywords are checked first, so text containing both kinds gives 1; matching is
	 * case-sensitive.
	 */
	private static int getNotifyType(String msg)
	{
		// 0 - normal
		// 1 - chip
		// 2 - champion
		int type = 0;

		String[] filterChipKey = new String[]{"золотых монет","золотые монеты","золотая монета","монеты","монет"};
		String[] filterChampionKey = new String[]{"чемпионом","конкурсе","чемпион","сыграем","турнире","зарегистрироваться","Начался"};

		for (int i = 0; i < filterChipKey.length; i++) {

			if(msg.contains(filterChipKey[i]))
			{
				type = 1;
				return type;
			}
		}


		for (int i = 0; i < filterChampionKey.length; i++) {

			if(msg.contains(filterChampionKey[i]))
			{
				type = 2;
				return type;
			}
		}

		return type;
	}


	/**
	 * 清除所有的通知消息
	 * @param context 上下文
	 */
	public static void clearAllNotifyMsg(Context context){

		try
		{
			// Removes posted notifications, then cancels every stored alarm. KEY_MAX_ALARM_ID is
			// removed first because apply() updates the in-memory preferences at once, so getAll
			// no longer returns it and only per-key alarm ids are cancelled. The final clear drops
			// the key mappings, so ids start again from 1.
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();

			SharedPreferences sharedPref = context.getSharedPreferences(
					"SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
			sharedPref.edit().remove("KEY_MAX_ALARM_ID").apply();

			Map<String,?> data = sharedPref.getAll();

			Iterator<? extends Object> itor = data.values().iterator();
			while(itor.hasNext())
			{
				// Any value that is not an Integer throws here, and the catch only logs it, so the
				// alarms after it and the stored entries stay in place.
				int alarmKey = (Integer) itor.next();

				AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", alarmKey);
			}

			sharedPref.edit().clear().apply();
		}catch (Exception ex)
		{
			android.util.Log.e(TAG, "取消通知失败", ex);
		}
	}

	/**
	 * 通过缓存key取消闹钟并清除缓存
	 * @param act 上下文
	 * @param key 缓存key
	 */
	public static void clearLocalNotificationByKey(Context act, String key)
	{
		SharedPreferences sharedPref = act.getSharedPreferences(
				"SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);

		// -1 means the key has no alarm; the key is removed either way.
		int alarmId = sharedPref.getInt(key, -1);
		if(alarmId > -1)
		{
			// The cancel matches the scheduled alarm by package, action and request code; extras
			// are not compared, so they need not be rebuilt.
			AlarmTimerUtil.cancelAlarmTimer(act, "TIMER_ACTION", alarmId);
		}

		sharedPref.edit().remove(key).apply();
	}

	/**
	 * 通过缓存key获取闹钟的id
	 * @param act 上下文
	 * @param key 缓存key
	 * @return 闹钟Id
	 */
	public static int getAlarmIdByKey(Context act, String key)
	{
		SharedPreferences sharedPref = act.getSharedPreferences(
				"SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);

		// -1 when the key has no stored alarm, which addAlarm takes as a signal to assign a new
		// id.
		return sharedPref.getInt(key, -1);
	}
}
