/*
 * Reads the url entry and only logs it, along with the command name. Any exception, such as one
 * from a missing url, is silently discarded.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class ShowForumCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String url = map.get("url").toString();
            Log.i(TAG, "url:" + url);
        } catch (Exception ignored) {
        }
    }
}
