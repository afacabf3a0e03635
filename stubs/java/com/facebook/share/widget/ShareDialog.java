// Stand-in for the Facebook SDK's ShareDialog: a share answers done at once, or the error that it was told to give.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private static String nextError;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** The next share fails with this message. */
    public static void failNextShare(String message) {
        nextError = message;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        // Answers before show returns, never with onCancel; the SDK shows a dialog and answers
        // after the user leaves it.
        answer(callback);
    }

    public static synchronized void answer(FacebookCallback<Sharer.Result> callback) {
        String error = nextError;
        nextError = null;
        if (callback == null) return;
        if (error != null) callback.onError(new FacebookException(error));
        else callback.onSuccess(new Sharer.Result());
    }
}
