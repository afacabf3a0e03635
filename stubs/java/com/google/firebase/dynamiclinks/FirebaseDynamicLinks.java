// Stand-in for Firebase Dynamic Links: the link is the intent's own data; called members only.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    /**
     * Unlike Firebase, which answers a Task, this returns the raw Uri.
     */
    public Uri getDynamicLink(Intent intent) {
        return intent == null ? null : intent.getData();
    }
}
