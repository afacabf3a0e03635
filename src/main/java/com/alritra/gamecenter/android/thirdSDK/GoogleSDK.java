/*
 * Connects the Google sign-in helper to the login, lifecycle, exit and destroy registries; all of
 * them use the name "google" except lifecycle, which uses the class name. onApplicationCreate must
 * come first, because it creates the Google instance that every other method uses. Login runs in
 * two steps, getIdentity then getToken, each delegated unchanged. Sign-in results arrive through
 * onActivityResult, which passes on the raw request code, result code and intent.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.third.Google;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;

import java.util.HashMap;

import rx.Observable;

/**
 * Adapter that forwards login, activity results, logout and destroy calls to one Google instance,
 * registered as "google".
 */
public class GoogleSDK implements SDKLogin, SDKLife, SDKExit, SDKDestroy {
    private Google google;

    @Override
    public void onApplicationCreate(Application application) {
        google = new Google();
        LoginSDKs.get().regist("google", this);
        // LifeSDKs keys this entry by the adapter's class name, so a second GoogleSDK instance
        // would replace the first rather than sit beside it.
        LifeSDKs.get().regist(this);
        ExitSDKs.get().regist("google", this);
        DestroySDKs.get().regist("google", this);
    }

    @Override
    public Observable<IdentityInfo> getIdentity(String channel, HashMap<String, String> extras) {
        return google.getIdentity(channel, extras);
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo googleIdentity, HashMap<String, String> extras) {
        return google.getToken(googleIdentity, extras);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        google.onActivityCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        // Google itself keeps only its own request code.
        if (activityResult != null) {
            google.onActivityResult(activityResult.requestCode, activityResult.resultCode, activityResult.data);
        }
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {

    }

    @Override
    public void logoutAccount() {
        google.logoutAccount();
    }

    /**
     * Game exit needs nothing from Google; only logoutAccount has an effect here.
     */
    @Override
    public void exitGame() {

    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // The activity argument is ignored, since Google.onDestroy takes none.
        google.onDestroy();
    }
}
