// Stand-in for the Facebook SDK's SharePhotoContent: a photo post.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    public static class Builder {
        private final SharePhotoContent built = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            built.photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return built;
        }
    }
}
