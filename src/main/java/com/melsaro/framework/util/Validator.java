/*
 * Two static checks: a string is valid when it is neither null nor empty, and a message is valid
 * when it parses as a JSON object, with failures logged.
 */
package com.melsaro.framework.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Validator {
    static String TAG = "Validator";

    public static boolean isValidString(String s) {
        boolean result = true;
        if (s == null || s.equals("")) {
            result = false;
        }
        return result;
    }

    public static boolean isValidJson(String msg) {
        boolean result = true;
        try {
            // The parsed object is unused; only whether construction throws matters.
            JSONObject json = new JSONObject(msg);
        } catch (JSONException e) {
            Log.e(TAG, "error cmd - " + msg);
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
