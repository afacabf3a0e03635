/*
 * Loads native feed ads for one unit id by asking the ad server for a list of layers, each holding
 * providers, then trying one provider at a time until one succeeds or none is left. createAdView
 * must run first: it fills sdkMap with the native feed SDK of each channel that InitQueue reports,
 * and loadAd returns early while that map is empty. loadAd checks the unit's state in
 * StatusManager, schedules removal of the previous ad, and then requestAdSlotInfo posts the load
 * request. The response seeds mLayers, and then loadLayersBySerial and loadAdBySerial call each
 * other, each taking one entry and starting the next attempt through a ReLoadListener when an
 * attempt fails. mLayers, mProviders and priority are mutable state shared by all of these
 * callbacks.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.observer.SerialSubscribeErrorConsumer;
import com.ads.tuyooads.error.exception.LayerException;
import com.ads.tuyooads.listener.ADBoxTimerListener;
import com.ads.tuyooads.listener.NativeFeedListener;
import com.ads.tuyooads.listener.SerialNativeFeedListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.NativeFeedSdks;
import com.ads.tuyooads.sdk.SdkNativeFeed;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.request.PostRequest;
import com.alritra.component.network.response.SimpleResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeFeedManager extends AdManager<NativeFeedListener> {

    /**
     * Layers from the latest server response, read by loadLayersBySerial through adObservable;
     * both reload callbacks treat a length of zero as no further layer to try.
     */
    private JSONArray mLayers;
    /**
     * Providers of the layer now being tried. It starts as an empty array, so getProvidersLength
     * works before any load, and it is replaced each time a layer is taken.
     */
    private JSONArray mProviders;
    /**
     * Text form of the current layer's priority. It is cleared on each new server response and
     * passed to every provider hook, exception and BI event.
     */
    private String priority = "";
    private AdConfig mConfig;
    private NativeFeedListener listener;
    /**
     * Keyed by channel name and filled by createAdView; a repeated call overwrites entries by key
     * and never removes any.
     */
    private Map<String, SdkNativeFeed> sdkMap = new HashMap<>();
    /**
     * Scratch list that createAdView refills on each call.
     */
    private ArrayList<AlriTraChannel> arrayList = new ArrayList<>();

    public NativeFeedManager() {
        mProviders = new JSONArray();
    }

    @Override
    public void createAdView(Activity activity) {
        mActivity = activity;
        // Cleared before InitQueue is handed the list, so channels from an earlier call do not
        // linger in it.
        arrayList.clear();
        InitQueue.getInstance().getSuccessQueue(arrayList);
        for (AlriTraChannel channel : arrayList) {
            SdkNativeFeed sdk = NativeFeedSdks.get().getSDK(channel.getChannel());
            // A channel without a native feed SDK is only logged. A provider that maps to it later
            // fails in loadAdBySerial with 100003.
            if (sdk != null) {
                sdkMap.put(channel.getChannel(), sdk);
            } else {
                SDKLog.i("NativeFeedManager createAdView don't find sdk channel ==> "
                        + channel.getChannel());
            }
        }
    }

    @Override
    public void setADListener(NativeFeedListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(AdConfig config) {
        mConfig = config;

        // An empty map means createAdView has not run or no reported channel has a native feed
        // SDK; the call returns without telling the listener.
        if (sdkMap == null || sdkMap.size() <= 0) {
            SDKLog.e("Please call initSDK before loadAd");
            return;
        }

        // The old view is removed later on the UI thread, for the unit that this call loads.
        destroyLastView();

        // A new load starts only when ThirdSDKManager reports init success and the unit has no
        // status, NONE or SHOWING, and it zeroes the repeat counter. If the unit is neither
        // loadable nor loading, for example LOADED, the call does nothing more. destroyLastView
        // has already been scheduled above even when this check rejects the call.
        if (canLoad(config.getUnitId())) {
            StatusManager.getInstance().setPolicyIdStatus(
                    mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADING);
            StatusManager.getInstance().resetFrequencyCount(mConfig.getUnitId());
            //请求广告位信息
            requestAdSlotInfo();
        } else if (StatusManager.getInstance().isPolicyIdLoading(mConfig.getUnitId())) {
            //根据重复加载次数决定是否回调加载失败
            if (StatusManager.getInstance().isUnderFrequencyLimit(mConfig.getUnitId())) {
                // The counter is 0 on the first repeat and 1 on the second, so the listener hears
                // about at most two repeated calls per load. Later repeats are only counted,
                // logged and reported with the count as repeatTimes.
                listener.onNativeFeedLoadFailed("Don't call load method again while policyId is loading.", 100004);
            }
            StatusManager.getInstance().addFrequencyCount(mConfig.getUnitId());
            SDKLog.i("adbox nativeFeed stop loading, errMsg: PolicyId is loading. Left retry times: "
                    + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));
            reportAdLoadErrorEvent("Don't call load method again while policyId is loading.", 100004,
                    ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                    String.valueOf(StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId())));
        }
    }

    /**
     * 销毁上一轮加载广告使用的view
     */
    private void destroyLastView() {
        // The unit id is captured now because a later loadAd may replace mConfig before the
        // runnable runs.
        final String unitId = mConfig.getUnitId();
        //同一个策略id上一轮的广告需要销毁
        if (mActivity != null) {
            // Without an activity, nothing is scheduled and the stored ad stays in StatusManager.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdBoxAd adBoxAd = StatusManager.getInstance()
                            .getAdBoxAdMap(unitId);
                    if (adBoxAd != null) {
                        SDKLog.i("adbox nativeFeed destroy third sdk ad: " + adBoxAd.toString());
                        AdSdk sdk = adBoxAd.getSDK();
                        // The SDK is told to hide, and the view is detached, only when the stored
                        // ad has an SDK. The map entry is cleared either way.
                        if (sdk != null) {
                            sdk.nativeFeedHide();
                            View view = adBoxAd.getNativeFeedView();
                            // Detaching from the parent ViewGroup takes the old ad out of whatever
                            // container the host put it in.
                            if (view != null && view.getParent() != null) {
                                SDKLog.i("adbox nativeFeed destroy view from the parent");
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }
                        StatusManager.getInstance().setAdBoxAdMap(unitId, null);
                    }
                }
            });
        }
    }

    /**
     * 能否执行加载广告操作
     *
     * @return boolean
     */
    public boolean canLoad(String policyId) {
        SDKLog.i("adbox current policyId: " + policyId
                + ", status: " + StatusManager.getInstance().getPolicyIdStatus(policyId));
        // Both the global init flag and the per-unit status must allow a load; init alone is not
        // enough.
        return ThirdSDKManager.getInstance().isInitSuccess()
                && StatusManager.getInstance().isPolicyIdCanLoad(policyId);
    }

    /**
     * 请求广告位
     */
    private void requestAdSlotInfo() {
        // Captured for the response callbacks, which arrive after this method has set up the
        // request.
        final String unitId = mConfig.getUnitId();
        try {
            PostRequest request = EasyHttpManager.newInstance()
                    .post("/api/adbox/1.6/load")
                    .upJson(EasyHttpManager.newInstance().prepareLoadParams(mConfig.getUnitId()));

            // Every failure path resets the status of the unit that this request was made for to
            // NONE; otherwise the policyId would stay LOADING and block later loads. Codes are
            // 100000 for an unparsable response, 100001 when the request cannot be built or sent,
            // and 100002 for an API error.
            request.excute(new SimpleResponse<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        SDKLog.i("adbox nativeFeed load response success >>  " + response);
                        // The response must be a JSON object with a "layers" array. A missing key
                        // or bad JSON throws here and ends in the 100000 path below.
                        JSONObject responseJson = new JSONObject(response);
                        SDKLog.i("=============> nativeFeed start load Serial, loadFrequencyCount "
                                + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));
                        mLayers = responseJson.getJSONArray("layers");
                        // Cleared so a priority from an earlier load is not reported before the
                        // first layer of this response sets it.
                        priority = "";
                        // An empty layer list fails with 100025, the same code a layer without
                        // providers raises, with -1 as repeatTimes.
                        if (mLayers.length() > 0) {
                            loadLayersBySerial();
                        } else {
                            SDKLog.i("adbox nativeFeed layers is empty >>  " + mConfig.getUnitId());
                            StatusManager.getInstance().setPolicyIdStatus(
                                    unitId, StatusManager.PolicyIdStatus.NONE);
                            listener.onNativeFeedLoadFailed("load ad in layers: Providers is null",
                                    100025);
                            reportAdLoadErrorEvent("load ad in layers: Providers is null", 100025,
                                    ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                        }
                        // The config success event is posted after the layers are dispatched,
                        // whether or not they were empty.
                        reportBiLog()
                                .withBIString("providers", "")
                                .withBIString("slotIds", "")
                                .post(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS);
                    } catch (Exception e) {
                        SDKLog.i("adbox nativeFeed load response success exception >>  " + e.getMessage());
                        StatusManager.getInstance().setPolicyIdStatus(
                                unitId, StatusManager.PolicyIdStatus.NONE);
                        listener.onNativeFeedLoadFailed(e.getMessage(), 100000);
                        reportAdLoadErrorEvent(e.getMessage(), 100000,
                                ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    SDKLog.i("adbox nativeFeed load response error >>  " + e.getCode() + "::" + e.getMessage());
                    StatusManager.getInstance().setPolicyIdStatus(
                            unitId, StatusManager.PolicyIdStatus.NONE);
                    listener.onNativeFeedLoadFailed(e.getMessage(), 100002);
                    reportAdLoadErrorEvent(e.getMessage(), 100002,
                            ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                    e.printStackTrace();
                }
            });

            // Posted only after excute returns without throwing; an exception while building or
            // sending skips it.
            reportBiLog().post(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT);

        } catch (Exception e) {
            SDKLog.i("adbox nativeFeed load request exception >>  " + e.getMessage());
            StatusManager.getInstance().setPolicyIdStatus(
                    mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
            listener.onNativeFeedLoadFailed(e.getMessage(), 100001);
            reportAdLoadErrorEvent(e.getMessage(), 100001,
                    ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
            e.printStackTrace();
        }
    }

    public int getLayersLength() {
        // Throws NullPointerException if called before any response has set mLayers.
        return mLayers.length();
    }

    public int getProvidersLength() {
        return mProviders.length();
    }

    public void resetLayers() {
        // An empty array makes both reload callbacks see no layer left, so the next failure ends
        // the chain.
        mLayers = new JSONArray();
    }

    public void loadLayersBySerial() {
        // take(1) handles one layer per call. The next layer is reached only when the reload
        // callback calls this method again.
        adObservable(mLayers)
                .take(1)
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        SDKLog.i("adObservable -->> loadLayersBySerial next");
                        SDKLog.i("adbox nativeFeed loadLayersBySerial: accept JSONObject >>  " + jsonObject);
                        // A missing "providers" key throws JSONException, and an empty array
                        // raises LayerException 100025. RxJava routes exceptions thrown in accept
                        // to the SerialSubscribeErrorConsumer given below.
                        mProviders = jsonObject.getJSONArray("providers");
                        // For example {"priority":3} gives "3"; a layer with no priority gives
                        // "1".
                        priority = String.valueOf(jsonObject.optInt("priority", 1));
                        if (mProviders == null || mProviders.length() <= 0) {
                            SDKLog.i("adbox nativeFeed loadLayersBySerial: Providers is null");
                            throw new LayerException("load ad in layers: Providers is null", 100025);
                        }
                        SDKLog.i("============ begin load nativeFeed providers ============");
                        SDKLog.i("============ priority: " + priority);
                        loadAdBySerial();
                    }
                }, new SerialSubscribeErrorConsumer(
                        listener, mConfig.getUnitId(), new ReLoadListener() {
                    @Override
                    public boolean OnReloadBySerial(String priority, String slotId, String provider, String errMsg, int errCode) {
                        // Returns true after starting the next layer, and false when mLayers is
                        // empty and the chain ends.
                        if (mLayers.length() <= 0) {
                            SDKLog.i("adbox nativeFeed loadLayersBySerial OnReloadBySerial end");
                            return false;
                        } else {
                            SDKLog.i("adbox nativeFeed loadLayersBySerial OnReloadBySerial next");
                            loadLayersBySerial();
                            return true;
                        }
                    }
                }));
    }

    public void loadAdBySerial() {
        // As with layers, one provider is tried per call, and later ones are tried only through
        // the reload callback below.
        adObservable(mProviders)
                .take(1)
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        SDKLog.i("adObservable -->> loadAdBySerial next");
                        SDKLog.i("adbox nativeFeed loadAdBySerial: accept JSONObject >>  " + jsonObject);
                        // A provider without "params" throws JSONException; a missing slotId gives
                        // an empty string.
                        String slotId = jsonObject.getJSONObject("params").optString("slotId");
                        // The provider name is mapped to a channel, and the channel name is the
                        // key into sdkMap.
                        AlriTraChannel channel = AdboxManager.getInstance().getChannelByProvider(jsonObject.optString("provider"));
                        SdkNativeFeed sdk = sdkMap.get(channel.getChannel());
                        if (sdk != null) {
                            SDKLog.i("\r\n");
                            SDKLog.i("------------<<< begin load nativeFeed >>>------------");
                            SDKLog.i("------------<<< " + channel.getChannel()
                                    + ",  policyId: " + mConfig.getUnitId()
                                    + ",  slotId: " + slotId
                                    + ",  slot name: " + jsonObject.optString("name")
                                    + "\n");
                            SDKLog.i("------------<<< begin end nativeFeed >>>------------");
                            SDKLog.i("\r\n");
                            //创建加载超时Timer，加载完或加载超时需要cancel
                            ADBoxTimer timer = new ADBoxTimer();
                            // Each attempt gets a fresh hook, so callbacks from an earlier
                            // provider never carry this attempt's slot or timer.
                            final SerialNativeFeedListener serialHook = new SerialNativeFeedListener();
                            // On timeout the hook gets the same failure call as an SDK failure,
                            // with code 100005; the length comes from ThirdSDKManager.
                            timer.createAdTimer(ThirdSDKManager.getInstance().getLoadTimeout(), new ADBoxTimerListener() {
                                @Override
                                public void onTimeOut() {
                                    serialHook.onNativeFeedLoadFailed("Load ad time out.", 100005);
                                }
                            });
                            // Everything is bound before nativeFeedLoad, so the hook is complete
                            // even if the SDK calls back during that call.
                            serialHook.bindManager(NativeFeedManager.this);
                            serialHook.bindTimer(timer);
                            serialHook.bindListener(listener);
                            serialHook.setPriority(priority);
                            serialHook.setAlriTraChannel(channel);
                            serialHook.setUnitId(mConfig.getUnitId());
                            serialHook.setSlotId(slotId);
                            serialHook.setSDK(sdk);
                            try {
                                sdk.nativeFeedLoad(mActivity, mConfig, slotId, serialHook);
                            } catch (Exception e) {
                                SDKLog.i("adbox nativeFeed load catch exception >>  " + e.getMessage());
                                // The timer is cancelled so an SDK that throws does not also
                                // report a timeout later. The error is rethrown as 100044 with
                                // priority, slot and provider for the per-provider report.
                                timer.cancelAdTimer();
                                throw new LayerException(e.getMessage(), 100044,
                                        priority, slotId,
                                        AdboxManager.getInstance().getProviderByChannel(channel));
                            }

                            // The load event is posted only when nativeFeedLoad returned without
                            // throwing.
                            reportBiLog()
                                    .withBIString("mark", "serial")
                                    .withBIString("slotId", slotId)
                                    .withBIString("provider", AdboxManager.getInstance()
                                            .getProviderByChannel(channel))
                                    .withBIString("priority", priority)
                                    .post(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD);

                        } else {
                            SDKLog.i("adbox nativeFeed no corresponding sdk found >>  " + channel.getChannel());

                            throw new LayerException(
                                    "No corresponding sdk found, please check config.", 100003, priority, slotId,
                                    AdboxManager.getInstance().getProviderByChannel(channel));
                        }
                    }
                }, new SerialSubscribeErrorConsumer(
                        listener, mConfig.getUnitId(), new ReLoadListener() {
                    @Override
                    public boolean OnReloadBySerial(String priority, String slotId, String provider, String errMsg, int errCode) {
                        // Every failed provider is reported on its own before the next step is
                        // chosen.
                        reportSingleAdLoadErrorEvent(priority, slotId, provider, errMsg, errCode);
                        // Order: the remaining providers of the current layer first, then the next
                        // layer, and false when both are empty.
                        if (mProviders.length() <= 0) {
                            if (mLayers.length() <= 0) {
                                SDKLog.i("adbox nativeFeed loadAdBySerial OnReloadBySerial end");
                                return false;
                            } else {
                                SDKLog.i("adbox nativeFeed loadAdBySerial OnReloadBySerial next loadLayersBySerial");
                                loadLayersBySerial();
                                return true;
                            }
                        } else {
                            SDKLog.i("adbox nativeFeed loadAdBySerial OnReloadBySerial next");
                            loadAdBySerial();
                            return true;
                        }
                    }
                }));
    }

    private ReportBIEvent reportBiLog() {
        // Tags every event with the unit id of the current config, so events after a later loadAd
        // carry the newer unit.
        return reportBiLog(mConfig.getUnitId());
    }

    //总的广告加载失败上报
    private void reportAdLoadErrorEvent(String errMsg, int errCode, int eventId, String times) {
        // The message gets the unit's current status appended. times holds the repeat count for
        // 100004, "-1" for empty layers, and "" otherwise.
        reportBiLog()
                .withBIString("mark", "serial")
                .withBIString("errCode", String.valueOf(errCode))
                .withBIString("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), errMsg))
                .withBIString("repeatTimes", times)
                .post(eventId);
    }

    //单个渠道加载失败上报
    private void reportSingleAdLoadErrorEvent(String priority, String slotId,
                                              String provider, String errMsg, int errCode) {
        // Reports one provider's failure with the priority and slot it was tried with, as carried
        // by the failing LayerException.
        reportBiLog()
                .withBIString("mark", "serial")
                .withBIString("slotId", slotId)
                .withBIString("provider", provider)
                .withBIString("errCode", String.valueOf(errCode))
                .withBIString("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), errMsg))
                .withBIString("priority", priority)
                .post(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL);
    }

}
