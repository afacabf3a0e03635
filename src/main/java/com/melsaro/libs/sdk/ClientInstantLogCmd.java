/*
 * Turns a map of string-convertible values into one instant-log report through
 * SDKDelegate.reportInstantLog. url, clientId, userId, gameId, uuid, time and eventName are
 * required; param1 to param6 default to 0 and detail to "". A missing required key throws inside
 * the try, so the error is printed and nothing is reported.
 */
package com.melsaro.libs.sdk;

import java.util.Map;

class ClientInstantLogCmd implements SDKCmd {
    @Override
    public void run(final Map<String, Object> map) {
        try {
            String url = map.get("url").toString();
            String clientId = map.get("clientId").toString();
            // Parsed through double and then cast, so "12345.0" gives 12345 and "3.9" is truncated
            // to 3; the same rule applies to gameId and each param.
            int userId = (int)(Double.parseDouble(map.get("userId").toString()));
            int gameId = (int)(Double.parseDouble(map.get("gameId").toString()));
            // The uuid entry becomes the instance id and time becomes the request id passed on.
            String instanceId = map.get("uuid").toString();
            String requestId = map.get("time").toString();
            String eventName = map.get("eventName").toString();
            int param1 = 0;
            int param2 = 0;
            int param3 = 0;
            int param4 = 0;
            int param5 = 0;
            int param6 = 0;
            if (map.containsKey("param1")) {
                param1 = (int)(Double.parseDouble(map.get("param1").toString()));
            }
            if (map.containsKey("param2")) {
                param2 = (int)(Double.parseDouble(map.get("param2").toString()));
            }
            if (map.containsKey("param3")) {
                param3 = (int)(Double.parseDouble(map.get("param3").toString()));
            }
            if (map.containsKey("param4")) {
                param4 = (int)(Double.parseDouble(map.get("param4").toString()));
            }
            if (map.containsKey("param5")) {
                param5 = (int)(Double.parseDouble(map.get("param5").toString()));
            }
            if (map.containsKey("param6")) {
                param6 = (int)(Double.parseDouble(map.get("param6").toString()));
            }
            String detail = "";
            if (map.containsKey("detail")) {
                detail = map.get("detail").toString();
            }

            SDKDelegate.reportInstantLog(url, clientId, userId, gameId, instanceId, requestId, eventName, detail,
                    param1, param2, param3, param4,
                    param5, param6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
