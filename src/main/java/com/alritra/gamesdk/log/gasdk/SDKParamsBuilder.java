/*
 * Holds process-wide logging state and hands out ParamsBuilder instances pre-filled with it. Each
 * new builder receives a session id generated once, the order and login track ids set through the
 * setters, and every common param that other modules have registered, so values set earlier appear
 * in later builders.
 */
package com.alritra.gamesdk.log.gasdk;

import android.text.TextUtils;

import com.barton.log.builder.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SDKParamsBuilder {
    private SDKParamsBuilder() {
    }

    private static final String sdk_c_version = "v2.0.292.20240509_release";
    private static final String sdk_c_framework = "hall37";

    /**
     * Generated at class initialization, so it stays fixed while the class is loaded, and
     * getTrackId returns this same value.
     */
    private static final String current_sessionId = UUID.randomUUID().toString();
    private static String current_order_trackId;
    private static String current_login_trackId;
    //新增的一些公共参数，收口
    private static final Map<String,String> gaCommonParams = new HashMap<>();
    public static ParamsBuilder newInstance() {
        ParamsBuilder pb = ParamsBuilder.newInstance();
        pb.append("sdk_session_id", current_sessionId);
        // Unset track ids are sent as empty strings rather than omitted.
        pb.append("sdk_order_track_id", current_order_trackId == null ? "" : current_order_trackId);
        pb.append("sdk_login_track_id", current_login_trackId == null ? "" : current_login_trackId);
        //追加公共参数
        if (!gaCommonParams.isEmpty()) {
            for (Map.Entry<String, String> kv: gaCommonParams.entrySet()) {
                pb.append(kv.getKey(),kv.getValue());
            }
        }
        return pb;
    }

    /**
     * @param key k
     * @param value v
     * 新增公共参数，简单key,value...开放给外部模块用
     */
    public static void addGACommonParams(String key,String value){
        // Empty keys or values are ignored, and a repeated key replaces its earlier value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        gaCommonParams.put(key,value);
    }

    public static void addGACommonParams(HashMap<String, String> params) {
        // Unlike the single-pair form, these entries are copied without the empty check.
        gaCommonParams.putAll(params);
    }

    public static void setLoginTrackId(String trackId) {
        // An empty id is ignored, so once a track id is set it can't be cleared through this
        // setter.
        if (TextUtils.isEmpty(trackId)) {
            return;
        }
        current_login_trackId = trackId;
    }

    public static void setOrderTrackId(String trackId) {
        if (TextUtils.isEmpty(trackId)) {
            return;
        }
        current_order_trackId = trackId;
    }

    public static String getLoginTrackId() {
        return current_login_trackId;
    }

    public static String getOrderTrackId() {
        return current_order_trackId;
    }

    public static String getTrackId() {
        return current_sessionId;
    }

    public static String getSdkClientVersion() {
        return sdk_c_version;
    }

    public static String getSdkFramework() {
        return sdk_c_framework;
    }
}
