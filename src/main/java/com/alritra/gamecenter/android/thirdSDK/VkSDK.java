/*
 * Connects the Vk helper to the login, lifecycle, share and exit registries. onApplicationCreate
 * builds the Vk instance, hands it the Application and registers the adapter, so it must run
 * before any other call. Sign-in is getIdentity then getToken, with activity results reaching Vk
 * through onActivityResult. shareUrl delegates to Vk, while sharePic fails at once. Unlike
 * GoogleSDK, this adapter does not register for destroy.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.exception.ShareError;
import com.alritra.alonesdk.internal.share.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.third.Vk;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ShareSDKs;

import java.util.HashMap;

import rx.Observable;

/**
 * Adapter that forwards login, activity results, link sharing and logout to one Vk instance,
 * registered as "vk". Vk shares links only, so sharePic answers an error.
 */
public class VkSDK implements SDKLogin, SDKLife, SDKShare, SDKExit {
    private Vk vk;

    @Override
    public void onApplicationCreate(Application application) {
        vk = new Vk();
        // Vk gets the Application before any registration, so no registry can reach this adapter
        // until Vk has it.
        vk.onApplication(application);
        LoginSDKs.get().regist("vk", this);
        LifeSDKs.get().regist(this);
        ShareSDKs.get().regist("vk", this);
        ExitSDKs.get().regist("vk", this);
    }

    /**
     * One identity per sign-in: Vk hands every activity result, another provider's too, to the
     * last login's subscriber, which must not answer again once it has its identity.
     */
    @Override
    public Observable<IdentityInfo> getIdentity(String channel, HashMap<String, String> extras) {
        // take(1) completes after the first identity and unsubscribes from Vk's stream, which
        // keeps a later activity result from producing a second identity for the same login.
        return vk.getIdentity(channel, extras).take(1);
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo vkIdentity, HashMap<String, String> extras) {
        return vk.getToken(vkIdentity, extras);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        vk.onActivityCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        if (activityResult != null) {
            // Unlike GoogleSDK, this passes on the wrapper whole rather than unpacking its fields.
            vk.onActivityResult(activityResult);
        }
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {

    }

    @Override
    public Observable<ShareResult> shareUrl(ShareData shareData) {
        return vk.shareUrl(shareData);
    }

    @Override
    public Observable<ShareResult> sharePic(ShareData shareContent) {
        // The error is returned as an Observable rather than thrown, so the subscriber gets it
        // through onError like any other share failure.
        return Observable.error(new ShareError("vk shares links only"));
    }

    @Override
    public void logoutAccount() {
        vk.logoutAccount();
    }

    @Override
    public void exitGame() {

    }
}
