// Stand-in for the VK SDK's VKHttpPostCall: a file upload to a VK upload address.
package com.vk.api.sdk;

import android.net.Uri;

public final class VKHttpPostCall {
    final String url;

    private VKHttpPostCall(Builder builder) {
        url = builder.url;
    }

    public static final class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Drops the file; timeout and retryCount drop theirs too. Only the url is kept.
         */
        public Builder args(String name, Uri file, String fileName) {
            return this;
        }

        public Builder timeout(long millis) {
            return this;
        }

        public Builder retryCount(int count) {
            return this;
        }

        public VKHttpPostCall build() {
            return new VKHttpPostCall(this);
        }
    }
}
