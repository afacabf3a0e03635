// Stand-in for the Facebook SDK's ShareMessengerURLActionButton: a Messenger button that opens a link.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerURLActionButton {
    private String title;
    private Uri url;

    public static class Builder {
        private final ShareMessengerURLActionButton built = new ShareMessengerURLActionButton();

        public Builder setTitle(String title) {
            built.title = title;
            return this;
        }

        public Builder setUrl(Uri url) {
            built.url = url;
            return this;
        }

        public ShareMessengerURLActionButton build() {
            return built;
        }
    }
}
