/*
 * Forwards purchase and diamond-consumption requests from the game to SDKAPI and reports each
 * outcome to the script side as a JSON string through SDKResponseCallback.onCallJSFunction.
 * payDiamond hands off to buyCoinDirect, which builds a PayReq inside a PayData and calls payNew.
 * consumeDiamond calls the SDK's consumeDiamond. Both SDK callbacks turn the numeric result code
 * into a response type and send it through generatePayCallback. The class is an eagerly created
 * singleton, so every caller shares one instance. Two private parsers turn a server result JSON
 * into a JsonWrapper message for the same bridge.
 */
package com.melsaro.libs.sdk;

import android.util.Log;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDelegate {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static PayDelegate instance_ = new PayDelegate();

    private static final String TAG = SNSDelegate.class.getSimpleName();

    public static PayDelegate getInstance() {
        return instance_;
    }

    /**
     * Private, so instance_ is the only instance that can exist.
     */
    private PayDelegate() {

    }

    /**
     * Builds an object with "cmd" set from type.toString() and "errMsg" set to msg, then sends its
     * string form to the script side. Any exception from building the JSON or from the bridge call
     * is printed and swallowed, so callers never see a failure and the script side then gets no
     * message.
     */
    public void generatePayCallback(SDKResponseCallback.SDKResponseType type, String msg) {
        try {
            SDKLog.i("Pay Result :" + msg);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("cmd", type.toString());
            jsonObj.put("errMsg", msg);

            SDKResponseCallback.onCallJSFunction(jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 支付商品(钻石)
    public void payDiamond(String diamondId, String diamondName, String diamondCount, String price, String appInfo, String payWay, String userId) {
        // Buying diamonds follows the direct coin purchase path. The outcome arrives later through
        // buyCoinDirect's callback, not as a return value.
        buyCoinDirect(diamondId, diamondName, diamondCount, price, appInfo, payWay, userId);
    }

    // 消耗商品(钻石)
    public void consumeDiamond(String diamondId, String diamondName, String diamondCount, String price, String appInfo, String payWay, String userId) {
        // The SDK reports later through this lambda. Code 0 sends recharge_exchange_success_ret
        // and -1 sends recharge_exchange_cancel_ret. Any other code, for example 3, sends
        // recharge_failed_ret, the same command a failed purchase sends, so cmd alone does not
        // tell the two failures apart.
        SDKAPI.getIns().consumeDiamond( diamondId, diamondName,  diamondCount, userId, "", (code, msg) -> {
            SDKLog.d("consumeDiamond code = " + code + " \n msg = " + msg );
            if (code == 0){
                generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_exchange_success_ret, msg);
            }else if (code == -1){
                generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_exchange_cancel_ret, msg);
            }else {
                generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_failed_ret, msg);
            }
        });
    }

    // 支付请求
    public void buyCoinDirect(String diamondId, String diamondName, String diamondCount, String price, String appInfo, String payWay, String userId) {
        Log.d("PayDelegate","buyCoinDirect diamondId = " + diamondId + " ; diamondName = " + diamondName + " ; diamondCount = " + diamondCount );
        PayType payType = new PayType();
        // The pay type is this fixed string whatever arguments are passed.
        payType.paytype = "googleiab.v3";

        PayEventData.PayReq payReq = new PayEventData.PayReq();
        PayEventData.PayData payData = new PayEventData.PayData();

        // Only the product id, name and count reach the SDK request. The count stays the caller's
        // string.
        payReq.prodName = diamondName;
        payReq.prodCount = diamondCount;
        payReq.prodId = diamondId;
        // extra is set to an empty map rather than left unset.
        payReq.extra = new HashMap<>();

        // The request only reaches the SDK wrapped in PayData, and payReq is the only field filled
        // here.
        payData.payReq = payReq;
        // Maps the result code: 0 sends recharge_success_ret, -1 sends recharge_cancel_ret, and
        // every other code sends recharge_failed_ret.
        SDKCallBack.Pay payFun = (code, msg) ->{
            Log.d("PayDelegate","payResult code = " + code + " \n msg = " + msg );
            if (code == 0){
                generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_success_ret, msg);
            }else if (code == -1){
                generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_cancel_ret, msg);
            }else {
                generatePayCallback(SDKResponseCallback.SDKResponseType.recharge_failed_ret, msg);
            }
        };

        // Starts the payment and returns at once. payFun runs whenever the SDK reports.
        SDKAPI.getIns().payNew(payData,payType, payFun);
    }

    public void buyDanJiProds(String productId, String productName, String productCount, String extraParam) {
    }

    public void pay(String productId, String productName, String productCount, String extraParam) {
    }


    /**
     * Requires a "result" object at the top level. If it is missing, getJSONObject throws, the
     * exception is printed, and nothing is sent. status, info, content and tips are read from
     * "result" itself, with defaults of -1 and empty strings. For example,
     * {"result":{"status":0,"consumemo":{"orderId":"A1"}}} sends status 0, orderId "A1", appInfo
     * null and payType "googleplay".
     */
    private final void parseMessageWithConsumemo(String result, SDKResponseCallback.SDKResponseType cmd) {
        try {
            JsonWrapper responseWrapper = new JsonWrapper();
            responseWrapper.setCmd(cmd);

            JSONObject rootJson = new JSONObject(result);
            JSONObject resultJson = rootJson.getJSONObject("result");

            int status = resultJson.has("status") ? resultJson.getInt("status") : -1;
            String info = resultJson.has("info") ? resultJson.getString("info") : "";
            String content = resultJson.has("content") ? resultJson.getString("content") : "";
            String tips = resultJson.has("tips") ? resultJson.getString("tips") : "";

            responseWrapper.set("status", status);
            responseWrapper.set("info", info);
            responseWrapper.set("content", content);
            responseWrapper.set("tips", tips);

            // From here on, order fields are read from "consumemo" when it exists. An order field
            // placed only in the outer "result" is then ignored and gets its default.
            if (resultJson.has("consumemo")) {
                resultJson = resultJson.getJSONObject("consumemo");
            }

            String orderId = resultJson.has("orderId") ? resultJson.getString("orderId") : "";
            String leftCoin = resultJson.has("leftCoin") ? resultJson.getString("leftCoin") : "";
            // appInfo defaults to null rather than "", unlike the other string fields.
            String appInfo = resultJson.has("appInfo") ? resultJson.getString("appInfo") : null;
            String time = resultJson.has("time") ? resultJson.getString("time") : "";
            String userId = resultJson.has("userId") ? resultJson.getString("userId") : "";
            String prodCount = resultJson.has("prodCount") ? resultJson.getString("prodCount") : "";
            String clientId = resultJson.has("clientId") ? resultJson.getString("clientId") : "";
            String prodPrice = resultJson.has("prodPrice") ? resultJson.getString("prodPrice") : "";
            String prodId = resultJson.has("prodId") ? resultJson.getString("prodId") : "";
            String appId = resultJson.has("appId") ? resultJson.getString("appId") : "";
            String consumeCoin = resultJson.has("consumeCoin") ? resultJson.getString("consumeCoin") : "";
            // A missing payType is reported as "googleplay".
            String payType = resultJson.has("payType") ? resultJson.getString("payType") : "googleplay";
            String prodName = resultJson.has("prodName") ? resultJson.getString("prodName") : "";

            responseWrapper.set("orderId", orderId);
            responseWrapper.set("leftCoin", leftCoin);
            responseWrapper.set("appInfo", appInfo);
            responseWrapper.set("time", time);
            responseWrapper.set("userId", userId);
            responseWrapper.set("prodCount", prodCount);
            responseWrapper.set("clientId", clientId);
            responseWrapper.set("prodPrice", prodPrice);
            responseWrapper.set("prodId", prodId);
            responseWrapper.set("appId", appId);
            responseWrapper.set("consumeCoin", consumeCoin);
            responseWrapper.set("payType", payType);
            responseWrapper.set("prodName", prodName);

            SDKResponseCallback.onCallJSFunction(responseWrapper.getJsonStr());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every order field straight from "result". Six fields are numeric and default to 0. A
     * value that getInt cannot turn into a number throws JSONException, so no message is sent at
     * all. This variant sends no status, info, content, tips or prodName, and its payType is
     * always "googleplay".
     */
    private final void parseMessageWithoutConsumemo(String result, SDKResponseCallback.SDKResponseType cmd) {
        try {
            JSONObject rootJson = new JSONObject(result);
            JSONObject resultJson = rootJson.getJSONObject("result");

            String orderId = resultJson.has("orderId") ? resultJson.getString("orderId") : "";
            int leftCoin = resultJson.has("leftCoin") ? resultJson.getInt("leftCoin") : 0;
            String appInfo = resultJson.has("appInfo") ? resultJson.getString("appInfo") : "";
            String time = resultJson.has("time") ? resultJson.getString("time") : "";
            int userId = resultJson.has("userId") ? resultJson.getInt("userId") : 0;
            int prodCount = resultJson.has("prodCount") ? resultJson.getInt("prodCount") : 0;
            String clientId = resultJson.has("clientId") ? resultJson.getString("clientId") : "";
            int prodPrice = resultJson.has("prodPrice") ? resultJson.getInt("prodPrice") : 0;
            String prodId = resultJson.has("prodId") ? resultJson.getString("prodId") : "";
            int appId = resultJson.has("appId") ? resultJson.getInt("appId") : 0;
            int consumeCoin = resultJson.has("consumeCoin") ? resultJson.getInt("consumeCoin") : 0;

            // The wrapper is built only after all fields have parsed, so a parse failure leaves
            // nothing half-filled.
            JsonWrapper responseWrapper = new JsonWrapper();
            responseWrapper.setCmd(cmd);

            responseWrapper.set("orderId", orderId);
            responseWrapper.set("leftCoin", leftCoin);
            responseWrapper.set("appInfo", appInfo);
            responseWrapper.set("time", time);
            responseWrapper.set("userId", userId);
            responseWrapper.set("prodCount", prodCount);
            responseWrapper.set("clientId", clientId);
            responseWrapper.set("prodPrice", prodPrice);
            responseWrapper.set("prodId", prodId);
            responseWrapper.set("appId", appId);
            responseWrapper.set("consumeCoin", consumeCoin);
            responseWrapper.set("payType", "googleplay");

            SDKResponseCallback.onCallJSFunction(responseWrapper.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
