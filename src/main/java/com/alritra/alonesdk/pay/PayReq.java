/*
 * A plain holder read by AlonePayManager; prodCount is a string sent as is, and an empty userId
 * means the logged-in user.
 */
package com.alritra.alonesdk.pay;

import java.util.HashMap;

/**
 * A pay or consume request. payType picks the pay adapter (PaySDKs); extras carry prodName,
 * prodPrice, gameId and the order track id.
 */
public class PayReq {
    public String userId;
    public String cpOrderId;
    public String prodId;
    public String prodCount;
    public String payType;
    public HashMap<String, String> extras;
}
