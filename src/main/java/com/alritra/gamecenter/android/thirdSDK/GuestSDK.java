/*
 * Provides guest login, which needs no third-party account. The identity is simply the device ID
 * wrapped in an IdentityInfo. getToken gathers package and device fields plus locally stored guest
 * data into one parameter map and fills in a UUID on an IO thread when subscribed. It then posts
 * the map to the server's createGuest endpoint and parses the reply into a Result of TokenInfo.
 * Only login is implemented, so only the login manager learns of this class.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.local.legacy.DataManager;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GuestSDK implements SDKLogin{
    @Override
    public void onApplicationCreate(Application application) {
        LoginSDKs.get().regist("guest",this);
    }

    @Override
    public Observable<IdentityInfo> getIdentity(final String channel, HashMap<String, String> extras) {
        IdentityInfo identityInfo = new IdentityInfo();
        // The caller's extras are stored as given, including null, and channel becomes the
        // identity type.
        identityInfo.extras = extras;
        identityInfo.type = channel;
        identityInfo.indentity = Configs.device().getDeviceId();
        return Observable.just(identityInfo);
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extras){
        // Locally saved guest data, logged and then sent under the userInfo key.
        String guestInfo=DataManager.get().getGuestInfo();
        SDKLog.i("---guestInfo:--"+guestInfo);
        final HashMap<String, String> params = new HashMap();
        params.put("appId", Configs.pkg().getAppId());
        params.put("clientId", Configs.pkg().getClientId());
        params.put("deviceId", Configs.device().getDeviceId());
        params.put("phoneType", Configs.device().getPhoneType());
        params.put("deviceName", Configs.device().getDeviceName());
        params.put("mac", Configs.device().getMac());
        params.put("imei", Configs.device().getIMEI());
        params.put("imsi", Configs.device().getIMSI());
        params.put("androidId", Configs.device().getAndroidId());
        params.put("iccid", Configs.device().getICCID());
        params.put("userInfo", guestInfo);//访客数据

        // This first uuid entry may be empty; it is overwritten inside the subscribe callback once
        // a UUID is known.
        params.put("uuid",Configs.device().getUUID());
        // Nothing runs until subscription, and each subscription resolves the UUID again and
        // writes into the same captured params map.
        return Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                String uuid = "";
                // With no stored UUID one is generated and saved through setUUID, so later
                // subscriptions take the else branch and reuse it.
                if (TextUtils.isEmpty(Configs.device().getUUID())) {
                    uuid=CMacAddr2.get().getUuid(Configs.ctx());
                    AloneConfigImpl.get().setUUID(uuid);
                    SDKLog.i("======1========="+uuid);
                }else{
                    uuid=Configs.device().getUUID();
                    SDKLog.i("=======2========"+uuid);
                }
                params.put("uuid", uuid);
                subscriber.onNext(params);
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io())
                .flatMap(new Func1<HashMap<String,String>, Observable<Result<TokenInfo>>>() {
                    @Override
                    public Observable<Result<TokenInfo>> call(HashMap<String, String> stringStringHashMap) {
                        // The emitted map is the same object as params, so the request carries the
                        // resolved uuid; the URL is the configured server base with the
                        // createGuest path appended.
                        return ApiHelper.get().getString(Configs.pkg().getServer()+ "open/v5/user/createGuest",params,true).map(new Func1<String, Result<TokenInfo>>() {
                            @Override
                            public Result<TokenInfo> call(String s) {
                                return Result.fromJson(s,TokenInfo.class);
                            }
                        });
                    }
                });
    }

    /**
     * Guest login needs no activity or configuration hooks.
     */
    @Override
    public void onActivityCreate(Activity activity) {

    }
    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }
    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {

    }

}
