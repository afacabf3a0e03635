/*
 * Copies five fields from a billing SkuDetails into public fields, next to a product id the caller
 * gives.
 */
package com.tormebex.googleplay.trivialdrive.util;

import com.android.billingclient.api.SkuDetails;

/**
 * A Google product's details with the game's product id, as the sku list hands them on in JSON.
 */
public class OurSkuDetails {
    public String productId;
    public String sku;
    public String price;
    public String priceCurrencyCode;
    public long priceAmountMicros;

    /**
     * Overwrites every field and returns this for chaining; priceAmountMicros counts millionths,
     * so a price of 0.99 is 990000.
     */
    public OurSkuDetails getSkuDetails(SkuDetails skuDetails, String productId) {
        this.productId = productId;
        sku = skuDetails.getSku();
        price = skuDetails.getPrice();
        priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        priceAmountMicros = skuDetails.getPriceAmountMicros();
        return this;
    }
}
