/*
 * Logs click and timer events at debug level, and only when the event name passes
 * Validator.isValidString. A timer event also gets a map of extra values: its type, a network
 * label from SystemInfo and any extra info. All members are static, and init stores the given
 * context in a shared static field.
 */
package com.melsaro.libs.statistic;

import android.content.Context;

import com.melsaro.framework.util.Log;
import com.melsaro.framework.util.SystemInfo;
import com.melsaro.framework.util.Validator;

import java.util.HashMap;

public class UMengStatistic {
	static String TAG = "UMengStatistic";
	private static Context context_ = null;
	static String CLICK= "click";
	static String TIMER= "timer";
	
	public static void init(Context context){
		context_ = context;
	}
	
    public static void clickStatistic(String eventName, String extendInfo){
        if (Validator.isValidString(eventName)){
            Log.d(TAG, "statistic " + eventName);
        }
    }
    
    public static void timerStatistic(String eventName, int timerInterval, String extendInfo){
        
        if (Validator.isValidString(eventName)){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", TIMER);
            
            // The checks run in order and the first match wins, so no connection gives "no" and
            // Wi-Fi gives "wifi". A 2G network is tested before the general mobile case, so it is
            // labelled "2G" rather than "mobile".
            if (!SystemInfo.getInstance().isNetworkConnected() ){
                hashMap.put("net", "no");
            }else if (SystemInfo.getInstance().isWIFIConnected()){
                hashMap.put("net","wifi");
            }else if (SystemInfo.getInstance().is2GNetwork()){
                hashMap.put("net", "2G");
            }else if (SystemInfo.getInstance().isMobileConnected() ){
                hashMap.put("net","mobile");
            }else{
                hashMap.put("net","else");
            }

            
            // A null or empty extendInfo adds no "param" key; with Wi-Fi and no extra info, the
            // map logs as type=timer and net=wifi.
            if (extendInfo != null && !"".equals(extendInfo)){
                hashMap.put("param",extendInfo);
            }
            
            Log.d(TAG,"timer event name is " + eventName + " and time is " + timerInterval + " and Extend info is " + hashMap.toString() );

        }
    }
}
