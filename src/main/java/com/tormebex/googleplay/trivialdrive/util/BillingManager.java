/*
 * Queues billing calls as ServiceRequest objects until the BillingClient is connected, then runs
 * them. Results go to BillingUpdatesListener, or to GooglePlay.PayCallbackHandle when the
 * connection fails. The client's purchase results come back to this object's onPurchasesUpdated.
 * The connected flag and the pending list are the shared state, and the connection callbacks
 * change both.
 */
package com.tormebex.googleplay.trivialdrive.util;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.third.GooglePlay;
import com.alritra.gamesdk.util.SDKLog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives Play Billing for GooglePlay: connects on demand, and hands every answer on to the
 * BillingUpdatesListener. A request that finds the billing service unreachable is reported to
 * GooglePlay.PayCallbackHandle under its scene (1111 sku query, 1112 purchase flow, 1117 sku list).
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final int SCENE_QUERY_SKU = 1111;
    private static final int SCENE_PURCHASE = 1112;
    private static final int SCENE_QUERY_ALL_SKU = 1117;

    public interface BillingUpdatesListener {
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

        void onQueryPurchasesFinished(Purchase.PurchasesResult purchasesResult, int what);

        void onConsumeFinished(String token, BillingResult billingResult, String platformOrderId,
                               String orderId, Purchase purchase, String orderStatus);
    }

    /** A billing call waiting for the service; a failed connection reports to PayCallbackHandle under what. */
    private abstract class ServiceRequest implements Runnable {
        /**
         * Scene code sent as Message.what on failure; queryPurchases and consumeAsync override
         * fail, so their what never reaches PayCallbackHandle.
         */
        final int what;

        ServiceRequest(int what) {
            this.what = what;
        }

        /** failure is the setup result, or null when the service disconnected. */
        void fail(BillingResult failure) {
            // Message.obtain reuses a pooled message, and a fresh PayCallbackHandle is made for
            // each failure. The purchase flow also passes its own non-OK launch result here, so
            // obj is a setup result, a launch result or null.
            Message message = Message.obtain();
            message.what = what;
            message.obj = failure;
            new GooglePlay.PayCallbackHandle().sendMessage(message);
        }
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mListener;
    private final BillingClient mBillingClient;
    /**
     * True only after a setup result of OK; cleared on disconnect and in destroy.
     */
    private boolean mIsServiceConnected;
    /**
     * Requests waiting for a setup result; runPending either runs or fails each one, once.
     */
    private final List<ServiceRequest> mPending = new ArrayList<>();

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        mActivity = activity;
        mListener = listener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    public void startServiceConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult result) {
                SDKLog.i("billing setup finished: " + result.getResponseCode());
                // Any code but OK leaves the manager disconnected, and the queued requests are
                // failed with that result.
                mIsServiceConnected = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                runPending(mIsServiceConnected, result);
            }

            @Override public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                // No setup result exists here, so queued requests fail with null; every overriding
                // fail must accept that.
                runPending(false, null);
            }
        });
    }

    private void runPending(boolean connected, BillingResult result) {
        // The list is copied and cleared before the loop. A request that queues new work while
        // running or failing then adds to a fresh list instead of the one being walked, and
        // nothing runs twice.
        List<ServiceRequest> requests = new ArrayList<>(mPending);
        mPending.clear();
        for (ServiceRequest request : requests) {
            if (connected) {
                request.run();
            } else {
                request.fail(result);
            }
        }
    }

    /** Runs the request at once when connected, else once a new connection is set up. */
    private void executeServiceRequest(ServiceRequest request) {
        // Both must hold: the flag follows the connection callbacks and destroy, while isReady
        // reports the client's own state.
        if (mIsServiceConnected && mBillingClient.isReady()) {
            request.run();
        } else {
            // Each queued request starts another connection attempt. The first setup result to
            // arrive runs or fails everything queued by then, and later results find the list
            // empty unless more was added.
            mPending.add(request);
            startServiceConnection();
        }
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        querySkuDetails(SCENE_QUERY_SKU, itemType, skuList, listener);
    }

    public void queryAllSkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        querySkuDetails(SCENE_QUERY_ALL_SKU, itemType, skuList, listener);
    }

    /**
     * On success the caller's listener gets the sku details. On a failed connection it hears
     * nothing, and the failure goes to PayCallbackHandle under 1111 or 1117 instead.
     */
    private void querySkuDetails(int what, final String itemType, final List<String> skuList,
                                 final SkuDetailsResponseListener listener) {
        executeServiceRequest(new ServiceRequest(what) {
            @Override public void run() {
                mBillingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList)
                        .setType(itemType).build(), listener);
            }
        });
    }

    /**
     * The obfuscated ids carry the buyer (the pay's user, else the one logged in) and the game's
     * order id, encoded with Utils; GooglePlay reads them back from the purchase.
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails, final PayReq payReq, final String billingPoint) {
        // The buyer is fixed when the flow is requested, not when it runs: an empty or null
        // payReq.userId falls back to the uid logged in at that moment.
        final String userId = !TextUtils.isEmpty(payReq.userId) ? payReq.userId : AloneLoginStatus.get().getUid();
        executeServiceRequest(new ServiceRequest(SCENE_PURCHASE) {
            @Override public void run() {
                SDKLog.i("purchase flow: " + billingPoint + " for " + userId);
                BillingResult result = mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(Utils.encode(userId))
                        .setObfuscatedProfileId(Utils.encode(payReq.cpOrderId)).build());
                // Only the launch result is checked here; the purchase's outcome arrives later
                // through onPurchasesUpdated.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(result);
                }
            }
        });
    }

    @Override public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        mListener.onPurchasesUpdated(billingResult, purchases);
    }

    /** what is the caller's scene, handed back with the result. */
    public void queryPurchases(final int what) {
        executeServiceRequest(new ServiceRequest(what) {
            @Override public void run() {
                mListener.onQueryPurchasesFinished(mBillingClient.queryPurchases(BillingClient.SkuType.INAPP), what);
            }

            @Override void fail(BillingResult failure) {
                // A failed connection still answers the caller, with a null result and the same
                // what, so the listener must handle null.
                mListener.onQueryPurchasesFinished(null, what);
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final String platformOrderId, final String googleOrderId,
                             final Purchase purchase, final String orderStatus) {
        // Scene 0 is never sent, because fail is overridden below.
        executeServiceRequest(new ServiceRequest(0) {
            @Override public void run() {
                // The token passed back is the one the client reports; the order fields reach the
                // listener through the closure untouched.
                mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                        (result, token) -> mListener.onConsumeFinished(token, result, platformOrderId,
                                googleOrderId, purchase, orderStatus));
            }

            @Override void fail(BillingResult failure) {
                // On a failed connection the listener gets the caller's own token, and a failure
                // that is null after a disconnect.
                mListener.onConsumeFinished(purchaseToken, failure, platformOrderId, googleOrderId, purchase, orderStatus);
            }
        });
    }

    public void destroy() {
        mIsServiceConnected = false;
        mBillingClient.endConnection();
    }
}
