/*
 * Turns the map's param entry back into JSON text with Gson. It then forwards that text, with the
 * sdk name, to SNSDelegate.thirdExtend.
 */
package com.melsaro.libs.sdk;

import com.google.gson.Gson;
import com.melsaro.framework.util.Log;

import java.util.Map;

class ThirdExtendCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        Log.d(TAG, "map is " + map.toString());
        Object param = map.get("param");
        String sdk = map.get("sdk").toString();
        // A missing param is serialised as the text null, so no error is raised here.
        String json = new Gson().toJson(param);
        Log.d(TAG, "param is " + json);
        SNSDelegate.getInstance().thirdExtend(json, sdk);
    }
}
