/*
 * Parses a VK API reply into the integer found at response.post_id, serving as a
 * VKApiJSONResponseParser of Integer.
 */
package com.alritra.gamecenter.android.third;

import com.vk.api.sdk.VKApiJSONResponseParser;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseApiParser implements VKApiJSONResponseParser<Integer> {
    @Override
    public Integer parse(JSONObject jsonObject) throws VKApiException, VKApiExecutionException, JSONException, Exception {
        // If response or post_id is missing, or post_id isn't numeric, the JSONException is caught
        // and null is returned.
        try {
            jsonObject = jsonObject.getJSONObject("response");
            return jsonObject.getInt("post_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
