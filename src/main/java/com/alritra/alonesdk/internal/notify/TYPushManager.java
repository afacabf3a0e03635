/*
 * Singleton whose getPushToken always returns the empty string; neither the context nor the
 * provider type is read.
 */
package com.alritra.alonesdk.internal.notify;

import android.content.Context;

/**
 * The push tokens that the push providers handed over, by provider name. No push provider in this
 * build hands one over, so there is none.
 */
public class TYPushManager {
    private static final TYPushManager INS = new TYPushManager();

    public static TYPushManager get() {
        return INS;
    }

    public String getPushToken(Context context, String type) {
        return "";
    }
}
