/*
 * Turns the JSON reply of a VK photo-upload POST into a VKFileUploadInfo holding its server, photo
 * and hash fields, which HwVk then passes to photos.saveWallPhoto; optString gives an empty string
 * for a missing key instead of throwing.
 */
package com.alritra.gamecenter.android.third;

import com.vk.api.sdk.VKApiJSONResponseParser;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadInfoParser implements VKApiJSONResponseParser<VKFileUploadInfo> {
    @Override
    public VKFileUploadInfo parse(JSONObject json) throws VKApiException, VKApiExecutionException, JSONException,
            Exception {
        return new VKFileUploadInfo(json.optString("server"), json.optString("photo"), json.optString("hash"));
    }
}
