// Stand-in for the Facebook SDK's ShareMessengerGenericTemplateElement: one element of a Messenger template.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerGenericTemplateElement {
    public static class Builder {
        private final ShareMessengerGenericTemplateElement built = new ShareMessengerGenericTemplateElement();

        public Builder setTitle(String title) {
            // Like every setter here, ignores its argument, which the SDK's builder keeps.
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            return this;
        }

        public ShareMessengerGenericTemplateElement build() {
            return built;
        }
    }
}
