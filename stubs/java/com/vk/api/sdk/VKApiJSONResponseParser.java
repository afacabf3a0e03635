// Stand-in for the VK SDK's VKApiJSONResponseParser: turns an API answer into a value.
package com.vk.api.sdk;

import org.json.JSONObject;

public interface VKApiJSONResponseParser<T> {
    T parse(JSONObject responseJson) throws Exception;
}
