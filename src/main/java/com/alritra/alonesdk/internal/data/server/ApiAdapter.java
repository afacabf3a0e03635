/*
 * Turns one configured HTTP call into an RxJava Observable. The Builder adds common device, locale
 * and session parameters to the caller's map, then build hands url, map, backup urls, retry count
 * and api to a new ApiAdapter. The four request methods share one pipeline: a deferred api call on
 * the io scheduler, delivery on the Android main thread, the body read as a String or JSONObject,
 * empty results dropped, and errors retried through getRetry.
 */
package com.alritra.alonesdk.internal.data.server;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.LanguageUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * One configured request. Retries change url, the backup list and retryTimes in place, so the
 * state carries over between subscriptions of the same instance. Each subscription, a retry's
 * too, requests the url that is current then.
 */
public class ApiAdapter {

    private HashMap<String, String> map = null;
    private String url = null;
    private List<String> backup = null;
    private ApiHelper.Api api = null;
    /**
     * Same-url retries left once the backup urls are used up. getRetry decrements it and nothing
     * resets it.
     */
    private int retryTimes;

    private ApiAdapter(){

    }

    public void setBackup(List<String> backup) {
        this.backup = backup;
    }

    public void setMap(HashMap<String, String> map) {
        // Null values are replaced by "" in the caller's own map, so no parameter is sent as null.
        // A null map is stored as null.
        if (null != map) {
            for (String key : map.keySet()) {
                if (map.get(key) == null) {
                    map.put(key, "");
                }
            }
        }
        this.map = map;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setApi(ApiHelper.Api api) {
        this.api = api;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public Observable<String> post() {

        if (api == null) {
            // The check runs when post() is called, not at subscription. An adapter built without
            // withApi fails here right away.
            throw new NullPointerException("create GameUtilService failed");
        }

        // defer delays the api call until subscription and reads url at that moment. This is what
        // lets a retry pick up the url that getRetry just switched to.
        return Observable.defer(() -> api.post(url, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToString())
                .filter(getStringPredicate())
                .retry(getRetry());
    }

    public Observable<String> get() {

        if (api == null) {
            throw new NullPointerException("create GameUtilService failed");
        }

        return Observable.defer(() -> api.get(url, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToString())
                .filter(getStringPredicate())
                .retry(getRetry());
    }

    public Observable<JSONObject> postJSON() {

        if (api == null) {
            throw new NullPointerException("create GameUtilService failed");
        }

        return Observable.defer(() -> api.post(url, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToJson())
                .filter(getJsonPredicate())
                .retry(getRetry());
    }

    public Observable<JSONObject> getJSON() {

        if (api == null) {
            throw new NullPointerException("create GameUtilService failed");
        }

        return Observable.defer(() -> api.get(url, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToJson())
                .filter(getJsonPredicate())
                .retry(getRetry());
    }

    // switches to the next backup url first, then retries the current url
    @NonNull
    private Func2<Integer, Throwable, Boolean> getRetry() {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {

                // Ignores the attempt count and the error type, so every error is retried while
                // budget remains. Example: backups [A, B] and retryTimes 3 fail over to B, then A,
                // then try A three more times, for six attempts in all before the error passes on.
                if (backup!=null && backup.size()>0){
                    // Backups are taken from the end of the list and removed from the list passed
                    // to withBackup, so the caller sees it shrink.
                    url = backup.remove(backup.size()-1);
                    SDKLog.e("retry backup urls:["+url+"]");
                    return true;
                }

                if (retryTimes>0){
                    retryTimes--;
                    return true;
                }

                return false;
            }
        };
    }

    @NonNull
    private Func1<ResponseBody, String> responseToString() {
        return new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    SDKLog.i("[RESPONSE]", response);
                    return response;
                } catch (IOException e) {
                    // A failed body read becomes an error signal, which goes through the same
                    // retry rule as a network failure.
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @NonNull
    private Func1<ResponseBody, JSONObject> responseToJson() {
        return new Func1<ResponseBody, JSONObject>() {
            @Override
            public JSONObject call(ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    SDKLog.i("[RESPONSE]", response);
                    // Invalid JSON throws here and is retried just like a failed request.
                    return new JSONObject(response);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @NonNull
    private Func1<String, Boolean> getStringPredicate() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String response) {
                return !TextUtils.isEmpty(response);
            }
        };
    }

    @NonNull
    private Func1<JSONObject, Boolean> getJsonPredicate() {
        return new Func1<JSONObject, Boolean>() {
            @Override
            public Boolean call(JSONObject jsonObject) {
                // Any non-null object passes, including an empty {}.
                return jsonObject != null;
            }
        };
    }


    public static final class Builder {
        private HashMap<String, String> map = null;
        private String url = null;
        private List<String> backup = null;
        private ApiHelper.Api api = null;

        /**
         * Three same-url retries after the backups, unless withRetryTimes changes it.
         */
        private int retryTimes = 3;

        private Builder() {
        }

        public static Builder anApiAdapter() {
            return new Builder();
        }

        public Builder withMap(HashMap<String, String> map) {
            // Writes the common parameters into the caller's map itself and overwrites any
            // existing values for these keys. A null map throws. If withMap is never called, the
            // adapter's map stays null.
            map.put("lang", LanguageUtil.getLocaleLanguage(ThirdSDKManager.get().getContext()));
            map.put("country", Locale.getDefault().getCountry());
            map.put("original_deviceid", Configs.device().getOriginalDeviceId());
            map.put("google_id", Configs.device().getGoogleadidId());
            map.put("sdk_c_version", "1.0.2_0827_release");
            map.put("proj_version_name", Configs.device().getVersionName());
            map.put("proj_version_code", Configs.device().getVersionCode());
            map.put("sdk_session_id", SDKParamsBuilder.getTrackId());
            map.put("sdk_c_framework", SDKParamsBuilder.getSdkFramework());
            // The track-id keys keep a value the caller already put in. A missing id is filled
            // with "" rather than null.
            if (!map.containsKey("sdk_login_track_id")) {
                map.put("sdk_login_track_id", !TextUtils.isEmpty(SDKParamsBuilder.getLoginTrackId()) ? SDKParamsBuilder.getLoginTrackId() : "");
            }
            if (!map.containsKey("sdk_order_track_id")) {
                map.put("sdk_order_track_id", !TextUtils.isEmpty(SDKParamsBuilder.getOrderTrackId()) ? SDKParamsBuilder.getOrderTrackId() : "");
            }

            this.map = map;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withBackup(List<String> backup) {
            this.backup = backup;
            return this;
        }

        public Builder withApi(ApiHelper.Api api) {
            this.api = api;
            return this;
        }

        /**
         * The map and backup list are passed by reference, so later changes by either side affect
         * both.
         */
        public ApiAdapter build() {
            ApiAdapter apiAdapter = new ApiAdapter();
            apiAdapter.setMap(map);
            apiAdapter.setUrl(url);
            apiAdapter.setBackup(backup);
            apiAdapter.setRetryTimes(retryTimes);
            apiAdapter.setApi(api);
            return apiAdapter;
        }

        public Builder withRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }
    }
}
