/*
 * Connects the SDK's pay and query requests to Google Play Billing through BillingManager, and
 * reports each step to the GASDK event tracker. A pay call first loads the billing-point map
 * (product id to Google SKU string) from the server. It then queries the SKU, saves a
 * CachePurchase under that SKU in the SP1 SharedPreferences file, and launches the purchase flow.
 * When Google reports the purchase, the entry is copied under the purchase token into the SP2
 * file. startOrder then posts the receipt to the server and consumes the purchase once the server
 * replies. Pay results reach the caller through the static mPaySubscriber, command results through
 * the static commandCallback, and mPurchaseTokenMap holds the tokens already ordered in this
 * process so the same purchase is not ordered twice.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormebex.googleplay.trivialdrive.util.BillingManager;
import com.tormebex.googleplay.trivialdrive.util.CachePurchase;
import com.tormebex.googleplay.trivialdrive.util.Inventory;
import com.tormebex.googleplay.trivialdrive.util.InventoryNew;
import com.tormebex.googleplay.trivialdrive.util.OurSkuDetails;
import com.tormebex.googleplay.trivialdrive.util.Utils;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.alonesdk.internal.exception.PayError;
import com.alritra.alonesdk.internal.exception.PayFailed;
import com.alritra.alonesdk.internal.exception.PayItemAlreadyOwnedError;
import com.alritra.alonesdk.internal.exception.PayNoBillingPointError;
import com.alritra.alonesdk.internal.exception.PayPurchaseGoogleServiceError;
import com.alritra.alonesdk.internal.exception.PayQuerySkuFailedError;
import com.alritra.alonesdk.internal.exception.PayQuerySkuGoogleServiceError;
import com.alritra.alonesdk.internal.log.gasdk.GASDKManager;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.networkUtil.GooglePayReqManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class GooglePlay implements BillingManager.BillingUpdatesListener {
    /**
     * Reverse of billingMap: Google SKU string to product id, filled in getGoogleSkus and never
     * cleared, only added to or overwritten. Example: billingMap {"p1":"gem_100"} gives productMap
     * {"gem_100":"p1"}, which lets purchase events report the game's product id from
     * purchase.getSku().
     */
    public static Map<String, String> productMap;
    /**
     * Rebuilt on each non-empty all-SKU query in getGoogleSkuDetails, keyed by SKU, so each
     * product's SKU can be looked up in one step.
     */
    private Map<String, SkuDetails> skuDetailsMap;
    /**
     * Result list sent as JSON to commandCallback; recreated on each successful query, so it never
     * mixes results from two queries.
     */
    private List<OurSkuDetails> ourSkuDetailsList;
    private BillingManager billingManager;
    /**
     * Product id to billing-point string, as returned by the server. It stays null until the first
     * successful fetch; thirdSDKPay uses null as the signal to fetch before paying.
     */
    private Map<String, String> billingMap;
    /**
     * Static so the static callPaySubscriberMethod can reach it. Each thirdSDKPay subscription
     * overwrites it, and it is never cleared in this class, so later billing events still go to
     * the last subscriber.
     */
    private static Subscriber<? super PayResult> mPaySubscriber;
    /**
     * Value matched against the "action" field of the command JSON.
     */
    private static final String ACTION_GET_SKU_DETAILS_LIST = "ACTION_GET_SKU_DETAILS_LIST";
    private static final String ACTION_GOOGLEPLAY_QUERY_PURCHASE = "ACTION_GOOGLEPLAY_QUERY_PURCHASE";
    /**
     * Reported as sdk_pay_type in order and consume events.
     */
    public static String payType = "googleiab.v3";
    /**
     * Tokens whose order request has started in this process; the value is unused. A token is
     * removed when the order request errors or consumption fails, so a later purchase query can
     * order it again.
     */
    private HashMap<String, String> mPurchaseTokenMap;
    /**
     * Last callback passed to command(); getGoogleSkuDetails and the 1117 handler branch answer
     * through this field, not through the local callback.
     */
    private static Callback<String> commandCallback;
    /**
     * Singletons reloaded from SharedPreferences by refreshInventory: inventory is the SP1 cache
     * keyed by SKU, inventoryNew the SP2 cache keyed by purchase token.
     */
    private Inventory inventory;
    private InventoryNew inventoryNew;
    /**
     * Appended to the package name to name the SP2 preferences file.
     */
    private final static String PAY_AFTER_SP = "pay_after_sp";

    /**
     * Starts the billing-point fetch with no callback, so it runs with from = 3 and only fills
     * billingMap and productMap. Then it connects BillingManager and starts an empty token map,
     * which means each init forgets the tokens already ordered. Finally it loads both caches.
     */
    public void init(final Activity activity) {
        getGoogleSkus(null, "初始化:init");
        billingManager = new BillingManager(activity, GooglePlay.this);
        billingManager.startServiceConnection();
        mPurchaseTokenMap = new HashMap<>();
        refreshInventory();
    }

    /**
     * Replaces both in-memory caches with what was last saved, dropping any unsaved changes;
     * callers run it before reading the caches so that entries written by another step are
     * visible.
     */
    private void refreshInventory(){
        inventory = Inventory.getInventory();
        inventory.setmPurchaseMap(jsonToPurchaseMap(""));
        inventoryNew = InventoryNew.getInventory();
        inventoryNew.setmPurchaseMap(jsonToPurchaseMap(PAY_AFTER_SP));
    }

    /**
     * Called by BillingManager after a purchase flow. Every outcome reports once to mPaySubscriber
     * (if set) and then re-queries owned purchases, so anything bought but not yet ordered is
     * picked up by onQueryPurchasesFinished.
     */
    @Override public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases != null && !purchases.isEmpty()) {
                    // Reload so the SKU entry saved by googlePayStart just before the flow is
                    // visible here.
                    refreshInventory();
                    for (Purchase purchase : purchases) {
                        SDKLog.i("----purchases----"+purchase.getDeveloperPayload()+purchase.getSku());
                        // The profile id decoded from the purchase's account identifiers is
                        // reported as the game order id; it stays empty when Google returns no
                        // identifiers.
                        String profileId = "";
                        if(purchase.getAccountIdentifiers() != null){
                            String accountId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                            profileId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                            SDKLog.i("==accountId：=="+accountId);
                            SDKLog.i("==profiledId：=="+profileId);
                        }
                        // SP1 is keyed by the billing-point string saved in googlePayStart. For a
                        // single-SKU point this equals purchase.getSku(), e.g. key "gem_100"
                        // matches SKU "gem_100".
                        CachePurchase cachePurchase
                            = inventory.getPurchase(purchase.getSku());
                        // Copying the entry under the purchase token keeps it for this purchase
                        // even if a later request for the same SKU overwrites the SP1 slot;
                        // startOrder prefers this SP2 entry.
                        if (cachePurchase != null) {
                            inventoryNew.addPurchase(purchase
                                .getPurchaseToken(),cachePurchase);
                            savePurchaseCache(PAY_AFTER_SP,
                                new Gson().toJson(inventoryNew.getmPurchaseMap()),1114);
                        }
                        GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_request_channel_pay_succ",
                            getParamsBuilder(purchase)
                            .append("sdk_product_id",productMap !=null ? productMap.get(purchase.getSku()):"")
                            .append("sdk_game_order_id",profileId)
                            .append("sdk_sp1_data",inventory != null ? inventory.getOneOfPurchase(purchase.getSku()):"")
                            .append("sdk_sp2_data",inventoryNew.getOneOfPurchase(purchase.getPurchaseToken()))
                            .append("sdk_event_type", "normal"));

                        // Only PURCHASED purchases are ordered. Other states, such as pending, are
                        // reported as PayFailed and left to a later query.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // onNext is emitted as soon as Google reports the purchase, before the
                            // server has verified or consumed it; onCompleted is not called here.
                            if (mPaySubscriber != null) {
                                PayResult payResult = new PayResult();
                                mPaySubscriber.onNext(payResult);
                            }
                            // Scene 1112 makes startOrder send action "verify". The query that
                            // follows also lists this purchase, but startOrder skips it because
                            // its token is already in mPurchaseTokenMap.
                            startOrder(purchase, 1112);
                            queryPurchase(1112);
                        }else {
                            if (mPaySubscriber != null){
                                mPaySubscriber.onError(new PayFailed("","googleiab.v3","code:"+responseCode+",msg:"
                                        +billingResult.getDebugMessage()));
                            }
                            queryPurchase(1114);
                        }
                    }
                } else {
                    // Response OK but no purchase list: treated as a failure.
                    GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_request_channel_pay_fail",
                        SDKParamsBuilder.newInstance()
                        .append("sdk_error_msg","purchases is null or isEmpty")
                        .append("sdk_channel_error_code",String.valueOf(responseCode))
                        .append("sdk_channel_error_msg",billingResult.getDebugMessage())
                        .append("sdk_event_type","abnormal"));


                    if (mPaySubscriber != null){
                        mPaySubscriber.onError(new PayFailed("","googleiab.v3","code:"+responseCode+",msg:"
                                +billingResult.getDebugMessage()+",purchases is null or isEmpty"));
                    }
                    queryPurchase(1114);
                    SDKLog.i("=============code:"+responseCode+",msg:"+billingResult.getDebugMessage());
                }
            }else {
                // Non-OK response code: the code picks the error type, and then the path
                // re-queries like the others.
                GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_fail",
                    SDKParamsBuilder.newInstance()
                    .append("sdk_channel_error_code", String.valueOf(responseCode))
                    .append("sdk_channel_error_msg", billingResult.getDebugMessage())
                    .append("sdk_event_type", "abnormal"));

                // A cancel from the user maps to PayCancel, an owned item to
                // PayItemAlreadyOwnedError, and any other code to PayFailed.
                if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    if (mPaySubscriber != null) {
                        mPaySubscriber.onError(new PayCancel("", "googleiab.v3", "code:" + responseCode + ",msg:"
                                + billingResult.getDebugMessage()));
                    }
                }else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    if (mPaySubscriber != null) {
                        mPaySubscriber.onError(new PayItemAlreadyOwnedError("item already owned,code:" + responseCode + ",msg:"
                                + billingResult.getDebugMessage()));
                    }
                }else {
                    if (mPaySubscriber != null){
                        mPaySubscriber.onError(new PayFailed("","googleiab.v3","支付失败code:"+responseCode+",msg:"
                                +billingResult.getDebugMessage()));
                    }
                }
                // For an owned item this query lets startOrder redeliver it, since scene 1114 maps
                // to action "redelivery".
                queryPurchase(1114);
                SDKLog.i("=============code:"+responseCode+",msg:"+billingResult.getDebugMessage());
            }
        }catch (Exception e) {
            GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_request_channel_pay_fail",
                SDKParamsBuilder.newInstance()
                .append("sdk_channel_error_code", "defualt_params")
                .append("sdk_channel_error_msg", "onPurchasesUpdated exception："+ e.getMessage())
                .append("sdk_event_type", "abnormal"));
            if (mPaySubscriber != null){
                mPaySubscriber.onError(new PayFailed("","googleiab.v3","pay error:"+ e.getMessage()));
            }
            queryPurchase(1114);
            e.printStackTrace();
        }
    }

    /**
     * Receives BillingManager.queryPurchases results with the scene code given to queryPurchase.
     * Each PURCHASED purchase goes to startOrder with that code. Only code 1113 (from command)
     * also prunes the SP2 cache.
     */
    @Override public void onQueryPurchasesFinished(Purchase.PurchasesResult purchasesResult, int what) {
        try {
            if (purchasesResult != null) {
                BillingResult billingResult = purchasesResult.getBillingResult();
                List<Purchase> purchaseList = purchasesResult.getPurchasesList();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchaseList != null && !purchaseList.isEmpty()) {
                        SDKLog.i("=========" + purchaseList.size());
                        // Reload so that startOrder and the sp1/sp2 tracking fields read the
                        // latest saved entries.
                        refreshInventory();
                        for (Purchase purchase : purchaseList) {
                            // The state check guards only the order; the success event below is
                            // tracked for every listed purchase, whatever its state.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                startOrder(purchase, what);
                            }

                            String profileId = "";
                            if(purchase.getAccountIdentifiers() != null){
                                String accountId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                                profileId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                                SDKLog.i("==accountId：=="+accountId);
                                SDKLog.i("==profiledId：=="+profileId);
                            }

                            GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_check_purchased_list_succ",
                                getParamsBuilder(purchase)
                                .append("sdk_c_scene",String.valueOf(what))
                                .append("sdk_sp1_data",inventory != null ? inventory.getOneOfPurchase(purchase.getSku()):"")
                                .append("sdk_sp2_data",inventoryNew != null ?inventoryNew.getOneOfPurchase(purchase.getPurchaseToken()):"")
                                .append("sdk_game_order_id",profileId)
                                .append("sdk_event_type","normal"));

                            SDKLog.i("=========" + purchase.getOriginalJson());
                        }
                        // The owned list is passed to SP2 pruning only for the command-driven
                        // query.
                        if (what == 1113){
                            dealWithSP2(purchaseList, what);
                        }
                    } else {
                        GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_check_purchased_list_succ",
                            SDKParamsBuilder.newInstance()
                            .append("sdk_c_scene",String.valueOf(what))
                            .append("sdk_channel_error_msg",billingResult.getDebugMessage())
                            .append("sdk_channel_error_code",String.valueOf(billingResult.getResponseCode()))
                            .append("sdk_event_tips","purchaseList is null or empty")
                            .append("sdk_event_type", "normal"));
                        // With no owned purchases, an empty list makes dealWithSP2 clear SP2.
                        if (what == 1113){
                            dealWithSP2(new ArrayList<Purchase>(), what);
                        }
                    }
                }else {
                    // Non-OK query: only tracked; no retry is scheduled here.
                    GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_check_purchased_list_fail",
                        SDKParamsBuilder.newInstance()
                        .append("sdk_c_scene",String.valueOf(what))
                        .append("sdk_channel_error_msg",billingResult.getDebugMessage())
                        .append("sdk_channel_error_code",String.valueOf(billingResult.getResponseCode()))
                        .append("sdk_event_type", "abnormal"));
                }
            }else {
                GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_check_purchased_list_fail",
                    SDKParamsBuilder.newInstance()
                    .append("sdk_c_scene",String.valueOf(what))
                    .append("sdk_channel_error_code","defualt_params")
                    .append("sdk_channel_error_msg","purchasesResult is null")
                    .append("sdk_event_type", "abnormal"));
            }
        }catch (Exception e){
            GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_check_purchased_list_fail",
                SDKParamsBuilder.newInstance()
                .append("sdk_c_scene",String.valueOf(what))
                .append("sdk_channel_error_code","defualt_params")
                .append("sdk_channel_error_msg","onQueryPurchasesFinished exception:"+e.getMessage())
                .append("sdk_event_type", "abnormal"));
            e.printStackTrace();
        }

    }

    /**
     * Called by BillingManager after startOrder's consumeAsync, with the arguments startOrder
     * passed. On success the token stays in mPurchaseTokenMap, so this process will not order it
     * again. Neither cache is changed here.
     */
    @Override public void onConsumeFinished(String token,BillingResult billingResult,
                                            String platformOrderId, String orderId, Purchase purchase,String orderStatus) {
        SDKLog.i("==token:==="+token);
        try {
            SDKLog.i("----onConsumeFinished----");
            // Success is tracked with the platform order id, which is empty when the server gave
            // none.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SDKLog.i("----consume success----");
                GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_consume_bill_succ",
                    getParamsBuilder(purchase)
                    .append("sdk_order_id",platformOrderId)
                    .append("sdk_pay_type",payType)
                    .append("sdk_order_status",String.valueOf(orderStatus))
                    .append("sdk_event_type", "normal"));
            }else {
                SDKLog.i("----consume failed----code:"+billingResult.getResponseCode()
                        +",msg:"+billingResult.getDebugMessage());
                //当消耗失败且本地包含当前订单时，将本地的订单删除
                if(mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(token)) {
                    SDKLog.i("===> 删除重复下单token： "+token);
                    mPurchaseTokenMap.remove(token);
                }
                // Consumption failures are tracked with Google's code and message.
                GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_consume_bill_fail",
                    getParamsBuilder(purchase)
                    .append("sdk_order_id",platformOrderId)
                    .append("sdk_pay_type",payType)
                    .append("sdk_order_status",String.valueOf(orderStatus))
                    .append("sdk_event_type","abnormal")
                    .append("sdk_channel_error_code",String.valueOf(billingResult.getResponseCode()))
                    .append("sdk_channel_error_msg",billingResult.getDebugMessage()));
            }
        } catch (Exception e) {
            if(mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(token)) {
                SDKLog.i("===> 删除重复下单token： "+token);
                mPurchaseTokenMap.remove(token);
            }
            GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_consume_bill_fail",
                getParamsBuilder(purchase)
                .append("sdk_order_id",platformOrderId)
                .append("sdk_pay_type",payType)
                .append("sdk_order_status",String.valueOf(orderStatus))
                .append("sdk_event_type","abnormal")
                .append("sdk_channel_error_code","defualt_params")
                .append("sdk_channel_error_msg","onConsumeFinished exception:"+e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Checks in order: payReq present, billingMap loaded, product has a billing point,
     * billingManager set. Each missing item ends with an error to mPaySubscriber and nothing is
     * bought. Otherwise it queries the SKU and starts the flow asynchronously.
     */
    private void googlePayStart(final PayReq payReq){
        // The order's user id comes from the request when set, otherwise from the current login.
        String userId = "";
        if(payReq != null && !TextUtils.isEmpty(payReq.userId)){
            userId = payReq.userId;
        }else {
            userId = AloneLoginStatus.get().getUid();
        }
        // The game's order id (cpOrderId) is only used in tracking here; it reaches the order
        // later as the cached developer payload.
        String profiledId = "";
        if(payReq != null && !TextUtils.isEmpty(payReq.cpOrderId)){
            profiledId = payReq.cpOrderId;
        }
        if(payReq != null ){
            if (billingMap != null) {
                final String googlePrice = billingMap.get(payReq.prodId);
                if (!TextUtils.isEmpty(googlePrice)) {
                    if (billingManager == null) {
                        mPaySubscriber.onError(new PayError("Pay exception: Please try again later"));
                        return;
                    }
                    GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_by_channel_start",
                        SDKParamsBuilder.newInstance()
                        .append("sdk_product_id", payReq.prodId)
                        .append("sdk_billing_point", googlePrice)
                        .append("sdk_game_order_id", profiledId)
                        .append("sdk_event_type", "normal"));

                    // A billing point may hold several SKUs separated by commas; "a,b" becomes
                    // ["a","b"] and all of them are queried.
                    String[] skus = googlePrice != null ? googlePrice.split(","): "".split(",");
                    List<String> skuList = Arrays.asList(skus);
                    final String finalProfiledId = profiledId;
                    final String finalUserId = userId;
                    billingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList, new SkuDetailsResponseListener() {
                        @Override public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            int responseCode = billingResult.getResponseCode();
                            if(responseCode == BillingClient.BillingResponseCode.OK) {
                                // Response OK but no details: the product is reported as not
                                // found, with PayQuerySkuFailedError.
                                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                                    if (mPaySubscriber != null) {
                                        mPaySubscriber.onError(
                                                new PayQuerySkuFailedError("errorCode:"+responseCode+",msg:"
                                                        +billingResult.getDebugMessage()));
                                    }
                                    GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_get_billing_point_by_channel_fail",
                                        SDKParamsBuilder.newInstance()
                                        .append("sdk_product_id",payReq.prodId)
                                        .append("sdk_billing_point",googlePrice)
                                        .append("sdk_game_order_id",finalProfiledId)
                                        .append("sdk_channel_error_msg",billingResult.getDebugMessage()+",skuDetailsList is null or isEmpty")
                                        .append("sdk_channel_error_code",String.valueOf(responseCode))
                                        .append("sdk_event_type","abnormal"));
                                } else {
                                    // Reload before adding the entry, so it is written into the
                                    // latest saved SP1 map and not into a stale copy.
                                    refreshInventory();
                                    // Only the first returned detail is bought, even when the
                                    // billing point lists several SKUs.
                                    SkuDetails skuDetails = skuDetailsList.get(0);
                                    SDKLog.i("Adding sku: " + skuDetails.toString());

                                    GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_by_channel_succ",
                                        SDKParamsBuilder.newInstance()
                                        .append("sdk_product_id", payReq.prodId)
                                        .append("sdk_billing_point", googlePrice)
                                        .append("sdk_game_order_id", finalProfiledId)
                                        .append("sdk_event_type", "normal")
                                        .append("sdk_channel_product_info", skuDetails.getOriginalJson()));

                                    // The track id is saved with the entry, so the later order
                                    // request and its events carry the same id as this attempt.
                                    String orderTrackId = SDKParamsBuilder.getOrderTrackId();
                                    CachePurchase cachePurchase = new CachePurchase();
                                    cachePurchase.setUserId(payReq.userId);
                                    // The SKU field holds the whole billing-point string, which is
                                    // also the SP1 key used below.
                                    cachePurchase.setSku(googlePrice);
                                    cachePurchase.setOrderTrackId(orderTrackId);
                                    // The user id finally stored is the resolved one from the
                                    // request or the login.
                                    cachePurchase.setUserId(finalUserId);
                                    cachePurchase.setDeveloperPayload(payReq.cpOrderId);
                                    cachePurchase.setProdId(payReq.prodId);
                                    cachePurchase.setProdCount(payReq.prodCount);
                                    // Price fields come from Google's details and are sent with
                                    // the order in startOrder.
                                    cachePurchase.setPriceAmountMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
                                    cachePurchase.setSkuPrice(skuDetails.getPrice());
                                    cachePurchase.setSkuPriceCode(skuDetails.getPriceCurrencyCode());
                                    // Game id, price and product name come only from the request's
                                    // extras map; without extras they stay unset.
                                    if (payReq.extras != null) {
                                        cachePurchase.setGameId(payReq.extras.get("gameId"));
                                        cachePurchase.setProPrice(payReq.extras.get("prodPrice"));
                                        cachePurchase.setProdName(payReq.extras.get("prodName"));
                                    }
                                    // The entry is saved before the flow starts, so
                                    // onPurchasesUpdated and later queries, which reload from
                                    // SharedPreferences, can find it. A second request for the
                                    // same billing point replaces it.
                                    inventory.addPurchase(cachePurchase.getSku(), cachePurchase);
                                    savePurchaseCache("", new Gson().toJson(inventory.getmPurchaseMap()),1111);
                                    // The result arrives through onPurchasesUpdated, not through
                                    // this listener.
                                    billingManager.initiatePurchaseFlow(skuDetails, payReq, googlePrice);
                                }
                            }else {
                                SDKLog.i("Unsuccessful query for type: . Error code: " + responseCode+",msg:"+billingResult.getDebugMessage());
                                if (mPaySubscriber != null){
                                    mPaySubscriber.onError(new PayQuerySkuFailedError("errorCode:"+responseCode+",msg:"
		                                        +billingResult.getDebugMessage()));
                                }

                                GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_get_billing_point_by_channel_fail",
                                    SDKParamsBuilder.newInstance()
                                    .append("sdk_product_id",payReq.prodId)
                                    .append("sdk_billing_point",googlePrice)
                                    .append("sdk_game_order_id",finalProfiledId)
                                    .append("sdk_channel_error_msg","unsuccessful query: ,msg:"
                                        +billingResult.getDebugMessage())
                                    .append("sdk_channel_error_code",String.valueOf(responseCode))
                                    .append("sdk_event_type","abnormal"));
                            }
                        }
                    });
                }else {
                    if(mPaySubscriber != null){
                        mPaySubscriber.onError(new PayNoBillingPointError("google billing point does not exist"));
                    }
                }
            }else {
                if(mPaySubscriber != null){
                    mPaySubscriber.onError(new PayNoBillingPointError("billingMap is null"));
                }
            }
        }else {
            if(mPaySubscriber != null){
                mPaySubscriber.onError(new PayNoBillingPointError("payReq is null"));
            }
        }
    }

    /**
     * Nothing runs until subscription. Each subscription stores its subscriber in the shared
     * static field, so only the latest subscriber gets results. When billingMap is not loaded yet,
     * it is fetched first (from = 0) and the pay starts only on code 0.
     */
    public Observable<PayResult> thirdSDKPay(final PayReq payReq){
        return Observable.create(new Observable.OnSubscribe<PayResult>() {
            @Override public void call(Subscriber<? super PayResult> subscriber) {
                SDKLog.i("thirdSDKPay start");
                mPaySubscriber=subscriber;
                if(billingMap != null){
                    googlePayStart(payReq);
                }else {
                    getGoogleSkus(new Callback<String>() {
                        @Override public void call(int code, Response<String> result) {
                            if (code == 0) {
                                googlePayStart(payReq);
                            }else{
                                if(mPaySubscriber != null){
                                    mPaySubscriber.onError(new PayNoBillingPointError("获取商品列表失败:"
                                            +"code:"+result.code+",msg:"+result.data));
                                }
                            }
                        }
                    },"支付:thirdSDKPay");
                }
            }
        });

    }


    /**
     * Keeps only the SP2 entries whose tokens are still among Google's owned purchases, and saves
     * only when something was dropped. Example: SP2 {t1, t2} with owned [t1] keeps {t1} and saves
     * it; owned [t3] keeps nothing and clears all.
     */
    private void dealWithSP2(List<Purchase> purchaseList,final int what){
        // Reloaded from disk here, so the pruning works on the saved state.
        inventoryNew = InventoryNew.getInventory();
        inventoryNew.setmPurchaseMap(jsonToPurchaseMap(PAY_AFTER_SP));
        if (purchaseList != null && purchaseList.size() > 0) {
            //SP2转Map
            Map<String, CachePurchase> sp2Map = inventoryNew.getmPurchaseMap();
            //通过purchaseList处理需要保存至sp2的对象；
            Map<String, CachePurchase> processedMap = new HashMap<>();
            for (Purchase purchase : purchaseList) {
                if (sp2Map.containsKey(purchase.getPurchaseToken()) &&
                    sp2Map.get(purchase.getPurchaseToken()) != null) {
                    processedMap.put(purchase.getPurchaseToken(),
                        sp2Map.get(purchase.getPurchaseToken()));
                }
            }

            // processedMap only takes keys from sp2Map, so an equal size means nothing was dropped
            // and the write is skipped.
            if (processedMap.size() != sp2Map.size()) {
                if (processedMap.size() == 0) {
                    inventoryNew.removeAllPurchase();
                } else {
                    inventoryNew.setmPurchaseMap(processedMap);
                }
                savePurchaseCache(PAY_AFTER_SP,
                    new Gson().toJson(inventoryNew.getmPurchaseMap()),what);
            }
        } else if (purchaseList != null && purchaseList.size() == 0
            && inventoryNew.getmPurchaseMap().size() > 0) {
            inventoryNew.removeAllPurchase();
            savePurchaseCache(PAY_AFTER_SP,"",what);
        }
    }

    /**
     * Writes the encoded JSON under "googleplay_purchase" in the file named by the package name
     * plus pay. apply() updates memory at once and writes to disk in the background. The save
     * event is chosen by file: the SP1 name or PAY_AFTER_SP.
     */
    private static void savePurchaseCache(String pay, String purchaseStr,int what) {
        SDKLog.i("==savePurchaseCache:===" + "name = " + pay + " googleplay_purchase = " + purchaseStr);
        Context ctx = Configs.ctx();
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName() + pay, Context.MODE_PRIVATE);
        sp.edit().putString("googleplay_purchase", AlriTraUtil.encode(purchaseStr)).apply();
        if(pay.equals("")){
            GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_save_sp1",
                SDKParamsBuilder.newInstance()
                .append("sdk_sp1_data",purchaseStr)
                .append("sdk_c_scene",String.valueOf(what)));
        }else if (pay.equals(PAY_AFTER_SP)){
            GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_save_sp2",
                SDKParamsBuilder.newInstance()
                .append("sdk_sp2_data",purchaseStr)
                .append("sdk_c_scene",String.valueOf(what)));
        }
    }

    /**
     * Reverse of savePurchaseCache; a missing key defaults to an empty string before decoding.
     */
    private static String getPurchaseCache(String payName) {
        Context ctx = Configs.ctx();
        SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName() + payName, Context.MODE_PRIVATE);
        String str = sp.getString("googleplay_purchase", "");
        SDKLog.i("====getPurchaseCache:===" + AlriTraUtil.decode(str));
        return AlriTraUtil.decode(str);
    }

    /**
     * An empty cache gives a new mutable HashMap, so callers can add to it. Malformed JSON makes
     * Gson throw to the caller.
     */
    private static Map<String, CachePurchase> jsonToPurchaseMap(String payName) {
        String cache = getPurchaseCache(payName);
        if (!TextUtils.isEmpty(cache)) {
            Map<String, CachePurchase> map = new Gson().fromJson(cache,
                    new TypeToken<Map<String, CachePurchase>>() {
                    }.getType());
            return map;
        }
        return new HashMap<>();
    }

    /**
     * Fetches billing points from the server. When the callback is present it gets code 0 with the
     * raw billing_point string, or code 1 on any failure. what is only a tracking scene label.
     */
    private void getGoogleSkus(final Callback<String> callback,final String what) {
        GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_start",
            SDKParamsBuilder.newInstance()
            .append("sdk_c_scene",what)
            .append("sdk_event_type","normal"));


        // The request gets 0 when a caller waits for the result and 3 for the init preload.
        int from = callback != null ? 0 : 3;
        GooglePayReqManager.get().getGoogleBillings(from).subscribe(new Subscriber<String>() {
            @Override public void onCompleted() { }

            @Override public void onError(Throwable e) {
                SDKLog.e("====e:===="+e.getMessage());
                if (callback != null) {
                    Response<String> res=Response.fromThrowable(1,e);
                    callback.call(1, res);
                }

                GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_get_billing_point_fail",
                    SDKParamsBuilder.newInstance()
                    .append("sdk_c_scene",what)
                    .append("sdk_event_type","abnormal")
                    .append("sdk_error_msg",e.getMessage()));
            }

            @Override public void onNext(String str) {
                try {
                    // A missing "result" object gives null here, which throws below and ends in
                    // the catch with code 1.
                    JSONObject resultObj = new JSONObject(str).optJSONObject("result");
                    String code = resultObj.optString("code");
                    if ("0".equals(code)) {
                        // optString returns a nested object as its JSON text, so both a string and
                        // an object parse. Example:
                        // {"result":{"code":"0","billing_point":{"p1":"gem_100"}}} gives
                        // billingMap {p1: gem_100}. A missing field gives an empty string, which
                        // Gson turns into null, and that takes the failure branch.
                        String billingPoint = resultObj.optString("billing_point");
                        Gson gson = new Gson();
                        billingMap = gson.fromJson(billingPoint, new TypeToken<Map<String, String>>() {
                        }.getType());
                        if(billingMap != null){
                            GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_get_billing_point_succ",
                                SDKParamsBuilder.newInstance()
                                .append("sdk_c_scene",what)
                                .append("sdk_event_type","normal"));

                            // The callback runs before productMap is updated, so code it runs at
                            // once still sees the previous reverse map.
                            if (callback != null) {
                                callback.call(0, Response.fromData(0, billingPoint));
                            }
                            Set<String> keyset = billingMap.keySet();
                            if (productMap == null) {
                                productMap = new HashMap<>();
                            }
                            // If two products share a billing point, the key visited last wins in
                            // productMap.
                            for (String key : keyset) {
                                productMap.put(billingMap.get(key), key);
                            }
                        }else {
                            GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_get_billing_point_fail",
                                SDKParamsBuilder.newInstance()
                                .append("sdk_c_scene",what)
                                .append("sdk_event_type","abnormal")
                                .append("sdk_error_msg","billingMap is null:"+str)
                                .append("sdk_error_code",resultObj.optString("code")));

                            if (callback != null) {
                                Response<String> res=Response.fromData(1,str);
                                callback.call(1, res);
                            }
                        }
                    }else {
                        if (callback != null) {
                            Response<String> res=Response.fromData(1,str);
                            callback.call(1, res);
                        }
                        GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_get_billing_point_fail",
                            SDKParamsBuilder.newInstance()
                            .append("sdk_c_scene",what)
                            .append("sdk_event_type","abnormal")
                            .append("sdk_error_msg",str)
                            .append("sdk_error_code",resultObj.optString("code")));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        Response<String> res=Response.fromData(1,str);
                        callback.call(1, res);
                    }
                    GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_get_billing_point_fail",
                        SDKParamsBuilder.newInstance()
                        .append("sdk_c_scene",what)
                        .append("sdk_event_type","abnormal")
                        .append("sdk_error_code","defualt_params")
                        .append("sdk_error_msg","querygoogleBillings error :"+e.getMessage())
                        .append("sdk_event_tips",str));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects JSON with an "action" field. An unknown action does nothing, and malformed JSON is
     * only printed, so the callback is never called in that case. The callback is stored for the
     * asynchronous answers.
     */
    public void command(String command, final Callback<String> callback) {
        try {
            JSONObject jsonObject = new JSONObject(command);
            String action = jsonObject.optString("action");
            commandCallback = callback;
            if (action.equals(ACTION_GET_SKU_DETAILS_LIST)) {
                // Without init there is no manager, so this replies at once with code 35 and does
                // not fetch.
                if (billingManager == null) {
                    GASDKManager.getGASDK().track(EventType.PAY, "sdk_google_pay_query_skudetails_begin_fail",
                        SDKParamsBuilder.newInstance()
                        .append("sdk_error_msg","获取google商品详情方法：billingManager is null")
                        .append("sdk_event_type","abnormal"));

                    if (callback != null) {
                        Response<String> res = Response.fromData(35, "billingManager is null", "");
                        callback.call(1, res);
                    }
                    return;
                }
                // The SKU list comes from billingMap, so an empty or missing map is fetched first;
                // a failed fetch replies with code 35.
                if (billingMap == null || billingMap.isEmpty()) {
                    getGoogleSkus(new Callback<String>() {
                        @Override public void call(int code, Response<String> result) {
                            if (code == 0) {
                                getGoogleSkuDetails();

                            }else if (callback != null) {
                                Response<String> res = Response.fromData(35, "", "");
                                callback.call(1, res);
                            }
                        }
                    }, "获取google商品列表:command");
                } else {
                    getGoogleSkuDetails();
                }
            } else if(action.equals(ACTION_GOOGLEPLAY_QUERY_PURCHASE)){
                // Scene 1113 orders owned purchases as redeliveries and prunes SP2; this action
                // never calls the callback itself.
                queryPurchase(1113);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before init; results arrive at onQueryPurchasesFinished with the same scene
     * code.
     */
    private void queryPurchase(int what){
        SDKLog.i("==queryPurchase==="+what);
        if (billingManager != null) {
            billingManager.queryPurchases(what);
        }
    }

    /**
     * Needs billingMap and billingManager to be set, which command checks first. Products whose
     * SKU is absent from Google's answer are left out of the list, and the list follows
     * billingMap's iteration order.
     */
    private void getGoogleSkuDetails() {
        // Each billing-point string is sent as one SKU, as stored.
        ArrayList<String> skuList = new ArrayList<>(billingMap.values());
        GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_google_pay_query_all_skudetails_start",
            SDKParamsBuilder.newInstance()
            .append("sdk_event_type","normal"));

        billingManager.queryAllSkuDetailsAsync(BillingClient.SkuType.INAPP, skuList,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            // Response OK but no details: code 35 is sent to the stored command
                            // callback.
                            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                                if (commandCallback != null) {
                                    Response<String> res = Response.fromData(35, "code: "
                                            + responseCode + ",msg:"+ billingResult.getDebugMessage()+",skuDetailsList is null or isEmpty", "");
                                    commandCallback.call(1, res);
                                }

                                GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_google_pay_query_all_skudetails_fail",
                                    SDKParamsBuilder.newInstance()
                                    .append("sdk_channel_error_msg",billingResult.getDebugMessage())
                                    .append("sdk_channel_error_code",String.valueOf(responseCode))
                                    .append("sdk_event_tips","skuDetailsList is null or isEmpty")
                                    .append("sdk_event_type","abnormal"));
                            } else {
                                // Index the details by SKU so each product's billing point can be
                                // matched directly.
                                skuDetailsMap = new HashMap<>();
                                ourSkuDetailsList = new ArrayList<>();
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    if (!TextUtils.isEmpty(skuDetails.getSku())) {
                                        skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                                    }
                                }
                                Iterator<Map.Entry<String, String>> iterator = billingMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, String> entry = iterator.next();
                                    SkuDetails skuDetail = skuDetailsMap.get(entry.getValue());
                                    if (skuDetail != null) {
                                        // Pairs Google's details with the game's product id, the
                                        // billingMap key.
                                        OurSkuDetails details = new OurSkuDetails().getSkuDetails(skuDetail, entry.getKey());
                                        ourSkuDetailsList.add(details);
                                    }
                                }
                                if (commandCallback != null) {
                                    Response<String> res = Response.fromData(0, "success",new Gson().toJson(ourSkuDetailsList));
                                    commandCallback.call(0, res);
                                }

                                GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_google_pay_query_all_skudetails_succ",
                                    SDKParamsBuilder.newInstance()
                                    .append("sdk_event_type","normal"));
                            }
                        } else {
                            SDKLog.i("Unsuccessful query for type: . Error code: " + responseCode+",msg:"+billingResult.getDebugMessage());
                            if (commandCallback != null) {
                                Response<String> res = Response.fromData(35,
                                        "unsuccessful query:code: " + responseCode+",msg:"+billingResult.getDebugMessage(), "");
                                commandCallback.call(1, res);
                            }

                            GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_google_pay_query_all_skudetails_fail",
                                SDKParamsBuilder.newInstance()
                                .append("sdk_channel_error_msg",billingResult.getDebugMessage())
                                .append("sdk_channel_error_code",String.valueOf(responseCode))
                                .append("sdk_event_type","abnormal"));
                        }
                    }
                });
    }

    /**
     * Releases the billing connection when the host activity is destroyed.
     */
    public void onActivityDestroy() {
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    /**
     * Posts one owned purchase to the server for verification or redelivery, then consumes it once
     * the server replies. Order data is taken from SP2 by token first, then SP1 by SKU, else from
     * the current login and config. A server error skips the consume and frees the token so a
     * later query retries.
     */
    private void startOrder(final Purchase purchase,final int what){
        //防止重复下单
        if(mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(purchase.getPurchaseToken())) {
            SDKLog.i("===> 重复下单返回： "+purchase.getPurchaseToken());
            return;
        } else {
            // The map is only null if startOrder runs before init; it is created so the guard
            // still works.
            if(mPurchaseTokenMap == null) {
                mPurchaseTokenMap = new HashMap<>();
            }
            mPurchaseTokenMap.put(purchase.getPurchaseToken(), "");
        }

        // Reload so the cache lookups below see entries saved by the pay flow and by
        // onPurchasesUpdated.
        refreshInventory();
        HashMap<String, String> extras = new HashMap<>();
        String skuPrice = "";
        String skuPriceCode = "";
        String priceAmountMicros = "";
        String orderTrackId = "";
        String userIdPath = "";//记录path。
        // SP2 comes first because its token key matches exactly this purchase, while the SP1 slot
        // may already hold a newer request for the same SKU.
        if (inventoryNew != null && inventoryNew.getPurchase(purchase.getPurchaseToken()) != null) {
            CachePurchase cachePurchase = inventoryNew.getPurchase(purchase.getPurchaseToken());
            userIdPath = "sp2";
            skuPrice = cachePurchase.getSkuPrice();
            skuPriceCode = cachePurchase.getSkuPriceCode();
            priceAmountMicros = cachePurchase.getPriceAmountMicros();
            orderTrackId = cachePurchase.getOrderTrackId();
            extras.put("userId", cachePurchase.getUserId());
            extras.put("prodId", cachePurchase.getProdId());
            extras.put("prodCount", cachePurchase.getProdCount());
            extras.put("prodOrderId", cachePurchase.getDeveloperPayload());
            extras.put("prodName", cachePurchase.getProdName());
            // prodPrice is sent only when the cache has one.
            if (!TextUtils.isEmpty(cachePurchase.getProPrice())) {
                extras.put("prodPrice", cachePurchase.getProPrice());
            }
            extras.put("gameId", cachePurchase.getGameId());
            extras.put("skuPrice", skuPrice);
            extras.put("skuPriceCode", skuPriceCode);
            extras.put("priceAmountMicros", priceAmountMicros);
            extras.put("sdk_order_track_id", orderTrackId);
            extras.put("userIdPath", "sp2");
            SDKLog.i("SP2 ===> " + inventoryNew.getmPurchaseMap().toString());
        } else if (inventory != null && inventory.getPurchase(purchase.getSku()) != null) {
            CachePurchase cachePurchase = inventory.getPurchase(purchase.getSku());
            userIdPath = "sp1";
            skuPrice = cachePurchase.getSkuPrice();
            skuPriceCode = cachePurchase.getSkuPriceCode();
            priceAmountMicros = cachePurchase.getPriceAmountMicros();
            orderTrackId = cachePurchase.getOrderTrackId();
            extras.put("userId", cachePurchase.getUserId());
            extras.put("prodId", cachePurchase.getProdId());
            extras.put("prodCount", cachePurchase.getProdCount());
            extras.put("prodOrderId", cachePurchase.getDeveloperPayload());
            extras.put("prodName", cachePurchase.getProdName());
            if (!TextUtils.isEmpty(cachePurchase.getProPrice())) {
                extras.put("prodPrice", cachePurchase.getProPrice());
            }
            extras.put("gameId", cachePurchase.getGameId());
            extras.put("skuPrice", skuPrice);
            extras.put("skuPriceCode", skuPriceCode);
            extras.put("priceAmountMicros", priceAmountMicros);
            extras.put("sdk_order_track_id", orderTrackId);
            extras.put("userIdPath", "sp1");
            SDKLog.i("SP1 ===> " + inventory.getmPurchaseMap().toString());
        } else {
            extras.put("userId", AloneLoginStatus.get().getUid());
            extras.put("userIdPath", "current");
            extras.put("sdk_order_track_id", SDKParamsBuilder.getOrderTrackId());
            extras.put("gameId", Configs.string().getGameId());
            userIdPath = "current";
            SDKLog.i("other ===> " + AloneLoginStatus.get().getUid());
        }

        String accountId = "";
        String profiledId = "";
        if(purchase.getAccountIdentifiers() != null){
            accountId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
            profiledId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedProfileId());
            SDKLog.i("==accountId：=="+accountId);
            SDKLog.i("==profiledId：=="+profiledId);
        }

        // Google's original JSON and signature are sent with the order.
        extras.put("purchaseData", purchase.getOriginalJson());
        extras.put("dataSignature", purchase.getSignature());
        // Scene 1112 (a fresh purchase from onPurchasesUpdated) gives "verify"; 1113, 1114 and any
        // other code give "redelivery".
        final String action = what == 1112 ? "verify" : "redelivery";
        extras.put("action", action);

        final String productId = productMap != null ? productMap.get(purchase.getSku()) : "";
        final String sp1Data = inventory != null ? inventory.getOneOfPurchase(purchase.getSku()) : "";
        final String sp2Data = inventoryNew != null ? inventoryNew.getOneOfPurchase(purchase.getPurchaseToken()) : "";
        // Copies made final so the anonymous subscriber can report the same values.
        final String  finalOrderTrackId = orderTrackId;
        final String finalSkuPrice = skuPrice;
        final String finalSkuPriceCode = skuPriceCode;
        final String finalPriceAmountMicros = priceAmountMicros;
        final String finalUserPath = userIdPath;  //记录使用userid是哪个path。
        final String finalProfiledId = profiledId;
        final String finalAccountId = accountId;

        GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_charge_callback_start",
            getParamsBuilder(purchase)
            .append("sdk_order_track_id",orderTrackId)
            .append("sdk_product_id",productId)
            .append("sdk_pay_type",payType)
            .append("sdk_game_order_id",profiledId)
            .append("sdk_order_status",action)
            .append("sdk_sp1_data",sp1Data)
            .append("sdk_sp2_data",sp2Data)
            .append("sdk_c_scene",String.valueOf(what))
            .append("sdk_succ_price",skuPrice)
            .append("sdk_succ_price_amount",priceAmountMicros)
            .append("sdk_succ_currency",skuPriceCode)
            .append("sdk_user_id_path",userIdPath)
            .append("sdk_user_id",accountId)
            .append("sdk_event_type","normal"));

        // The server reply decides only how the consume is called; the purchase is consumed in
        // every onNext path.
        Observable<Result<OrderInfo>> observable = GooglePayReqManager.get().order(extras);
        observable.subscribe(new Subscriber<Result<OrderInfo>>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
                SDKLog.i("====e:===="+e.getMessage());
                //如果下单失败将需要删除的token删除
                GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_charge_callback_fail",
                    getParamsBuilder(purchase)
                    .append("sdk_order_track_id",finalOrderTrackId)
                    .append("sdk_product_id",productId)
                    .append("sdk_pay_type",payType)
                    .append("sdk_game_order_id",finalProfiledId)
                    .append("sdk_order_status",action)
                    .append("sdk_sp1_data",sp1Data)
                    .append("sdk_sp2_data",sp2Data)
                    .append("sdk_c_scene",String.valueOf(what))
                    .append("sdk_succ_price",finalSkuPrice)
                    .append("sdk_succ_price_amount",finalPriceAmountMicros)
                    .append("sdk_succ_currency",finalSkuPriceCode)
                    .append("sdk_user_id_path",finalUserPath)
                    .append("sdk_user_id",finalAccountId)
                    .append("sdk_error_msg",e.getMessage())
                    .append("sdk_event_type","abnormal"));

                // Freeing the token lets a later purchase query try this order again.
                if(mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(purchase.getPurchaseToken())) {
                    SDKLog.i("===> 删除重复下单token： "+purchase.getPurchaseToken());
                    mPurchaseTokenMap.remove(purchase.getPurchaseToken());
                }
            }

            @Override public void onNext(Result<OrderInfo> orderInfo) {
                try {
                    // A reply with a non-empty platform order id counts as success, and that id is
                    // passed on to the consume.
                    if (orderInfo.getData() != null && !TextUtils.isEmpty(orderInfo.getData().platformOrderId)) {
                        String platformOrderId = orderInfo.getData().platformOrderId;
                        SDKLog.i("===platformOrderId:===" + platformOrderId);

                        GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_charge_callback_succ",
                            getParamsBuilder(purchase)
                            .append("sdk_order_track_id",finalOrderTrackId)
                            .append("sdk_product_id",productId)
                            .append("sdk_pay_type",payType)
                            .append("sdk_game_order_id",finalProfiledId)
                            .append("sdk_order_status",action)
                            .append("sdk_sp1_data",sp1Data)
                            .append("sdk_sp2_data",sp2Data)
                            .append("sdk_c_scene",String.valueOf(what))
                            .append("sdk_succ_price",finalSkuPrice)
                            .append("sdk_succ_price_amount",finalPriceAmountMicros)
                            .append("sdk_succ_currency",finalSkuPriceCode)
                            .append("sdk_user_id_path",finalUserPath)
                            .append("sdk_user_id",finalAccountId)
                            .append("sdk_event_type","normal"));

                        // Consumption result arrives at onConsumeFinished.
                        billingManager.consumeAsync(purchase.getPurchaseToken(), platformOrderId,purchase.getOrderId(),purchase,action);
                    }else{
                        // A reply without a platform order id is tracked as a failure, but the
                        // purchase is still consumed with an empty platform order id.
                        GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_charge_callback_fail",
                            getParamsBuilder(purchase)
                            .append("sdk_order_track_id",finalOrderTrackId)
                            .append("sdk_product_id",productId)
                            .append("sdk_pay_type",payType)
                            .append("sdk_game_order_id",finalProfiledId)
                            .append("sdk_order_status",action)
                            .append("sdk_sp1_data",sp1Data)
                            .append("sdk_sp2_data",sp2Data)
                            .append("sdk_c_scene",String.valueOf(what))
                            .append("sdk_succ_price",finalSkuPrice)
                            .append("sdk_succ_price_amount",finalPriceAmountMicros)
                            .append("sdk_succ_currency",finalSkuPriceCode)
                            .append("sdk_user_id_path",finalUserPath)
                            .append("sdk_user_id",finalAccountId)
                            .append("sdk_event_type","abnormal")
                            .append("sdk_error_msg",orderInfo.getInfo())
                            .append("sdk_error_code",String.valueOf(orderInfo.getCode())));

                        billingManager.consumeAsync(purchase.getPurchaseToken(), "",purchase.getOrderId(),purchase,action);

                    }
                } catch (Exception e) {
                    GASDKManager.getGASDK().track(EventType.PAY,"sdk_c_charge_callback_fail",
                        getParamsBuilder(purchase)
                        .append("sdk_order_track_id",finalOrderTrackId)
                        .append("sdk_product_id",productId)
                        .append("sdk_pay_type",payType)
                        .append("sdk_game_order_id",finalProfiledId)
                        .append("sdk_order_status",action)
                        .append("sdk_sp1_data",sp1Data)
                        .append("sdk_sp2_data",sp2Data)
                        .append("sdk_c_scene",String.valueOf(what))
                        .append("sdk_succ_price",finalSkuPrice)
                        .append("sdk_succ_price_amount",finalPriceAmountMicros)
                        .append("sdk_succ_currency",finalSkuPriceCode)
                        .append("sdk_user_id_path",finalUserPath)
                        .append("sdk_user_id",finalAccountId)
                        .append("sdk_event_type","abnormal")
                        .append("sdk_error_msg",e.getMessage())
                        .append("sdk_error_code",String.valueOf(orderInfo.getCode())));

                    billingManager.consumeAsync(purchase.getPurchaseToken(), "",purchase.getOrderId(),purchase,action);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handler whose messages carry a scene code in what and a BillingResult, possibly null, in
     * obj; the no-argument Handler constructor binds it to the Looper of the thread that creates
     * it.
     */
    public static class PayCallbackHandle extends Handler {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj must be a BillingResult or null, or the cast throws.
            GooglePlay.callPaySubscriberMethod(msg.what,(BillingResult) msg.obj);
        }
    }

    /**
     * Maps a billing-service failure to the waiting caller: 1111 gives
     * PayQuerySkuGoogleServiceError and 1112 gives PayPurchaseGoogleServiceError to the pay
     * subscriber, while 1117 gives code 38 to the command callback. Other codes are ignored. A
     * null result is reported as a disconnected service.
     */
    private static void callPaySubscriberMethod(int what,BillingResult billingResult){
        String msg = "Billing Service Disconnected";
        if(billingResult != null){
            msg = "errorCode:"+billingResult.getResponseCode()+",msg:"
	                +billingResult.getDebugMessage();
        }

        if (mPaySubscriber != null) {
            if(what == 1111) {
                mPaySubscriber.onError(new PayQuerySkuGoogleServiceError(msg));

                SDKLog.i("==QUERYSKUDETAILS===");
            }else if (what == 1112) {
                mPaySubscriber.onError(new PayPurchaseGoogleServiceError(msg));
                SDKLog.i("==PURCHASEFLOW===");
            }
        }

        if(commandCallback != null){
            if(what == 1117){
                Response<String> res = Response.fromData(38, msg, "");
                commandCallback.call(1, res);
            }
        }
    }

    /**
     * Base event fields shared by all purchase events; the product id is looked up through
     * productMap and is empty when the SKU is unknown.
     */
    public ParamsBuilder getParamsBuilder(Purchase purchase){
        return SDKParamsBuilder.newInstance()
            .append("sdk_billing_point",purchase.getSku())
            .append("sdk_product_id",productMap != null && !TextUtils.isEmpty(productMap.get(purchase.getSku())) ? productMap.get(purchase.getSku()):"")
            .append("sdk_channel_order_info",purchase.getOriginalJson())
            .append("sdk_channel_order_id",purchase.getOrderId())
            .append("sdk_channel_purchase_token",purchase.getPurchaseToken())
            .append("sdk_channel_purchase_time",String.valueOf(purchase.getPurchaseTime()))
            .append("sdk_pay_status",String.valueOf(purchase.getPurchaseState()));
    }

}
