// Stand-in for the VK SDK's VKHttpPostCall: a file upload to a VK upload address.
package com.vk.api.sdk;

import android.net.Uri;

public final class VKHttpPostCall {
    final String url;
    final Uri file;

    private VKHttpPostCall(Builder builder) {
        url = builder.url;
        file = builder.file;
    }

    public static final class Builder {
        private String url;
        private Uri file;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder args(String name, Uri file, String fileName) {
            this.file = file;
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
