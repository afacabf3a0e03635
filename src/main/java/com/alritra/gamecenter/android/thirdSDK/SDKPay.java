/*
 * One method: the adapter runs the purchase described by PayReq and emits its PayResult
 * asynchronously.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.pay.PayReq;

import rx.Observable;

/**
 * 第三方支付插件接口. Registered in PaySDKs under the pay type that PayReq.payType carries.
 */
public interface SDKPay extends SDK {
    Observable<PayResult> thirdSDKPay(PayReq payReq);
}
