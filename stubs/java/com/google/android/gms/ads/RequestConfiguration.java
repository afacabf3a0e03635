// Stand-in for Google Mobile Ads' RequestConfiguration: holds the test device ids.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    private List<String> testDeviceIds;

    public List<String> getTestDeviceIds() {
        // Null when no ids were set; the SDK gives an empty list.
        return testDeviceIds;
    }

    public static class Builder {
        private List<String> testDeviceIds;

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            RequestConfiguration configuration = new RequestConfiguration();
            configuration.testDeviceIds = testDeviceIds;
            return configuration;
        }
    }
}
