// Stand-in for the Facebook SDK's LoginManager: login starts Facebook's activity for its result and answers with the account given it, or cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken account;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The account that the next login answers with (null: the user cancels). */
    public static void setStandInAccount(String userId, String token) {
        account = userId == null ? null : new AccessToken(token, userId);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), (resultCode, data) -> {
                    // Never calls onError: anything but RESULT_OK with a set account is a cancel,
                    // whereas the SDK reports failures through onError.
                    if (resultCode == Activity.RESULT_OK && account != null) {
                        callback.onSuccess(new LoginResult(account));
                    } else {
                        callback.onCancel();
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putExtra("permissions", String.join(",", permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    /** The stand-in keeps no session between logins. */
    public void logOut() {
    }
}
