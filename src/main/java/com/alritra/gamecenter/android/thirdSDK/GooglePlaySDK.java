/*
 * Plugs the GooglePlay billing helper into the SDK's registries. ThirdSDKManager creates this
 * adapter by reflection. onApplicationCreate then builds the GooglePlay instance and registers the
 * adapter for pay, extend commands and destroy. Every later call simply delegates to that
 * instance, so onApplicationCreate must run first; until it does, googlePlay is null.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.internal.AlriTraClientID;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.third.GooglePlay;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;

import rx.Observable;

/**
 * Adapter that forwards pay, extend commands, activity creation and destroy to one GooglePlay
 * instance: registered for pay under GooglePlay's pay type, and as "googleplay" for the rest.
 */
public class GooglePlaySDK implements SDKPay, SDKExtend, SDKDestroy {
    private GooglePlay googlePlay;

    @Override
    public void onApplicationCreate(Application application) {
        googlePlay = new GooglePlay();
        // The pay key is GooglePlay.payType rather than a provider name, so a PayReq whose payType
        // matches it reaches this adapter.
        PaySDKs.get().regist(GooglePlay.payType, this);
        ExtendSDKs.get().regist(AlriTraClientID.googlePlay, this);
        DestroySDKs.get().regist(AlriTraClientID.googlePlay, this);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // GooglePlay is initialised with the activity on every activity create, not once per
        // application.
        googlePlay.init(activity);
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public Observable<PayResult> thirdSDKPay(PayReq payReq) {
        return googlePlay.thirdSDKPay(payReq);
    }

    @Override
    public void command(String data, Callback<String> callback) {
        googlePlay.command(data, callback);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        googlePlay.onActivityDestroy();
    }
}
