/*
 * Posts a push token with the current user id to the feedPushToken endpoint and only logs the
 * answer. The user id comes from AloneLoginStatus, so without a login it is sent as the empty
 * string.
 */
package com.alritra.alonesdk.internal.notify;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

/**
 * Hands the user's push token to the server after a login.
 */
public class TokenSubmit {

    public void tryToFeedToken(String token, String pushType, String extra, String projectId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", AloneLoginStatus.get().getUid());
        params.put("pushToken", token);
        params.put("pushType", pushType);
        params.put("extra", extra);
        params.put("projectId", projectId);
        // Unlike AloneLoginReqManager.post, no app, device or token fields are added; the call is
        // subscribed here and its errors never reach the caller.
        ApiHelper.get().getString(Configs.pkg().getServer() + "open/v5/user/feedPushToken", params, true)
                .subscribe(s -> SDKLog.i("push token fed: " + s), e -> SDKLog.e("push token not fed", e));
    }
}
