// Stand-in for the Facebook SDK's ShareMessengerMediaTemplateContent: a Messenger media message.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerMediaTemplateContent extends ShareContent {
    public enum MediaType { IMAGE, VIDEO }

    private String pageId;
    private MediaType mediaType;
    private Uri mediaUrl;
    private ShareMessengerURLActionButton button;

    public static class Builder {
        private final ShareMessengerMediaTemplateContent built = new ShareMessengerMediaTemplateContent();

        public Builder setPageId(String pageId) {
            built.pageId = pageId;
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            built.mediaType = mediaType;
            return this;
        }

        public Builder setMediaUrl(Uri mediaUrl) {
            built.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            built.button = button;
            return this;
        }

        public ShareMessengerMediaTemplateContent build() {
            return built;
        }
    }
}
