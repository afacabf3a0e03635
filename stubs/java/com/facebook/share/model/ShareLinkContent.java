// Stand-in for the Facebook SDK's ShareLinkContent: a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    public static class Builder {
        private final ShareLinkContent built = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            // Ignores the URL; the SDK's builder keeps it.
            return this;
        }

        public ShareLinkContent build() {
            return built;
        }
    }
}
