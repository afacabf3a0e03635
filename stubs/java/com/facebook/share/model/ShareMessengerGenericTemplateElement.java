// Stand-in for the Facebook SDK's ShareMessengerGenericTemplateElement: one element of a Messenger template.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerGenericTemplateElement {
    private String title;
    private String subtitle;
    private Uri imageUrl;
    private ShareMessengerURLActionButton button;

    public static class Builder {
        private final ShareMessengerGenericTemplateElement built = new ShareMessengerGenericTemplateElement();

        public Builder setTitle(String title) {
            built.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            built.subtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            built.imageUrl = imageUrl;
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            built.button = button;
            return this;
        }

        public ShareMessengerGenericTemplateElement build() {
            return built;
        }
    }
}
