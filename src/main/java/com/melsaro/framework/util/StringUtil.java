/*
 * Base64 helpers between the engine and Java. Encoding yields a single line, while decoding
 * accepts line breaks and reads the bytes as UTF-8.
 */
package com.melsaro.framework.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringUtil {

    /** Base64 text of the bytes, on one line: the engine decodes it. */
    public static String base64String(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The UTF-8 text that the script sent as base64. */
    public static String base64DecodeString(String b64) {
        // Bad Base64 makes Base64.decode throw IllegalArgumentException to the caller.
        return new String(Base64.decode(b64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
