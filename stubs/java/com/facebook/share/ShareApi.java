// Stand-in for the Facebook SDK's ShareApi: posts without a dialog, answering as the share dialog does.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;

public final class ShareApi {
    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        // The callback runs before share returns.
        ShareDialog.answer(callback);
    }
}
