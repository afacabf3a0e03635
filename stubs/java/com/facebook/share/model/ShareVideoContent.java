// Stand-in for the Facebook SDK's ShareVideoContent: a video post.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    private ShareVideo video;

    public static class Builder {
        private final ShareVideoContent built = new ShareVideoContent();

        public Builder setVideo(ShareVideo video) {
            built.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return built;
        }
    }
}
