/*
 * Sends the purchase and spend commands to the running host as the scripts' JSON lines, then
 * checks the answers returned to the scripts, the purchases the billing client still owns, and the
 * orders and diamond balances kept by host.server. Every test first logs in as a guest through
 * ScriptJobs.guest and uses the user id that login answers. A buy ends in a purchase only when
 * BillingClient.setNextPurchase was called before it; otherwise it answers cancel.
 */
package com.melsaro.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.melsaro.main.FrameworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pay commands, sent as the scripts send them. */
@RunWith(RobolectricTestRunner.class)
public class PayCommandsTest extends ScriptJobs {

    /**
     * Builds the line for one unit of a product at a fixed price. Callers derive other commands
     * from it with String.replace, which changes every occurrence, so replacing "prod" turns
     * prodId, prodName, prodCount and prodPrice into diamondId, diamondName, diamondCount and
     * diamondPrice.
     */
    private static String buy(String prodId, String uid) {
        return "{\"cmd\":\"buyCoinDirect\",\"prodId\":\"" + prodId + "\",\"prodName\":\"diamonds\",\"prodCount\":1,"
                + "\"prodPrice\":\"0.99\",\"appInfo\":\"{}\",\"userId\":\"" + uid + "\"}";
    }

    @Test
    public void buyAnswersCancelSuccessOrFailure() throws Exception {
        String uid = guest();
        // Nothing was queued with setNextPurchase, so this buy cancels and no order reaches the
        // server.
        host.run(buy("diamond_100", uid));
        assertEquals(1, host.answers("recharge_cancel_ret").size());
        assertTrue(host.server.orders.isEmpty());

        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED, "tok-script", "GPA.9");
        // The same buy sent as payDiamond with diamond keys also succeeds. No owned purchase is
        // left afterwards, so it was consumed, and the balance rises by the 100 of diamond_100.
        host.run(buy("diamond_100", uid).replace("buyCoinDirect", "payDiamond").replace("prod", "diamond"));
        assertEquals(1, host.answers("recharge_success_ret").size());
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
        assertEquals(100, (int) host.server.diamonds.get(uid));

        // a pending purchase, one of a product still owned, an unknown product: failed, nothing ordered
        BillingClient.setNextPurchase(Purchase.PurchaseState.PENDING, "tok-pending", "GPA.2");
        host.run(buy("diamond_500", uid));
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED, "tok-again", "GPA.3");
        host.run(buy("diamond_500", uid));
        host.run(buy("no_such_product", uid));
        assertEquals(3, host.answers("recharge_failed_ret").size());
        // The one order is the diamond_100 purchase from above; none of the three failures added
        // another.
        assertEquals(1, host.server.orders.size());
    }

    @Test
    public void aSecondBuyWhileOneRunsFails() throws Exception {
        String uid = guest();
        host.game.runOnGLThread(() -> {
            FrameworkHelper.callSDKFunction(buy("diamond_100", uid));
            FrameworkHelper.callSDKFunction(buy("diamond_500", uid));
        });
        host.settle();
        assertEquals(1, host.answers("recharge_failed_ret").size());
        assertEquals(1, host.answers("recharge_cancel_ret").size());
    }

    @Test
    public void spendAnswersFromTheServersBalance() throws Exception {
        String uid = guest();
        host.server.diamonds.put(uid, 100);
        String spend = "{\"cmd\":\"consumeDiamond\",\"prodId\":\"gift_rose\",\"prodName\":\"rose\",\"prodCount\":2,"
                + "\"prodPrice\":\"50\",\"appInfo\":\"{}\",\"userId\":\"" + uid + "\"}";
        host.run(spend);
        assertEquals(1, host.answers("recharge_exchange_success_ret").size());
        host.run(spend);
        assertEquals(1, host.answers("recharge_failed_ret").size());
        assertEquals(0, (int) host.server.diamonds.get(uid));
    }

    @Test
    public void aPurchaseLeftUnconsumedIsDeliveredAfterTheNextLogin() throws Exception {
        BillingClient.addOwnedPurchase(new Purchase("{\"productId\":\"durak.diamond.500\",\"purchaseToken\":\"tok-left\","
                + "\"purchaseState\":1}", "signature:tok-left"));
        String uid = guest();
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
        assertEquals("redelivery", host.server.orders.get("tok-left").get("action").getAsString());
        assertEquals(500, (int) host.server.diamonds.get(uid));
    }
}
