// Stand-in for the Facebook SDK's ShareMessengerMediaTemplateContent: a Messenger media message.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerMediaTemplateContent extends ShareContent {
    /**
     * Only VIDEO here, the SDK also has IMAGE; setters drop their arguments.
     */
    public enum MediaType { VIDEO }

    public static class Builder {
        private final ShareMessengerMediaTemplateContent built = new ShareMessengerMediaTemplateContent();

        public Builder setPageId(String pageId) {
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            return this;
        }

        public Builder setMediaUrl(Uri mediaUrl) {
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            return this;
        }

        public ShareMessengerMediaTemplateContent build() {
            return built;
        }
    }
}
