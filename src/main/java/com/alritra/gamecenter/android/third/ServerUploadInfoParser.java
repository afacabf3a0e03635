/*
 * Reads upload_url, album_id and user_id from the response object of a VK reply and packs them
 * into a VKServerUploadInfo.
 */
package com.alritra.gamecenter.android.third;

import com.vk.api.sdk.VKApiJSONResponseParser;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerUploadInfoParser implements VKApiJSONResponseParser<VKServerUploadInfo> {
    @Override
    public VKServerUploadInfo parse(JSONObject jsonObject) throws VKApiException,
            VKApiExecutionException, JSONException, Exception {
        try {
            // Only this getJSONObject can throw, so a missing response object is the one case in
            // which parse returns null.
            JSONObject response = jsonObject.getJSONObject("response");
            // Absent fields become an empty string or 0 through optString and optInt rather than
            // raising errors.
            String upload_url = response.optString("upload_url");
            int album_id = response.optInt("album_id");
            int user_id = response.optInt("user_id");
            return new VKServerUploadInfo(upload_url, album_id, user_id);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
