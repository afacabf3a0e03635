// Stand-in for Play Billing's consume parameters: the purchase token.
package com.android.billingclient.api;

public class ConsumeParams {
    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            params.token = token;
            return this;
        }

        /**
         * Unchecked here; Play Billing throws without a token.
         */
        public ConsumeParams build() {
            return params;
        }
    }
}
