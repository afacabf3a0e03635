// Stand-in for the Facebook SDK's ShareMessengerGenericTemplateContent: a Messenger template message.
package com.facebook.share.model;

public final class ShareMessengerGenericTemplateContent extends ShareContent {
    private String pageId;
    private ShareMessengerGenericTemplateElement element;

    public static class Builder {
        private final ShareMessengerGenericTemplateContent built = new ShareMessengerGenericTemplateContent();

        public Builder setPageId(String pageId) {
            built.pageId = pageId;
            return this;
        }

        public Builder setGenericTemplateElement(ShareMessengerGenericTemplateElement element) {
            built.element = element;
            return this;
        }

        public ShareMessengerGenericTemplateContent build() {
            return built;
        }
    }
}
