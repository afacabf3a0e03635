/*
 * Reads "to", "subject" and "body" from a command map and hands them to
 * FrameworkHelper.sendMailTo.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;
import com.melsaro.main.FrameworkHelper;

import java.util.Map;

/**
 * Opens a mail app addressed to "to", with "subject" and "body" filled in. Without an address
 * nothing opens.
 */
class SendMail implements SDKCmd {
    public void run(Map<String, Object> map) {
        if (map.get("to") == null) {
            Log.e(TAG, "sendMail: no to");
            return;
        }
        FrameworkHelper.sendMailTo(map.get("to").toString(), valueOf(map.get("subject")), valueOf(map.get("body")));
    }

    /**
     * Turns a missing subject or body into "", so only the address is required; other values go
     * through toString, e.g. 7 gives "7".
     */
    private static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }
}
