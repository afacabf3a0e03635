// Stand-in for Play Billing's product details: its fields are read from the details' JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final JSONObject fields;

    public SkuDetails(String originalJson) throws JSONException {
        this.json = originalJson;
        this.fields = new JSONObject(originalJson);
    }

    public String getSku() {
        return fields.optString("productId");
    }

    public String getPrice() {
        return fields.optString("price");
    }

    public long getPriceAmountMicros() {
        return fields.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return fields.optString("price_currency_code");
    }

    public String getOriginalJson() {
        return json;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
