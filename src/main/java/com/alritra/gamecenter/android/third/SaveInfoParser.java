/*
 * Builds a VKSaveInfo from the id, album_id and owner_id of the first element in a VK reply's
 * response array.
 */
package com.alritra.gamecenter.android.third;

import com.vk.api.sdk.VKApiJSONResponseParser;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveInfoParser implements VKApiJSONResponseParser<VKSaveInfo> {
    @Override
    public VKSaveInfo parse(JSONObject jsonObject) throws VKApiException, VKApiExecutionException, JSONException, Exception {
        try {
            JSONObject response = jsonObject.getJSONArray("response").getJSONObject(0);
            // optInt gives 0 for an absent field, so only a missing or empty response array throws
            // here, and then parse returns null.
            return new VKSaveInfo(response.optInt("id"), response.optInt("album_id"), response.optInt("owner_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
