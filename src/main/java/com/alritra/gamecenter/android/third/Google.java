/*
 * Connects Google Sign-In to the SDK's login flow and turns a signed-in Google account into an
 * IdentityInfo. onActivityCreate must run first, because it stores the activity and builds the
 * sign-in client that every other method uses, asking for an ID token tied to the web client id
 * string resource. Subscribing to getIdentity stores the subscriber in loginSub and opens the
 * sign-in screen. The host must forward onActivityResult so the result reaches handleSignInResult,
 * which sends the identity or an error to that subscriber. getToken then passes the identity to
 * the login request manager.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class Google {
    private Activity act;
    private Subscriber<? super IdentityInfo> loginSub;
    GoogleSignInAccount account=null;
    GoogleSignInClient mGoogleSignInClient;
    private String googleClientId;
    //google sign-in request code
    private static final int RC_SIGN_IN = 2001;
    /**
     * Requesting the ID token with this client id is what makes getIdToken return a token later.
     * handleSignInResult sends that token as snsToken along with the same client id.
     */
    public void onActivityCreate(Activity activity){
        this.act = activity;
        googleClientId = act.getResources().getString(R.string.default_web_client_id);
        SDKLog.i("---googleClientId:---"+googleClientId);
        mGoogleSignInClient = GoogleSignIn.getClient(act, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .requestEmail()
                .build());
    }
    //谷歌登录
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through the host's onActivityResult, where RC_SIGN_IN (2001)
        // identifies it.
        act.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    //登录后，刷新token
    private void refreshIdToken() {
        // Signs in without UI using the account the user already granted. Its task goes through
        // the same handler, so a waiting loginSub receives a fresh identity.
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        task.addOnCompleteListener(act, new OnCompleteListener<GoogleSignInAccount>() {
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                handleSignInResult(task);
            }
        });

    }

    //login
    public Observable<Result<TokenInfo>> getToken(final IdentityInfo info, final HashMap<String, String> extras) {
        return AloneLoginReqManager.get().getToken4Sns(info, extras);
    }

    //logout
    public void logoutAccount() {
        // Binding the listener to act lets the Tasks library drop it when the activity stops.
        mGoogleSignInClient.signOut().addOnCompleteListener(act, new OnCompleteListener<Void>() {
            public void onComplete(@NonNull Task<Void> task) {
                //google 自带的登出监听
            }
        });
    }

    //get information
    public Observable<IdentityInfo> getIdentity(final String type, final HashMap<String, String> extras) {
        // Nothing runs until something subscribes. Each subscription replaces loginSub, so only
        // the latest subscriber receives the sign-in result.
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                loginSub = subscriber;
                signIn();
            }
        });
    }

    //监听
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Results with other request codes are ignored, so the host can forward all of its results
        // here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    //获取google登录信息
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the catch block instead of building an identity.
            GoogleSignInAccount acc = completedTask.getResult(ApiException.class);
            if (acc != null) {
                SDKLog.i("---account:---" + acc.getId() + "email:" + acc.getEmail() + "photo:" + acc.getPhotoUrl() + "name:" + acc.getDisplayName());
                final IdentityInfo info = new IdentityInfo();
                info.type = "google";
                info.snsType = "google";
                info.indentity = acc.getId();
                HashMap<String, String> ids = new HashMap<String, String>();
                ids.put("snsToken",acc.getIdToken());
                ids.put("googleClientId", googleClientId);
                // The display name and photo URL may be absent; either one becomes an empty
                // string, so every key is present in ids.
                ids.put("googleName",TextUtils.isEmpty(acc.getDisplayName())?"":acc.getDisplayName());
                ids.put("googlePhotoUrl",acc.getPhotoUrl()==null?"":String.valueOf(acc.getPhotoUrl()));

                info.ids = ids;
                // Emits the identity without onCompleted, so the stream stays open after a
                // successful sign-in. A result with no login waiting for it is dropped.
                if(loginSub!=null){
                    loginSub.onNext(info);
                }
            }
        } catch (ApiException e) {
            // On failure the client is signed out before the waiting subscriber is ended with a
            // LoginError.
            logoutAccount();
            if(loginSub!=null){
                loginSub.onError(new LoginError("登录失败"));
            }
            SDKLog.i("signInResult:failed code=" + e.getStatusCode());


        }
    }
    public void onDestroy() {
        SDKLog.i("----onDestroy---");
        logoutAccount();
    }
}
