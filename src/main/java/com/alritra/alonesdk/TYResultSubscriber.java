/*
 * Adapts an Rx Subscriber of Result<T> to the abstract hooks onStart1, onNext1 and onError1, which
 * subclasses implement. The constructor reads T by reflection. When T is IdentityInfo or
 * LoginInfo, each delivered result is followed by a Google Play purchase query and a resubmission
 * of the stored Firebase push token.
 */
package com.alritra.alonesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.AlriTraClientID;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.alonesdk.internal.notify.TokenSubmit;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Subscriber;

public abstract class TYResultSubscriber<T>  extends Subscriber<Result<T>> {

    private BiLogger biLogger = AloneSdk.getBiLogger();

    private Class<T> clazz;

    public abstract void onNext1(Result<T> tResult);

    public abstract void onStart1();

    public abstract void onError1(Throwable e);

    /**
     * Subclasses must extend this class directly with a concrete type argument, e.g. new
     * TYResultSubscriber<LoginInfo>() {...}; otherwise the cast in getRealType throws and
     * construction fails.
     */
    public TYResultSubscriber(){
        clazz = getRealType();
        SDKLog.i("============>"+clazz);
    }

    @Override
    public void onCompleted() {



    }

    @Override
    public void onError(Throwable e) {
        onError1(e);
    }

    @Override
    public void onNext(Result<T> t) {

        // The subclass hook runs before the follow-up work. Any exception from that work is caught
        // and printed, so it never reaches onError.
        onNext1(t);
        try{
            // after identity or login results, re-query purchases and resubmit the push token
            if(getEventInfo() != null){
                AloneSdk.getAloneApi().thirdExtendWithCallback(AlriTraClientID.googlePlay, "{\"action\": \"ACTION_GOOGLEPLAY_QUERY_PURCHASE\"}", null);
                Context context = Configs.ctx();
                String pushToken = TYPushManager.get().getPushToken(context, AlriTraClientID.firebasepush);
                // A null or empty token is not submitted.
                if (!TextUtils.isEmpty(pushToken)) {
                    new TokenSubmit().tryToFeedToken(pushToken, AlriTraClientID.firebasepush, "", ThirdSDKManager.getString("project_id"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public class EventInfo{
        private String startId;
        private String successId;
        private String errorId;
        public EventInfo(String startId ,String successId ,String errorId){
            this.startId = startId;
            this.successId = successId;
            this.errorId = errorId;
        }
    }


    /**
     * Returns non-null only for IdentityInfo and LoginInfo results; onNext uses that only as the
     * trigger for the follow-up calls.
     */
    private  EventInfo getEventInfo(){
        if(IdentityInfo.class.equals(clazz)){
            return  new EventInfo("10","11","12");
        }else if(LoginInfo.class.equals(clazz)){
            return  new EventInfo("13","14","15");
        }
        return null;
    }
    @Override
    public void onStart() {
        super.onStart();
        onStart1();
    }

    /**
     * Takes the first type argument of the direct generic superclass, and as a side effect also
     * stores it in clazz.
     */
    public Class getRealType(){
        Type superclass = getClass().getGenericSuperclass();
        ParameterizedType type = (ParameterizedType) superclass;
        Class<T> clazz = (Class<T>) type.getActualTypeArguments()[0];
        this.clazz = clazz;
        return this.clazz;
    }



}
