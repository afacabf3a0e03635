// Stand-in for the Facebook SDK's ShareVideoContent: a video post.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    public static class Builder {
        private final ShareVideoContent built = new ShareVideoContent();

        public Builder setVideo(ShareVideo video) {
            // Drops the video; the SDK keeps it.
            return this;
        }

        public ShareVideoContent build() {
            return built;
        }
    }
}
