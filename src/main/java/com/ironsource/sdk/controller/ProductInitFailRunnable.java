/*
 * Turns a failed product initialization into one callback: ad-unit types go to a listener fetched
 * from the controller per type, and offerwall failures go to the controller's offerwall listener.
 */
package com.ironsource.sdk.controller;

import android.text.TextUtils;
import android.util.Log;
import com.ironsource.sdk.listeners.internal.AdProductListener;
import com.ironsource.sdk.model.ProductInstance;
import com.ironsource.sdk.model.enums.ProductType;

/**
 * Reports a failed product initialization to the listener that matches the product type.
 */
final class ProductInitFailRunnable implements Runnable {

    private ProductType adUnit;
    private ProductInstance product;
    private String message;
    private ControllerHost controller;

    ProductInitFailRunnable(ControllerHost controller, ProductType adUnit, ProductInstance product, String message) {
        this.controller = controller;
        this.adUnit = adUnit;
        this.product = product;
        this.message = message;
    }

    @Override
    public final void run() {
        // Rewarded video, interstitial and banner share one path; a null product or empty id drops
        // the failure without logging.
        if (ProductType.RewardedVideo == adUnit || ProductType.Interstitial == adUnit || ProductType.Banner == adUnit) {
            if (product != null && !TextUtils.isEmpty(product.id)) {
                AdProductListener adUnitListener = controller.getAdUnitListener(adUnit);
                Log.d(controller.logTag, "onAdProductInitFailed (message:" + message + ")(" + adUnit + ")");
                // The log line is written even when no listener is registered for this type.
                if (adUnitListener != null) {
                    adUnitListener.onAdProductInitFailed(adUnit, this.product.id, message);
                }
            }
        } else if (ProductType.OfferWall == adUnit) {
            controller.offerwallListener.onOfferwallInitFail(message);
        } else if (ProductType.OfferWallCredits == adUnit) {
            // Credit failures use a separate callback; any other type matches no branch, so run
            // does nothing.
            controller.offerwallListener.onGetOWCreditsFailed(message);
        }
    }
}
