// Stand-in for the Facebook SDK's SharePhotoContent: a photo post.
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent {
    public static class Builder {
        private final SharePhotoContent built = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            // Drops the photo; the SDK adds it.
            return this;
        }

        public SharePhotoContent build() {
            return built;
        }
    }
}
