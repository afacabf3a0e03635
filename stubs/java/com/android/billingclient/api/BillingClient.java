// Stand-in for Play Billing's client: answers unpaid (the user cancels, nothing owned) unless a test's own call sets it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1,
                ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * build here checks nothing, unlike the library's build, which throws
         * IllegalArgumentException when no listener is set or enablePendingPurchases was not
         * called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** The Play account's state: what the next purchase flow ends with, and the purchases owned. */
    private static int nextState, nextCode = BillingResponseCode.USER_CANCELED;
    private static String nextToken, nextOrderId;
    private static final List<Purchase> owned = new ArrayList<>();

    /** Test only: the next purchase flow ends with this purchase (Purchase.PurchaseState), for the sku bought. */
    public static void setNextPurchase(int purchaseState, String token, String orderId) {
        nextCode = BillingResponseCode.OK;
        nextState = purchaseState;
        nextToken = token;
        nextOrderId = orderId;
    }

    /** Test only: the account owns this purchase (bought and not consumed). */
    public static void addOwnedPurchase(Purchase purchase) {
        synchronized (owned) {
            owned.add(purchase);
        }
    }

    public static List<Purchase> getOwnedPurchases() {
        synchronized (owned) {
            return new ArrayList<>(owned);
        }
    }

    /** Test only: back to unpaid, nothing owned. */
    public static void reset() {
        nextCode = BillingResponseCode.USER_CANCELED;
        synchronized (owned) {
            owned.clear();
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // The connection always succeeds and reports OK on the main looper, with no Play service
        // behind it.
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        if (!ready) {
            main.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null));
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            try {
                // Every requested sku gets the same fixed USD price, whatever the store would list
                // for it.
                found.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type)
                        .put("price", "$0.99").put("price_amount_micros", 990000L)
                        .put("price_currency_code", "USD").toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        main.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Ends with the purchase a test set, else the user cancels; an item owned and not consumed can't be bought again. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        int code = nextCode;
        nextCode = BillingResponseCode.USER_CANCELED;
        String sku = params.skuDetails.getSku();
        for (Purchase p : getOwnedPurchases()) {
            if (p.getSku().equals(sku)) code = BillingResponseCode.ITEM_ALREADY_OWNED;
        }
        List<Purchase> list = null;
        if (code == BillingResponseCode.OK) {
            try {
                Purchase p = new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", nextToken)
                        .put("orderId", nextOrderId).put("purchaseState", nextState)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("obfuscatedAccountId", params.accountId)
                        .put("obfuscatedProfileId", params.profileId).toString(), "signature:" + nextToken);
                addOwnedPurchase(p);
                list = new ArrayList<>();
                list.add(p);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final BillingResult r = result(code, code == BillingResponseCode.OK ? "" : "code " + code);
        final List<Purchase> purchases = list;
        main.post(() -> listener.onPurchasesUpdated(r, purchases));
        // The flow's real outcome reaches only the listener, posted to the main looper; the call
        // itself always returns OK when connected, even when the purchase ends as cancelled.
        return result(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, ""), null);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), getOwnedPurchases());
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener l) {
        int code = ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
        synchronized (owned) {
            for (Purchase p : owned) {
                if (ready && p.getPurchaseToken().equals(params.token)
                        && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    owned.remove(p);
                    code = BillingResponseCode.OK;
                    break;
                }
            }
        }
        final BillingResult r = result(code, "");
        main.post(() -> l.onConsumeResponse(r, params.token));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
