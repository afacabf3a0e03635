/*
 * A plain holder filled from the pay server's reply with its order id.
 */
package com.alritra.alonesdk.internal.data.info;

/**
 * An order that the pay server recorded.
 */
public class OrderInfo {
    public String platformOrderId;
}
