// Stand-in for the Facebook SDK's ShareMessengerGenericTemplateContent: a Messenger template message.
package com.facebook.share.model;

public final class ShareMessengerGenericTemplateContent extends ShareContent {
    public static class Builder {
        private final ShareMessengerGenericTemplateContent built = new ShareMessengerGenericTemplateContent();

        public Builder setPageId(String pageId) {
            // Setters here drop their arguments; the SDK's builder keeps them.
            return this;
        }

        public Builder setGenericTemplateElement(ShareMessengerGenericTemplateElement element) {
            return this;
        }

        public ShareMessengerGenericTemplateContent build() {
            return built;
        }
    }
}
