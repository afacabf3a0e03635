// Stand-in for Play Billing's purchase: its fields are read from the purchase's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1, PENDING = 2;
    }

    public static class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public BillingResult getBillingResult() {
            return result;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    private final String json;
    private final String signature;
    private final JSONObject fields;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.json = originalJson;
        this.signature = signature;
        this.fields = new JSONObject(originalJson);
    }

    public String getSku() {
        return fields.optString("productId");
    }

    public String getPurchaseToken() {
        return fields.optString("purchaseToken");
    }

    public String getOrderId() {
        return fields.optString("orderId");
    }

    public String getDeveloperPayload() {
        return fields.optString("developerPayload");
    }

    public int getPurchaseState() {
        // Returns the JSON's purchaseState number as it stands; Play Billing maps it instead,
        // giving PENDING for a stored 4 and PURCHASED otherwise.
        return fields.optInt("purchaseState");
    }

    public long getPurchaseTime() {
        return fields.optLong("purchaseTime");
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        String account = fields.optString("obfuscatedAccountId", null);
        String profile = fields.optString("obfuscatedProfileId", null);
        return account == null && profile == null ? null : new AccountIdentifiers(account, profile);
    }
}
