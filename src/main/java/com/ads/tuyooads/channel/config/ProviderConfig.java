/*
 * Bundles one network's init values (app id, key, debug and test flags, activity), which are set
 * through the Builder. Google test device ids are not stored here but read live from
 * ThirdSDKManager's SDK config. build copies the builder's fields, so changing the builder
 * afterwards leaves a config that was already built unchanged.
 */
package com.ads.tuyooads.channel.config;

import android.app.Activity;

import com.ads.tuyooads.thirdSDK.ThirdSDKManager;

import java.util.List;

/**
 * Init settings of one ad network, from the ad box server's init config.
 */
public class ProviderConfig {

    private String appId;
    private String appKey;
    private boolean debug;
    private boolean test;
    private Activity activity;

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The Google test device ids that the SDK config was given, or null.
     */
    public List<String> getGLTestDeviceIds() {
        // Read on each call, so the ids follow ThirdSDKManager's current config rather than the
        // one held when this object was built.
        SdkConfig sdkConfig = ThirdSDKManager.getInstance().getSdkConfig();
        return sdkConfig == null ? null : sdkConfig.getTestGLTestDeviceIds();
    }

    public static class Builder {

        private String appId;
        private String appKey;
        private boolean debug;
        private boolean test;
        private Activity activity;

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withTest(boolean test) {
            this.test = test;
            return this;
        }

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Each build returns a new object, so one Builder can produce several configs.
         */
        public ProviderConfig build() {
            ProviderConfig config = new ProviderConfig();
            config.appId = this.appId;
            config.appKey = this.appKey;
            config.debug = this.debug;
            config.test = this.test;
            config.activity = this.activity;
            return config;
        }
    }
}
