/*
 * Wraps the AppsFlyer SDK behind static methods for attribution setup and login and purchase
 * events. init must run first: it stores the Activity that every later call passes to the SDK, and
 * it reads the dev key from SystemInfo's attributiveId, so the client config must already be
 * loaded. Only attribution failures are logged; the other conversion callbacks are empty.
 */
package com.melsaro.libs.sdk;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.melsaro.framework.util.SystemInfo;

import java.util.HashMap;
import java.util.Map;

public class AFSdk {
	private static String TAG = "AFSdk";
	private static String appsfly_devKey = "YOUR_APPSFLYER_DEV_KEY";
	/**
	 * Held statically so the tracking methods can pass it to the SDK; stays null until init runs.
	 */
	private static Activity activity;

	public static void init(Activity activityp) {
		try {
			activity = activityp;
			AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
				@Override
				public void onConversionDataSuccess(Map<String, Object> conversionData) {
				}

				@Override
				public void onConversionDataFail(String errorMessage) {
				}

				@Override
				public void onAppOpenAttribution(Map<String, String> conversionData) {
				}

				@Override
				public void onAttributionFailure(String errorMessage) {
					Log.d(TAG, "onAttributionFailure errorMessage:" + errorMessage);
				}
			};
			// Replaces the initial key with the config value; if the config lacked adCfg this is
			// "".
			appsfly_devKey = SystemInfo.getInstance().getAttributiveId();
			// Both device identifier collections are switched off before init so they apply from
			// the first session.
			AppsFlyerLib.getInstance().setCollectIMEI(false);
			AppsFlyerLib.getInstance().setCollectAndroidID(false);
			AppsFlyerLib.getInstance().init(appsfly_devKey, conversionListener, activityp);
			AppsFlyerLib.getInstance().start(activity.getApplication());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUserID(final String userid) {

	}

	public static String getAFDeviceID() {
		return AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
	}

	/**
	 * Logs the login event before setting the customer user id, so the id is attached to later
	 * events through setCustomerUserId while this event carries it only in its parameters.
	 */
	public static void trackLoginEvent(String userid) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userid);
		AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.LOGIN, eventValue);
		AppsFlyerLib.getInstance().setCustomerUserId(userid);
	}

	/**
	 * Sets the customer user id before logging, so the purchase event is sent under that id. The
	 * amount goes in as the revenue value.
	 */
	public static void trackBuyEvent(Double amount, String goodsName, String userid) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put(AFInAppEventParameterName.REVENUE, amount);
		eventValue.put(AFInAppEventParameterName.CURRENCY, goodsName);
		eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userid);
		AppsFlyerLib.getInstance().setCustomerUserId(userid);
		AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.PURCHASE, eventValue);
	}
}
