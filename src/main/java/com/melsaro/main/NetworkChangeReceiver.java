/*
 * Handles connectivity-change broadcasts once FrameworkHelper reports the framework as loaded. It
 * then reads the active network and passes the connected and Wi-Fi flags to FrameworkHelper.
 */
package com.melsaro.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsaro.framework.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			// A change that arrives before the framework loads is logged and dropped, not queued.
			if (!FrameworkHelper.isFrameworkLoaded()) {
				Log.d("NetworkChangeReceiver", "network change: framework not loaded");
				return;
			}
			Log.d("NetworkChangeReceiver", "network change: framework loaded");
			try {
				ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = conMgr.getActiveNetworkInfo();
				// With no active network, info is null and both flags are false.
				boolean bConnected = info != null && info.isConnected();
				boolean bWifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
				FrameworkHelper.onNetworkStateChanged(bConnected, bWifi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
