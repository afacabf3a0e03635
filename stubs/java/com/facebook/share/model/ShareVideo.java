// Stand-in for the Facebook SDK's ShareVideo: a video to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {
    public static class Builder {
        private final ShareVideo built = new ShareVideo();

        public Builder setLocalUrl(Uri localUrl) {
            // Drops the URI; the SDK keeps it.
            return this;
        }

        public ShareVideo build() {
            return built;
        }
    }
}
