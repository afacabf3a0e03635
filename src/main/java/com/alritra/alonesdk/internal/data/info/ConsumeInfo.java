/*
 * A plain holder filled from the reply; every field, counts and coin balance included, is kept as
 * text.
 */
package com.alritra.alonesdk.internal.data.info;

/**
 * A diamond consumption that the server did.
 */
public class ConsumeInfo {
    public String orderId;
    public String prodId;
    public String prodCount;
    public String leftCoin;
}
