/*
 * Reads the notification text from the extra KEY_NOTIFY, rebuilds it with NotifyObject.from and
 * hands it to NotificationUtil.
 */
package com.melsaro.framework.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsaro.framework.util.Log;

/**
 * Receives AlarmTimerUtil's TIMER_ACTION broadcast when a local notification's time comes, and
 * posts the notification that the alarm carries.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception from parsing or posting is only logged, so a bad alarm doesn't crash the
		// receiver.
		try {
			NotifyObject notify = NotifyObject.from(intent.getStringExtra("KEY_NOTIFY"));
			NotificationUtil.notifyByAlarmByReceiver(context, notify);
		} catch (Exception e) {
			Log.e("AlarmReceiver", "bad alarm: " + e);
		}
	}
}
