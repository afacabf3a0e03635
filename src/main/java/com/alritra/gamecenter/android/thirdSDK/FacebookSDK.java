/*
 * Plugs a Facebook wrapper object into the SDK's plugin managers and forwards login, token, share,
 * logout, activity-result and destroy calls to it. onApplicationCreate builds that object and
 * registers this instance with the login, lifecycle, share, exit and destroy managers, under the
 * key "facebook" wherever a key is taken. The field is assigned only there, so that method must
 * run before any other method here.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.share.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.third.Facebook;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ShareSDKs;

import java.util.HashMap;

import rx.Observable;

public class FacebookSDK implements SDKLogin,SDKLife,SDKShare,SDKExit, SDKDestroy {
    /**
     * Created in onApplicationCreate and shared by every forwarding method below.
     */
    private Facebook facebook;

    @Override
    public void onApplicationCreate(Application application) {
        facebook = new Facebook();
        LoginSDKs.get().regist("facebook",this);
        LifeSDKs.get().regist(this);
        ShareSDKs.get().regist("facebook",this);
        ExitSDKs.get().regist("facebook",this);
        DestroySDKs.get().regist("facebook", this);
    }

    @Override
    public Observable<IdentityInfo> getIdentity(String channel,HashMap<String, String> extras) {
        // A null extras map is replaced by an empty one, so the wrapper always receives a map for
        // identity requests; getToken passes its extras through unchanged.
        if(extras == null)extras = new HashMap();
        return facebook.getIdentity(channel,extras);
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo facebookIdentity, HashMap<String, String> extras) {
        return facebook.getToken(facebookIdentity,extras);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        facebook.onActivityCreate(activity);
    }

    /**
     * Pause and resume need no Facebook handling and are left empty.
     */
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        // A null result is ignored; otherwise its request code, result code and data are unpacked
        // for the wrapper.
        if (activityResult!=null){
            facebook.onActivityResult(activityResult.requestCode, activityResult.resultCode, activityResult.data);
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
        return facebook.shareUrl(shareData);
    }

    @Override
    public Observable<ShareResult> sharePic(ShareData shareContent) {
        return facebook.sharePic(shareContent);
    }

    @Override
    public void logoutAccount() {
        facebook.logoutAccount();
    }

    @Override
    public void exitGame() {

    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // The activity argument is not used; teardown is delegated to the wrapper as a whole.
        facebook.onDestroy();
    }
}
