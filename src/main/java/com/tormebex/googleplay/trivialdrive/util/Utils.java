/*
 * Converts a user id to and from URL-safe Base64, returning "" for null or empty input.
 */
package com.tormebex.googleplay.trivialdrive.util;

import android.text.TextUtils;
import android.util.Base64;

public class Utils {

    public static String encode(String userId) {
        if (TextUtils.isEmpty(userId)) return "";

        // Without NO_WRAP the output ends in a newline, e.g. "ab" becomes "YWI=\n".
        return Base64.encodeToString(userId.getBytes(), Base64.URL_SAFE);
    }

    public static String decode(String encodeUserId) {
        if (TextUtils.isEmpty(encodeUserId)) return "";

        byte[] bytesEncode = Base64.decode(encodeUserId, Base64.URL_SAFE);
        if (bytesEncode != null) {
            return new String(bytesEncode);
        }
        return "";
    }
}
