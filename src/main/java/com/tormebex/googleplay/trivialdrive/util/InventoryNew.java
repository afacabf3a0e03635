/*
 * A separate Inventory singleton with its own map; removeAllPurchase clears that live map,
 * including one installed by setmPurchaseMap.
 */
package com.tormebex.googleplay.trivialdrive.util;

/**
 * The purchases copied after the purchase flow (sp2), keyed by purchase token.
 */
public class InventoryNew extends Inventory {
    private static final InventoryNew inventory = new InventoryNew();

    public static InventoryNew getInventory() {
        return inventory;
    }

    public void removeAllPurchase() {
        getmPurchaseMap().clear();
    }
}
