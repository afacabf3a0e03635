/*
 * A concurrent map from an AlriTraChannel key string to the registered adapter, which
 * RewardedVideo looks up for each provider.
 */
package com.ads.tuyooads.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Channel key to adapter. Adapters register themselves in onAttachBaseContext; the latest
 * registration for a channel wins.
 */
public class AdSdks {
    private static final AdSdks instance = new AdSdks();
    private final Map<String, AdSdk> sdks = new ConcurrentHashMap<>();

    public static AdSdks get() {
        return instance;
    }

    public void regist(String channel, AdSdk sdk) {
        sdks.put(channel, sdk);
    }

    /**
     * Null when no adapter registered under the channel.
     */
    public AdSdk getSDK(String channel) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return channel == null ? null : sdks.get(channel);
    }
}
