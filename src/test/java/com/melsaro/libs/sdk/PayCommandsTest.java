package com.melsaro.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicerun.DeviceHost;

/** The pay commands, sent as the scripts send them. */
@RunWith(RobolectricTestRunner.class)
public class PayCommandsTest {

    @Test
    public void buySpendAndRedeliverAsTheScriptsDo() throws Exception {
        BillingClient.reset();
        try (DeviceHost host = DeviceHost.start()) {
            host.run("{\"cmd\":\"login\",\"sdk\":\"guest\"}");
            String uid = AloneLoginStatus.get().getUid();
            String buy = "{\"cmd\":\"buyCoinDirect\",\"prodId\":\"diamond_100\",\"prodName\":\"100 diamonds\",\"prodCount\":1,"
                    + "\"prodPrice\":\"0.99\",\"appInfo\":\"{}\",\"userId\":\"" + uid + "\"}";
            host.run(buy);
            assertEquals(1, host.answers("recharge_cancel_ret").size());

            BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED, "tok-script", "GPA.9");
            host.run(buy.replace("buyCoinDirect", "payDiamond").replace("prod", "diamond"));
            assertEquals(1, host.answers("recharge_success_ret").size());
            assertTrue(BillingClient.getOwnedPurchases().isEmpty());
            assertEquals(100, (int) host.server.diamonds.get(uid));

            String spend = "{\"cmd\":\"consumeDiamond\",\"prodId\":\"gift_rose\",\"prodName\":\"rose\",\"prodCount\":2,"
                    + "\"prodPrice\":\"50\",\"appInfo\":\"{}\",\"userId\":\"" + uid + "\"}";
            host.run(spend);
            assertEquals(1, host.answers("recharge_exchange_success_ret").size());
            host.run(spend);
            assertEquals(1, host.answers("recharge_failed_ret").size());
            assertEquals(0, (int) host.server.diamonds.get(uid));

            BillingClient.addOwnedPurchase(new Purchase("{\"productId\":\"durak.diamond.500\",\"purchaseToken\":\"tok-left\","
                    + "\"purchaseState\":1}", "signature:tok-left"));
            host.run("{\"cmd\":\"login\",\"sdk\":\"guest\"}");
            assertTrue(BillingClient.getOwnedPurchases().isEmpty());
            assertEquals("redelivery", host.server.orders.get("tok-left").get("action").getAsString());
            assertEquals(500, (int) host.server.diamonds.get(uid));
        }
    }
}
