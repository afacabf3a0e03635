/*
 * Keeps the game activity as a static Context and uses it to set up the alritra SDK on the UI
 * thread. During setup it resolves the login URL from the game config when asked for "default",
 * and keeps the first device id the SDK reports, also handing that id to the crash reporter. All
 * state is static, so every caller shares one context and one device id. The remaining methods log
 * their arguments or forward an exit request to the SDK's logout.
 */
package com.melsaro.libs.sdk;

import android.content.Context;
import android.os.Bundle;

import com.melsaro.framework.util.Log;
import com.melsaro.framework.util.SystemInfo;
import com.melsaro.main.GameActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static bridge to the alritra SDK. init must receive the game activity before initSdk runs.
 */
public class SDKDelegate {

    static final String TAG = SDKDelegate.class.getSimpleName();
    /**
     * Set only by init and null before that. If it is still null, initSdk throws a
     * NullPointerException outside its try block.
     */
    private static Context context_;
    /**
     * Starts empty and changes only the first time an SDK callback delivers a non-empty id, so
     * getDeviceId returns "" until then.
     */
    private static String deviceId = "";

    public static void init(Context context) {
        context_ = context;
    }

    public static Context getContext() {
        return context_;
    }

    public static String getDeviceId(){
        return deviceId;
    }

    /**
     * The work is posted to the UI thread, so this returns before the SDK is initialised. Any
     * exception inside the Runnable is printed and skips the rest of the setup.
     */
    public static void initSdk(String url, int needLogin) {
        ((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String clientId = SystemInfo.getInstance().getClientId();
                    int gameId = SystemInfo.getInstance().getGameId();

                    String loginUrl = url;
                    // "default" falls back to the first configured back URL
                    if ("default".equals(loginUrl)) {
                        // A missing runtime, misc or backUrlList key, or an empty list, throws
                        // here. The SDK then is not initialised at all.
                        JSONObject gameConfigObject = SystemInfo.getInstance().getGameConfigJson();
                        JSONObject runtimeObject = (JSONObject) gameConfigObject.get("runtime");
                        JSONObject miscObject = (JSONObject) runtimeObject.get("misc");
                        JSONArray backUrlArray = (JSONArray) miscObject.get("backUrlList");
                        loginUrl = backUrlArray.getString(0);
                    }
                    Log.d(TAG,"clientId = " + clientId);
                    Log.d(TAG,"gameId = " + gameId);
                    Log.d(TAG,"loginUrl = " + loginUrl);

                    // Throws ClassCastException if the stored context is not a GameActivity. That
                    // exception is caught below and setup stops.
                    GameActivity activity = (GameActivity) context_;
                    SDKAPI.getIns().init(activity, gameId , clientId, loginUrl);
                    // lightModeEnable is called only after init has succeeded.
                    SDKAPI.getIns().lightModeEnable();

                    // Whichever of onOriginalDeviceID and onGoogleId first delivers a non-empty id
                    // wins. Later ids are ignored because deviceId is no longer empty. The same id
                    // is set on CrashReport so crash reports carry it.
                    SDKAPI.getIns().getDeviceId(new SDKCallBack.DeviceInfo() {
                        @Override
                        public void onOriginalDeviceID(String deviceID) {
                            if (deviceId.length() == 0) {
                                deviceId = deviceID;
                                CrashReport.setDeviceId(context_, deviceId);
                            }
                        }

                        @Override
                        public void onGoogleId(String googleId) {
                            if (deviceId.length() == 0) {
                                deviceId = googleId;
                                CrashReport.setDeviceId(context_, deviceId);
                            }
                        }

                        @Override
                        public void onFingerPointId(String fingerPointId) {

                        }

                        @Override
                        public void onOaid(String oaid) {

                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * sdk is not used. Every exit request logs out.
     */
    public static void SDKExit(String sdk) {
        SDKAPI.getIns().logout();
    }

    /**
     * Packs the arguments into a Bundle under lower-case keys and writes the bundle with logUrl to
     * the debug log.
     */
    public static void reportInstantLog(String logUrl, String clientId, int userId, int gameId, String uuid, String time, String eventId
            , String detail, int param1, int param2, int param3, int param4, int param5, int param6) {

        Bundle values = new Bundle();
        values.putString("clientid", clientId);
        values.putInt("userid", userId);
        values.putInt("gameid", gameId);
        values.putString("uuid", uuid);
        values.putString("time", time);
        values.putString("eventid", eventId);
        values.putString("detail", detail);
        values.putInt("param1", param1);
        values.putInt("param2", param2);
        values.putInt("param3", param3);
        values.putInt("param4", param4);
        values.putInt("param5", param5);
        values.putInt("param6", param6);
        Log.d(TAG, "logreporturl in SDKActionWrapper sever = " + logUrl + " and params = " + values.toString());
    }

    public static void complainUser(String userID, String complainType) {
        // Only logs the user id and complaint type.
        Log.d(TAG, "complainUser userId:" + userID + " and type:" + complainType);
    }

    public static void reportUserAction(String gameId, String sceneId) {
    }
}
