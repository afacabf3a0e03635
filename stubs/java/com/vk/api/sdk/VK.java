// Stand-in for the VK SDK (2.x): login by VK's activity result with the account given it (none: cancelled); commands run on VKApiManager.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.internal.ApiCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class VK {
    /** The request code of VK's login activity. */
    public static final int AUTH_REQUEST_CODE = 282;
    private static final VKApiManager apiManager = new VKApiManager();
    private static VKAccessToken account;
    private static VKAccessToken session;

    /** The account that logins answer with (null: the user cancels). */
    public static void setStandInAccount(Integer userId, String accessToken) {
        account = userId == null ? null : new VKAccessToken(userId, accessToken);
    }

    /** The next API call fails with this error. */
    public static void failNextCall(int code, String message) {
        apiManager.nextError = new VKApiExecutionException(code, message);
    }

    /** The arguments of each wall.post so far. */
    public static List<Map<String, String>> wallPosts() {
        synchronized (apiManager) {
            return new ArrayList<>(apiManager.wall);
        }
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        Intent intent = new Intent().setClassName(activity, "com.vk.api.sdk.ui.VKWebViewAuthActivity")
                .putExtra("scope", scopes.toString());
        activity.startActivityForResult(intent, AUTH_REQUEST_CODE);
    }

    /** False when the result is not a finished VK login. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        // Ignores data and never calls onLoginFailed, so a cancelled login only returns false. The
        // VK SDK reports the failure to the callback.
        if (requestCode != AUTH_REQUEST_CODE || resultCode != Activity.RESULT_OK || account == null) return false;
        session = account;
        callback.onLogin(session);
        return true;
    }

    /**
     * The session lives only in memory, unlike the VK SDK, which keeps its token across launches.
     */
    public static boolean isLoggedIn() {
        return session != null;
    }

    public static void logout() {
        session = null;
    }

    /** The stand-in's tokens never expire, so the handler is never called. */
    public static void addTokenExpiredHandler(VKTokenExpiredHandler handler) {
    }

    /**
     * Runs the command and answers on the calling thread, unlike the VK SDK, which works in the
     * background and answers on the main thread.
     */
    public static <T> void execute(ApiCommand<T> command, VKApiCallback<T> callback) {
        T result;
        try {
            result = command.execute(apiManager);
        } catch (VKApiExecutionException e) {
            callback.fail(e);
            return;
        } catch (Exception e) {
            callback.fail(new VKApiExecutionException(-1, String.valueOf(e)));
            return;
        }
        callback.success(result);
    }
}
