/*
 * Holds the ad SDK's startup settings: debug and test switches, test device ids, server URLs,
 * game, client, cloud and project ids, the track device id and the analytics region. Values enter
 * only through the nested Builder, whose build() copies each builder field into a new SdkConfig.
 * The config itself has no setters, so after build() its state is fixed, apart from the test
 * device id list, which it shares with its builder and hands out through its getter.
 */
package com.ads.tuyooads.channel.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.tuyooads.channel.AlriTraChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SdkConfig {

    private boolean debug;
    private String fbTestDeviceId;
    /**
     * Stays null unless the builder got at least one withGLTestDeviceId call, so callers of
     * getTestGLTestDeviceIds must handle null.
     */
    private List<String> glTestDeviceIds;
    private boolean randomTest = false;
    private String adid;
    private String adboxServerUrl;
    private String gameId;  //游戏id
    private String clientId;  //游戏client_id(clientID)
    private String biServerUrl;
    private String cloudId;
    private String trackDeviceId;
    private String projectId;
    private GAUrl gaServerUrl;

    /**
     * The game analytics server region.
     */
    public enum GAUrl {
        INTERNATIONAL
    }

    public boolean isDebug() {
        return this.debug;
    }

    public String getTestFBTestDeviceId() {
        return fbTestDeviceId;
    }

    public List<String> getTestGLTestDeviceIds() {
        return glTestDeviceIds;
    }

    public boolean getRandomTest() {
        return randomTest;
    }

    /**
     * The test flag that the network configs get: the random test, the only test switch here.
     */
    public boolean getTest() {
        return randomTest;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdboxServerUrl() {
        return adboxServerUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getBiServerUrl() {
        return biServerUrl;
    }

    public String getTrackDeviceId() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so callers get ""
        // instead of null when no track device id was set.
        if (TextUtils.isEmpty(trackDeviceId)) return "";
        return trackDeviceId;
    }

    public static final class Builder {

        private boolean debug;
        private String fbTestDeviceId;
        private List<String> glTestDeviceIds;
        private boolean randomTest = false;
        private String adid;
        private String adboxServerUrl;
        private String gameId;
        private String clientId;
        private String cloudId;
        private String biServerUrl;
        private Map<AlriTraChannel, String> channel;
        private String trackDeviceId;
        private String projectId;
        private GAUrl gaServerUrl;

        /**
         * Static factory with the class's own name, equal to new Builder(), so every chain starts
         * from the defaults: debug and randomTest false, every other field null.
         */
        public static Builder Builder() {
            return new Builder();
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withFBTestDeviceId(@NonNull String testDeviceId) {
            this.fbTestDeviceId = testDeviceId;
            return this;
        }

        /**
         * Appends rather than replaces, and creates the list on the first call; duplicates are
         * kept, so calling withGLTestDeviceId("a") twice gives [a, a].
         */
        public Builder withGLTestDeviceId(@NonNull String testDeviceId) {
            if (glTestDeviceIds == null) {
                glTestDeviceIds = new ArrayList<>();
            }
            glTestDeviceIds.add(testDeviceId);
            return this;
        }

        public Builder withRandomTest(@NonNull boolean randomTest) {
            this.randomTest = randomTest;
            return this;
        }

        public Builder withAdid(@NonNull String adid) {
            this.adid = adid;
            return this;
        }

        public Builder withAdboxServerUrl(@NonNull String adboxServerUrl) {
            this.adboxServerUrl = adboxServerUrl;
            return this;
        }

        public Builder withGameId(@NonNull String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder withClientId(@NonNull String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withCloudId(@NonNull String cloudId) {
            this.cloudId = cloudId;
            return this;
        }

        public Builder withBiServerUrl(@NonNull String biServerUrl) {
            this.biServerUrl = biServerUrl;
            return this;
        }

        public Builder withProjectId(@NonNull String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder withGAServerUrl(@NonNull GAUrl gaServerUrl) {
            this.gaServerUrl = gaServerUrl;
            return this;
        }

        public Builder withTrackDeviceId(@NonNull String trackDeviceId) {
            this.trackDeviceId = trackDeviceId;
            return this;
        }

        /**
         * Each call makes a new SdkConfig, but the test device id list is passed by reference:
         * once the list exists, every config built from this builder holds that same list, so a
         * later withGLTestDeviceId on the builder shows up in all of them. If the list was still
         * null at build time, that config keeps null and never sees a list made afterwards.
         */
        public SdkConfig build() {
            SdkConfig config = new SdkConfig();
            config.debug = this.debug;
            config.fbTestDeviceId = this.fbTestDeviceId;
            config.glTestDeviceIds = this.glTestDeviceIds;
            config.randomTest = this.randomTest;
            config.adid = this.adid;
            config.adboxServerUrl = this.adboxServerUrl;
            config.clientId = this.clientId;
            config.gameId = this.gameId;
            config.cloudId = this.cloudId;
            config.biServerUrl = this.biServerUrl;
            config.trackDeviceId = this.trackDeviceId;
            config.projectId = this.projectId;
            config.gaServerUrl = this.gaServerUrl;

            return config;
        }
    }

    @Override
    public String toString() {
        // Prints only part of the state: randomTest, trackDeviceId, projectId and gaServerUrl are
        // left out. The device id list is printed through List.toString, inside quotes.
        return "SdkConfig{" +
                "debug=" + debug +
                ", fbTestDeviceId='" + fbTestDeviceId + '\'' +
                ", glTestDeviceIds='" + glTestDeviceIds + '\'' +
                ", adid='" + adid + '\'' +
                ", adboxServerUrl='" + adboxServerUrl + '\'' +
                ", gameId='" + gameId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", cloudId='" + cloudId + '\'' +
                ", biServerUrl='" + biServerUrl + '\'' +
                '}';
    }

}
