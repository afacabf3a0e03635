package com.melsaro.framework.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.melsaro.framework.util.Log;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 定时间器工具类
 */
public class AlarmTimerUtil {

	/**
	 * 设置定时器
	 * @param ctx 上下文
	 * @param alarmId 闹钟Id
	 * @param timerMillis 通知时间
	 * @param action 广播的接收Action
	 * @param data 额外传递的对象
	 * @param key 缓存key
	 */
	public static void setAlarmTimer(Context ctx,int alarmId, long timerMillis,String action, Map<String,Serializable> data, String key) {

		Log.d("AlarmTimerUtil", "setAlarmTimer, alarmId:" + alarmId);

		Intent intent = new Intent();
		// Cancelling matches on package, action and request code only, not on extras. alarmId plus
		// action therefore identify the alarm, and cancelAlarmTimer must build the same intent.
		intent.setPackage(ctx.getPackageName());
		intent.setAction(action);

		if(data != null)
		{
			Iterator<String> itor = data.keySet().iterator();
			while(itor.hasNext())
			{
				String dataKey = itor.next();
				intent.putExtra(dataKey, data.get(dataKey));
			}
		}

		AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		// API 23+ uses an exact alarm that also fires in Doze. Older versions use setAlarmClock.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //android> = 6.0 适配doze模式
			// FLAG_UPDATE_CURRENT gives an existing PendingIntent with the same id and action the new
			// extras.
			PendingIntent pintent = PendingIntent.getBroadcast(ctx,alarmId, intent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timerMillis, pintent);
		}
		else {
			PendingIntent pintent = PendingIntent.getBroadcast(ctx,alarmId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(timerMillis, pintent), pintent);
		}

		SharedPreferences.Editor editor = ctx.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE).edit();
		// Keeps the largest id, so that a re-added, smaller id is not handed out again. addAlarm
		// takes the next id as this value + 1.
		editor.putInt("KEY_MAX_ALARM_ID", Math.max(alarmId, NotificationUtil.getMaxAlarmId(ctx)));
		// The key-to-id mapping is what clearLocalNotificationByKey and getAlarmIdByKey use to
		// find this alarm.
		editor.putInt(key, alarmId);
		editor.apply();
	}

	/**
	 * 取消定时器
	 * @param ctx 上下文
	 * @param action 广播接收的Action
	 * @param alarmId 闹钟Id
	 */
	public static void cancelAlarmTimer(Context ctx, String action, int alarmId){

		Log.d("AlarmTimerUtil", "cancelAlarmTimerl, alarmId:" + alarmId);

		Intent intent = new Intent();
		// 与设置时的Intent一致，才能匹配到同一个PendingIntent
		intent.setPackage(ctx.getPackageName());
		intent.setAction(action);
		AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pintent = PendingIntent.getBroadcast(ctx,alarmId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pintent);
	}
}
