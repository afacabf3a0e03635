/*
 * Two pairs of string codecs. encode and decode are plain Base64 and need no key. The DES pair
 * builds a fresh cipher through des on every call, so calls share no cipher state.
 */
package com.alritra.gamesdk.util;

import android.util.Base64;

import com.alritra.gamesdk.BuildConfig;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * encode/decode wrap the purchase cache that the same code writes and reads back (Base64 of
 * UTF-8). desEncodeString/desDecodeString encode the scripts' data: DES/ECB/PKCS5Padding keyed by
 * the first eight bytes of the app key, as Base64 text. Bad input gives "".
 */
public class AlriTraUtil {

    public static String encode(String s) {
        // Null gives ""; NO_WRAP keeps the output on one line.
        return s == null ? "" : Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String s) {
        try {
            // Android's Base64.decode throws IllegalArgumentException on bad input, and that
            // becomes "" instead of reaching the caller.
            return s == null ? "" : new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String desEncodeString(String s) {
        try {
            return Base64.encodeToString(des(Cipher.ENCRYPT_MODE).doFinal(s.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            SDKLog.e("desEncodeString", e);
            return "";
        }
    }

    public static String desDecodeString(String s) {
        try {
            // Any failure is logged and gives "", such as text that isn't Base64 or bad padding
            // after decryption. Callers can't tell that from an empty plaintext.
            return new String(des(Cipher.DECRYPT_MODE).doFinal(Base64.decode(s, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            SDKLog.e("desDecodeString", e);
            return "";
        }
    }

    private static Cipher des(int mode) throws Exception {
        byte[] key = new byte[8];
        byte[] appKey = BuildConfig.ty_appKey.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(appKey, 0, key, 0, Math.min(8, appKey.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "DES"));
        return cipher;
    }
}
