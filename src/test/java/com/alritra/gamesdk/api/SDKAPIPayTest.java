package com.alritra.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.PayType;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SDKAPIPayTest {
    private static final String ORDER = "open/v5/pay/googleOrder";
    private static StandInServer server;
    private final SDKAPI sdk = SDKAPI.getIns();
    private String uid;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(18726);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app started with a game activity and a guest logged in; Play back to unpaid. */
    @Before
    public void startAndLogin() throws Exception {
        BillingClient.reset();
        Application app = RuntimeEnvironment.getApplication();
        sdk.onAttachBaseContext(app, app);
        sdk.onApplicationCreate(app);
        sdk.init(null, 126, "client", "http://127.0.0.1:18726/");
        sdk.onActivityCreate(Robolectric.buildActivity(Activity.class).setup().get());
        login();
    }

    private void login() throws Exception {
        sdk.logout();
        AtomicReference<Integer> answer = new AtomicReference<>();
        sdk.loginByType("guest", (code, msg) -> answer.set(code));
        await(() -> answer.get() != null);
        assertEquals(0, (int) answer.get());
        uid = AloneLoginStatus.get().getUid();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private int pay(String prodId) throws Exception {
        AtomicReference<Integer> answer = startPay(prodId);
        await(() -> answer.get() != null);
        return answer.get();
    }

    private AtomicReference<Integer> startPay(String prodId) {
        PayEventData.PayData data = new PayEventData.PayData();
        data.payReq = new PayEventData.PayReq();
        data.payReq.prodId = prodId;
        data.payReq.prodName = "diamonds";
        data.payReq.prodCount = "1";
        PayType type = new PayType();
        type.paytype = "googleiab.v3";
        AtomicReference<Integer> answer = new AtomicReference<>();
        sdk.payNew(data, type, (code, msg) -> answer.set(code));
        return answer;
    }

    private int spend(String prodId) throws Exception {
        AtomicReference<Integer> answer = new AtomicReference<>();
        sdk.consumeDiamond(prodId, "coins", "1", uid, "", (code, msg) -> answer.set(code));
        await(() -> answer.get() != null);
        return answer.get();
    }

    private static boolean ordered(String token) {
        return server.orders.containsKey(token);
    }

    @Test
    public void unpaidPurchaseAnswersCancelAndOrdersNothing() throws Exception {
        int orders = server.requestsTo(ORDER).size();
        assertEquals(SDKCallBack.Pay.PAY_CODE_CANCEL, pay("diamond_100"));
        assertFalse(server.requestsTo("open/v5/pay/googleBillings").isEmpty());
        assertEquals(orders, server.requestsTo(ORDER).size());
    }

    @Test
    public void aSecondPayWhileOneRunsIsRefused() throws Exception {
        AtomicReference<Integer> first = startPay("diamond_100");
        assertEquals(SDKCallBack.Pay.PAY_CODE_DUPLICATE_REQUEST, pay("diamond_500"));
        await(() -> first.get() != null);
        assertEquals(SDKCallBack.Pay.PAY_CODE_CANCEL, (int) first.get());
    }

    @Test
    public void boughtPurchaseIsVerifiedOrderedOnceAndConsumed() throws Exception {
        int diamonds = server.diamonds.getOrDefault(uid, 0);
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED, "tok-bought", "GPA.1");
        assertEquals(SDKCallBack.Pay.PAY_CODE_SUCCESS, pay("diamond_100"));
        await(() -> BillingClient.getOwnedPurchases().isEmpty());
        assertEquals("verify", server.orders.get("tok-bought").get("action").getAsString());
        assertEquals(uid, server.orders.get("tok-bought").get("userId").getAsString());
        assertEquals(1, server.requestsTo(ORDER).stream().filter(r -> r.get("purchaseData").contains("tok-bought")).count());
        assertEquals(diamonds + 100, (int) server.diamonds.get(uid));
    }

    @Test
    public void pendingOwnedOrUnknownPurchaseFailsWithoutAnOrder() throws Exception {
        BillingClient.setNextPurchase(Purchase.PurchaseState.PENDING, "tok-pending", "GPA.2");
        assertEquals(SDKCallBack.Pay.PAY_CODE_FAILED, pay("diamond_500"));
        BillingClient.setNextPurchase(Purchase.PurchaseState.PURCHASED, "tok-again", "GPA.3");
        assertEquals(SDKCallBack.Pay.PAY_CODE_FAILED, pay("diamond_500"));
        assertEquals(SDKCallBack.Pay.PAY_CODE_FAILED, pay("no_such_product"));
        assertFalse(ordered("tok-pending") || ordered("tok-again"));
        assertEquals(1, BillingClient.getOwnedPurchases().size());
    }

    @Test
    public void unconsumedPurchaseIsOrderedAndConsumedAfterTheNextLogin() throws Exception {
        BillingClient.addOwnedPurchase(new Purchase("{\"productId\":\"durak.diamond.500\",\"purchaseToken\":\"tok-left\","
                + "\"orderId\":\"GPA.4\",\"purchaseState\":1}", "signature:tok-left"));
        login();
        await(() -> BillingClient.getOwnedPurchases().isEmpty());
        assertEquals("redelivery", server.orders.get("tok-left").get("action").getAsString());
        assertEquals(uid, server.orders.get("tok-left").get("userId").getAsString());
    }

    @Test
    public void diamondSpendIsAnsweredFromTheServersBalance() throws Exception {
        server.diamonds.put(uid, 15);
        assertEquals(SDKCallBack.Pay.PAY_CODE_SUCCESS, spend("coin_1000"));
        assertEquals(5, (int) server.diamonds.get(uid));
        assertEquals(SDKCallBack.Pay.PAY_CODE_FAILED, spend("coin_1000"));
        assertEquals(5, (int) server.diamonds.get(uid));
    }
}
