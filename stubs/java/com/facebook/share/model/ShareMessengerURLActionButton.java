// Stand-in for the Facebook SDK's ShareMessengerURLActionButton: a Messenger button that opens a link.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerURLActionButton {
    public static class Builder {
        private final ShareMessengerURLActionButton built = new ShareMessengerURLActionButton();

        public Builder setTitle(String title) {
            // Setters ignore their arguments; the SDK's builder keeps them.
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public ShareMessengerURLActionButton build() {
            return built;
        }
    }
}
