/*
 * Singleton that creates log parameter builders for the VK channel. It adds the channel update
 * time and version to SDKParamsBuilder's shared fields, and for login events it also adds the
 * login track id and the channel type.
 */
package com.alritra.gamecenter.android.third;

import android.text.TextUtils;

import com.barton.log.builder.ParamsBuilder;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;

public class VkGAParams {
    /**
     * The JVM creates the single instance once, when getInstance first touches Holder.
     */
    private static class Holder {
        private static final VkGAParams ins = new VkGAParams();
    }

    private VkGAParams() {}

    public static VkGAParams getInstance() {
        return Holder.ins;
    }

    public ParamsBuilder newParamsBuilder() {
        ParamsBuilder instance = SDKParamsBuilder.newInstance();
        instance.append("sdk_channel_update_time", VkConstant.VK_UPDATE_TIME);
        instance.append("sdk_channel_version", VkConstant.VK_CHANNEL_VERSION);
        return instance;
    }

    public ParamsBuilder newLoginParamsBuilder(LoginEventData.Login loginData) {
        if (loginData != null) {
            ParamsBuilder paramsBuilder = newParamsBuilder();
            // An empty track id in extras falls back to an empty string, and an empty sdkName
            // falls back to "hwvk". A null loginData gets only the base channel fields.
            String trackId = "";
            if (!TextUtils.isEmpty(loginData.extras.get("sdk_login_track_id"))) {
                trackId = loginData.extras.get("sdk_login_track_id");
            }
            String loginChannelType = TextUtils.isEmpty(loginData.sdkName) ? "hwvk" : loginData.sdkName;
            return paramsBuilder
                    .append("sdk_login_track_id", trackId)
                    .append("sdk_login_channel_type", loginChannelType);
        }
        return newParamsBuilder();
    }
}
