/*
 * Holds process-wide state that the rest of the library reads back: TYAdSdk.init stores the
 * activity and SDK config here, setUserId stores the user id that EasyHttpManager adds to every
 * server request, and getChannelByProvider turns a provider name from a server config into an
 * AlriTraChannel. Every field is volatile, so a value written on one thread is visible to the
 * worker, HTTP and callback threads that read it.
 */
package com.ads.tuyooads;

import android.app.Activity;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.SdkConfig;

import org.json.JSONObject;

/**
 * What the library was started with (activity, config, user id, splash config), and the mapping
 * between the ad box server's provider names and the channels.
 */
public class AdboxManager {
    private static final AdboxManager instance = new AdboxManager();
    private volatile Activity activity;
    private volatile SdkConfig config;
    private volatile String userId = "";
    private volatile JSONObject splashData;

    public static AdboxManager getInstance() {
        return instance;
    }

    public void init(Activity activity, SdkConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public Activity getActivity() {
        return activity;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // Null is stored as the empty string, so request params always carry a string userId.
        this.userId = userId == null ? "" : userId;
    }

    public void setSplashData(JSONObject splashData) {
        this.splashData = splashData;
    }

    /**
     * The channel whose name the provider is (case aside), or null for an unknown provider.
     */
    public AlriTraChannel getChannelByProvider(String provider) {
        for (AlriTraChannel channel : AlriTraChannel.values()) {
            // A linear scan over all channels; a null provider never matches, because
            // equalsIgnoreCase(null) returns false.
            if (channel.getChannel().equalsIgnoreCase(provider)) {
                return channel;
            }
        }
        return null;
    }
}
