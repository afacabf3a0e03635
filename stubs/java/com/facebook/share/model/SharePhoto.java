// Stand-in for the Facebook SDK's SharePhoto: a photo to share.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    public static class Builder {
        private final SharePhoto built = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            // Drops the bitmap, which the SDK keeps.
            return this;
        }

        public SharePhoto build() {
            return built;
        }
    }
}
