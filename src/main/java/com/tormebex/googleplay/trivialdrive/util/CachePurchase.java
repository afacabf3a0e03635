/*
 * Mutable holder for one purchase's details, all kept as strings, including counts and prices, so
 * callers must parse them. Every field starts as an empty string, so getters return "" rather than
 * null until a setter stores something else.
 */
package com.tormebex.googleplay.trivialdrive.util;

import androidx.annotation.NonNull;

public class CachePurchase {

    private String mUserId = "";
    private String mSku = "";
    private String mDeveloperPayload = "";
    private String mProdId = "";
    private String mProdCount = "";
    private String mGameId = "";
    /**
     * Reached through setProPrice and getProPrice, not through accessors named after the field; it
     * is separate from mSkuPrice.
     */
    private String mProdPrice = "";
    private String mProdName = "";
    private String mSkuPrice = "";
    private String mSkuPriceCode = "";
    private String mPriceAmountMicros = "";

    private String mOrderTrackId = "";

    public String getSkuPrice() {
        return mSkuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        mSkuPrice = skuPrice;
    }

    public String getSkuPriceCode() {
        return mSkuPriceCode;
    }

    public void setSkuPriceCode(String skuPriceCode) {
        mSkuPriceCode = skuPriceCode;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Setters accept any value, including null, which then replaces the empty-string default.
     */
    public void setSku(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    public void setDeveloperPayload(String payload) {
        mDeveloperPayload = payload;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public void setProdId(String prodId) {
        mProdId = prodId;
    }

    public String getProdId() {
        return mProdId;
    }

    public void setProdCount(String prodCount) {
        mProdCount = prodCount;
    }

    public String getProdCount() {
        return mProdCount;
    }

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public String getGameId() {
        return mGameId;
    }

    public void setProPrice(String price) {
        mProdPrice = price;
    }

    public String getProPrice() {
        return mProdPrice;
    }

    public void setProdName(String prodName) {
        mProdName = prodName;
    }

    public String getProdName() {
        return mProdName;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        mPriceAmountMicros = priceAmountMicros;
    }

    public String getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public void setOrderTrackId(String orderTrackId) {
        mOrderTrackId = orderTrackId;
    }

    public String getOrderTrackId() {
        return mOrderTrackId;
    }

    @NonNull
    @Override
    public String toString() {
        // Delegates to Object.toString, so the result is the class name and hash code, never the
        // stored purchase fields; read fields through their getters when logging.
        return super.toString();
    }
}
