// Stand-in for Play Billing's purchase flow parameters: the product and the obfuscated account and profile ids.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    String accountId;
    String profileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            params.accountId = id;
            return this;
        }

        public Builder setObfuscatedProfileId(String id) {
            params.profileId = id;
            return this;
        }

        /**
         * Returns the params unchecked; Play Billing's build() throws when no SkuDetails was set.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
