// Stand-in for the Facebook SDK's MessageDialog: shares through Messenger, answering as the share dialog does.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class MessageDialog extends ShareDialog {
    public MessageDialog(Activity activity) {
        super(activity);
    }

    public boolean canShow(ShareContent content) {
        // Always true, even without Messenger installed.
        return true;
    }
}
