package com.alritra.alonesdk.internal.notify;

import android.content.Context;

/**
 * The push tokens that the push providers handed over, by provider name, kept in the preferences.
 */
public class TYPushManager {
    private static final TYPushManager INS = new TYPushManager();

    public static TYPushManager get() {
        return INS;
    }

    public String getPushToken(Context context, String type) {
        return context == null ? "" : context.getSharedPreferences("alone_push", Context.MODE_PRIVATE).getString(type, "");
    }

    public void setPushToken(Context context, String type, String token) {
        context.getSharedPreferences("alone_push", Context.MODE_PRIVATE).edit().putString(type, token).apply();
    }
}
