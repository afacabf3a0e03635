/*
 * Process-wide map from string keys to CachePurchase entries, reached through the static
 * getInventory.
 */
package com.tormebex.googleplay.trivialdrive.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases cached before the purchase flow (sp1), keyed by billing point.
 */
public class Inventory {
    private static final Inventory inventory = new Inventory();
    /**
     * The getter hands out this live map and the setter replaces the reference, so changes made
     * through either are seen by every later call.
     */
    private Map<String, CachePurchase> mPurchaseMap = new HashMap<>();

    public static Inventory getInventory() {
        return inventory;
    }

    public Map<String, CachePurchase> getmPurchaseMap() {
        return mPurchaseMap;
    }

    public void setmPurchaseMap(Map<String, CachePurchase> purchaseMap) {
        mPurchaseMap = purchaseMap;
    }

    public CachePurchase getPurchase(String key) {
        return mPurchaseMap.get(key);
    }

    public void addPurchase(String key, CachePurchase purchase) {
        // A second add under the same key replaces the earlier entry.
        mPurchaseMap.put(key, purchase);
    }

    /**
     * The entry under key as JSON, for tracking; "" when there is none.
     */
    public String getOneOfPurchase(String key) {
        CachePurchase purchase = mPurchaseMap.get(key);
        return purchase == null ? "" : new Gson().toJson(purchase);
    }
}
