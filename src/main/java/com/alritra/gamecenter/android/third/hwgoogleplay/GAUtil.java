/*
 * Adds price details of one cached purchase, found by product id in the shared HwGooglePlay
 * inventory, to a log parameter builder. The same builder is returned so callers can keep
 * chaining, whether or not anything was appended.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import com.barton.log.builder.ParamsBuilder;
import com.alritra.gamecenter.android.third.HwGooglePlay;

public class GAUtil {

    public static ParamsBuilder appendPriceInfo(ParamsBuilder builder, String productId) {
        try {
            // If the inventory is null or holds no purchase for this id, nothing is appended.
            if (HwGooglePlay.inventory != null && HwGooglePlay.inventory.getPurchase(productId) != null) {
                CachePurchase cachePurchase = HwGooglePlay.inventory.getPurchase(productId);
                // Seven keys are appended in one chain.
                builder.append("sdk_succ_price", cachePurchase.getSkuPrice())
                        .append("sdk_succ_price_amount", cachePurchase.getPriceAmountMicros())
                        .append("sdk_product_price", cachePurchase.getProPrice())
                        .append("sdk_succ_currency", cachePurchase.getSkuPriceCode())
                        .append("sdk_product_payment_mode", cachePurchase.getPaymentMode())
                        .append("sdk_product_recurrence_mode", cachePurchase.getRecurrenceMode())
                        .append("sdk_product_billingcycle_count", cachePurchase.getBillingCycleCount());
            }
        } catch (Exception e) {
            // Price info is optional; failures leave the builder as it is.
        }
        return builder;
    }
}
