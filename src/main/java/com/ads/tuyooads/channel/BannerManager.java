/*
 * Loads banner ads for one ad unit by asking the ad server for a list of layers, each holding
 * providers, then trying providers one at a time until one loads or all fail. createAdView must
 * run first to collect the SDK adapters of channels that initialised successfully. loadAd then
 * removes the previous banner, checks the unit's status in StatusManager and posts the slot
 * request. The response fills mLayers: loadLayersBySerial moves one layer into mProviders and
 * priority, and loadAdBySerial hands one provider's slot to its SDK along with a timeout hook.
 * Failures raised as LayerException reach SerialSubscribeErrorConsumer, whose reload callbacks
 * move on to the next provider or layer.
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
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.SerialBannerListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.BannerSdks;
import com.ads.tuyooads.sdk.SdkBanner;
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

public class BannerManager extends AdManager<BannerListener> {

    /**
     * Adapters keyed by channel name. loadAdBySerial looks providers up here, and a missing key
     * becomes error 100003.
     */
    private Map<String, SdkBanner> sdkMap = new HashMap<>();
    private BannerListener listener;
    private AdConfig mConfig;
    private ArrayList<AlriTraChannel> arrayList = new ArrayList<>();

    /**
     * Priority of the layer being tried, taken from the layer JSON and passed on to the load hook
     * and to BI events.
     */
    private String priority = "";
    /**
     * Null until the first slot response arrives. The reload callbacks treat a length of zero as
     * "no layers left to try."
     */
    private JSONArray mLayers;
    private JSONArray mProviders;

    public BannerManager() {
        mProviders = new JSONArray();
    }

    @Override
    public void createAdView(Activity activity) {
        // The activity is kept so that destroyLastView can post to its UI thread and the SDKs can
        // load into it.
        mActivity = activity;
        arrayList.clear();
        // The list is cleared and refilled on each call. Entries in sdkMap are added or replaced
        // by channel name and never removed here.
        InitQueue.getInstance().getSuccessQueue(arrayList);
        for (AlriTraChannel alriTraChannel : arrayList) {
            SdkBanner sdk = BannerSdks.get().getSDK(alriTraChannel.getChannel());
            if (sdk != null) {
                sdkMap.put(alriTraChannel.getChannel(), sdk);
            } else {
                SDKLog.i("BannerManager createAdView don't find sdk channel ==> " + alriTraChannel.getChannel());
            }
        }
    }

    @Override
    public void setADListener(BannerListener listener) {
        this.listener = listener;
    }


    @Override
    public void loadAd(AdConfig adConfig) {
        mConfig = adConfig;
        // With no adapters collected, nothing could load, so the call returns without reporting to
        // the listener.
        if (sdkMap == null || sdkMap.size() <= 0) {
            SDKLog.e("Please call initSDK before loadAd");
            return;
        }

        // The removal runs later on the UI thread, for the unit that this call loads.
        destroyLastView();

        // Three outcomes follow. A loadable unit starts a fresh request with its repeat count
        // reset. A unit that is already loading counts the repeat. Any other status drops the call
        // without a callback or event.
        if(canLoad(mConfig.getUnitId())) {
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADING);
            StatusManager.getInstance().resetFrequencyCount(mConfig.getUnitId());
            requestAdSlotInfo();
        } else if (StatusManager.getInstance().isPolicyIdLoading(mConfig.getUnitId())) {
            // The listener hears about a repeated call only while the count is under its limit. The
            // count still grows, and an error event is reported, on every call.
            if(StatusManager.getInstance().isUnderFrequencyLimit(mConfig.getUnitId())) {
                listener.onBannerFailed("Don't call load method again while policyId is loading.", 100004);
            }
            StatusManager.getInstance().addFrequencyCount(mConfig.getUnitId());
            SDKLog.i("adbox banner stop loading, errMsg: PolicyId is loading. Left retry times: " + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));
            reportAdLoadErrorEvent("Don't call load method again while policyId is loading.",
                    100004,
                    ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                    String.valueOf(StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId())));
        }
    }

    private void destroyLastView() {
        // The unit id is read now, because a later loadAd may replace mConfig before the Runnable
        // runs.
        final String unitId = mConfig.getUnitId();
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdBoxAd adBoxAd = StatusManager.getInstance().getAdBoxAdMap(unitId);
                    if (adBoxAd != null) {
                        SDKLog.i("adbox banner destroy third sdk ad: " + adBoxAd.toString());
                        AdSdk sdk = adBoxAd.getSDK();
                        if(sdk != null) {
                            // The SDK is told to hide before its view is detached, and the view is
                            // removed only when it still has a parent.
                            sdk.bannerHide();
                            View bannerView = adBoxAd.getBannerView();
                            if (bannerView != null && bannerView.getParent() != null) {
                                SDKLog.i("adbox banner destroy view from the parent");
                                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                            }
                        }
                        // The stored ad is cleared even when it had no SDK, so the next call finds
                        // nothing to destroy.
                        StatusManager.getInstance().setAdBoxAdMap(unitId, null);
                    }
                }
            });
        }
    }

    public boolean canLoad(String policyId) {
        SDKLog.i("adbox current policyId: " + policyId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(policyId));
        // Both conditions must hold: third-party SDK init succeeded, and StatusManager allows this
        // unit to load.
        return ThirdSDKManager.getInstance().isInitSuccess() && StatusManager.getInstance().isPolicyIdCanLoad(policyId);
    }

    private void requestAdSlotInfo() {
        // Error codes show where a slot request failed: 100001 building or sending, 100002 a
        // network error, 100000 parsing the response, 100025 an empty layer list. A failure resets
        // the status of the unit that this request was made for.
        final String unitId = mConfig.getUnitId();
        try {
            PostRequest postRequest = EasyHttpManager.newInstance().post("/api/adbox/1.6/load");
            postRequest.upJson(EasyHttpManager.newInstance().prepareLoadParams(mConfig.getUnitId()));

            postRequest.excute(new SimpleResponse<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject responseJson;
                    try {
                        SDKLog.i("adbox banner load response success >>  " + result);
                        // A response without a "layers" key makes getJSONArray throw, which lands
                        // in the catch below as code 100000.
                        responseJson = new JSONObject(result);
                        SDKLog.i("=============> banner start load Serial, loadFrequencyCount " + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));
                        mLayers = responseJson.getJSONArray("layers");
                        // The priority is cleared so that a stale value from an earlier load is
                        // not reported before a layer sets it.
                        priority = "";
                        if (mLayers == null || mLayers.length() <= 0) {
                            SDKLog.i("adbox banner layers is empty >>  " + mConfig.getUnitId());
                            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
                            listener.onBannerFailed("load ad in layers: Providers is null", 100025);
                            reportAdLoadErrorEvent("load ad in layers: Providers is null",
                                    100025,
                                    ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                        } else {
                            loadLayersBySerial();
                        }
                        // The config-success event is posted for an empty layer list too, after
                        // the failure callback has already run.
                        reportBiLog()
                                .withBIString("providers", "")
                                .withBIString("slotIds", "")
                                .post(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS);
                    } catch (Exception e) {
                        SDKLog.i("adbox banner load response success exception >>  " + e.getMessage());
                        StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
                        listener.onBannerFailed(e.getMessage(), 100000);
                        reportAdLoadErrorEvent(e.getMessage(),
                                100000,
                                ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    SDKLog.i("adbox banner load response error >>  " + e.getCode() + "::" + e.getMessage());
                    StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
                    listener.onBannerFailed(e.getMessage(), 100002);
                    reportAdLoadErrorEvent(e.getMessage(),
                            100002,
                            ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                    e.printStackTrace();
                }
            });
            // The slot-config event is posted once the request has been handed to excute, whatever
            // its later outcome.
            reportBiLog().post(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT);
        } catch(Exception e) {
            SDKLog.i("adbox banner load request exception >>  " + e.getMessage());
            // This runs on the calling thread, so mConfig still holds the unit this request was
            // built for.
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
            listener.onBannerFailed(e.getMessage(), 100001);
            reportAdLoadErrorEvent(e.getMessage(),
                    100001,
                    ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
            e.printStackTrace();
        }
    }

    public int getLayersLength() {
        // Throws NullPointerException if no slot response has set mLayers yet.
        return mLayers.length();
    }

    public int getProvidersLength() {
        return mProviders.length();
    }

    public void resetLayers() {
        // An empty array makes both reload callbacks see zero layers, so the serial chain ends at
        // its next failure.
        mLayers = new JSONArray();
    }

    public void loadLayersBySerial() {
        // take(1) handles a single layer per call. Trying another layer happens only through the
        // reload callback, which calls this method again.
        adObservable(mLayers)
                .take(1L)
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        SDKLog.i("adObservable -->> loadLayersBySerial next");
                        SDKLog.i("adbox banner loadLayersBySerial: accept JSONObject >>  " + jsonObject);
                        mProviders = jsonObject.getJSONArray("providers");
                        // A layer without "priority" is treated as priority 1. A missing
                        // "providers" key throws before this line.
                        priority = String.valueOf(jsonObject.optInt("priority", 1));
                        if (mProviders == null || mProviders.length() <= 0) {
                            SDKLog.i("adbox banner loadLayersBySerial: Providers is null");
                            // Thrown from accept, this reaches the error consumer below, which
                            // moves on to the next layer or ends the chain.
                            throw new LayerException("load ad in layers: Providers is null", 100025);
                        } else {
                            SDKLog.i("============ begin load banner providers ============");
                            SDKLog.i("============ priority: " + priority);
                            loadAdBySerial();
                        }
                    }
                }, new SerialSubscribeErrorConsumer(listener, mConfig.getUnitId(), new ReLoadListener() {

                    @Override
                    public boolean OnReloadBySerial(String priority, String slotId, String provider, String errMsg, int errCode) {
                        // Returning false ends the chain. Returning true means another layer
                        // attempt has been started.
                        if (mLayers.length() <= 0) {
                            SDKLog.i("adbox banner loadLayersBySerial OnReloadBySerial end");
                            return false;
                        } else {
                            SDKLog.i("adbox banner loadLayersBySerial OnReloadBySerial next");
                            loadLayersBySerial();
                            return true;
                        }
                    }
                }));
    }

    public void loadAdBySerial() {
        // Handles one provider per call. Later providers of the layer are tried only when the
        // reload callback below runs again.
        adObservable(mProviders)
                .take(1L)
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        SDKLog.i("adObservable -->> loadAdBySerial next");
                        SDKLog.i("adbox banner loadAdBySerial: accept JSONObject >>  " + jsonObject);
                        JSONObject paramsObj = jsonObject.getJSONObject("params");
                        // optString yields an empty string when "slotId" is absent, so such a slot
                        // is still passed to the SDK.
                        final String slotId = paramsObj.optString("slotId");
                        String provider = jsonObject.optString("provider");
                        AlriTraChannel channel = AdboxManager.getInstance().getChannelByProvider(provider);
                        // The provider name maps to a channel, and the channel to an adapter
                        // collected in createAdView.
                        final SdkBanner sdk = sdkMap.get(channel.getChannel());
                        if (sdk == null) {
                            SDKLog.i("adbox banner no corresponding sdk found >>  " + channel.getChannel());
                            throw new LayerException("No corresponding sdk found, please check config.",
                                    100003,
                                    priority, slotId, AdboxManager.getInstance().getProviderByChannel(channel));
                        }

                        SDKLog.i("\r\n");
                        SDKLog.i("------------<<< begin load banner >>>------------");
                        SDKLog.i("------------<<< " + channel.getChannel() + ",  policyId: " + mConfig.getUnitId() +
                                ",  slotId: " + slotId + ",  slot name: " + jsonObject.optString("name") + "\n");
                        SDKLog.i("------------<<< begin end banner >>>------------");
                        SDKLog.i("\r\n");

                        final ADBoxTimer timer = new ADBoxTimer<>();
                        final SerialBannerListener serialHook = new SerialBannerListener();
                        // The timer routes a timeout through the same hook as an SDK failure, with
                        // code 100005, so a stalled SDK still advances the chain.
                        timer.createAdTimer(ThirdSDKManager.getInstance().getLoadTimeout(), new ADBoxTimerListener() {
                            @Override
                            public void onTimeOut() {
                                serialHook.onBannerFailed("Load ad time out.", 100005);
                            }
                        });
                        // The hook receives everything it needs to report this slot: manager,
                        // timer, listener, priority, channel, unit, slot and SDK.
                        serialHook.bindManager(BannerManager.this);
                        serialHook.bindTimer(timer);
                        serialHook.bindListener(listener);
                        serialHook.setPriority(priority);
                        serialHook.setAlriTraChannel(channel);
                        serialHook.setUnitId(mConfig.getUnitId());
                        serialHook.setSlotId(slotId);
                        serialHook.setSDK(sdk);

                        try {
                            sdk.loadBanner(mActivity, mConfig, slotId, serialHook);
                        } catch (Exception e) {
                            SDKLog.i("adbox banner load catch exception >>  " + e.getMessage());
                            // The timer is cancelled before rethrowing, so this slot does not also
                            // fire a timeout failure later.
                            timer.cancelAdTimer();
                            throw new LayerException(e.getMessage(), 100016,
                                    priority, slotId, AdboxManager.getInstance().getProviderByChannel(channel));
                        }
                        // The load event is posted only after loadBanner returns without throwing.
                        reportBiLog()
                                .withBIString("mark", "serial")
                                .withBIString("slotId", slotId)
                                .withBIString("provider", AdboxManager.getInstance().getProviderByChannel(channel))
                                .withBIString("priority", priority)
                                .post(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD);
                    }
                }, new SerialSubscribeErrorConsumer(listener, mConfig.getUnitId(), new ReLoadListener() {

                    @Override
                    public boolean OnReloadBySerial(String priority, String slotId, String provider, String errMsg, int errCode) {
                        // Each failed slot is reported on its own before the next attempt is
                        // chosen.
                        reportSingleAdLoadErrorEvent(priority, slotId, provider, errMsg, errCode);

                        // Fallback order: the next provider in this layer, then the next layer,
                        // then return false to end the chain.
                        if (mProviders.length() <= 0) {
                            if (mLayers.length() <= 0) {
                                SDKLog.i("adbox banner loadAdBySerial OnReloadBySerial end");
                                return false;
                            } else {
                                SDKLog.i("adbox banner loadAdBySerial OnReloadBySerial next loadLayersBySerial");
                                loadLayersBySerial();
                                return true;
                            }
                        } else {
                            SDKLog.i("adbox banner loadAdBySerial OnReloadBySerial next");
                            loadAdBySerial();
                            return true;
                        }
                    }
                }));
    }

    private ReportBIEvent reportBiLog() {
        // Every BI event is tagged with the unit id of the current mConfig.
        return reportBiLog(mConfig.getUnitId());
    }

    /**
     * Used for failures of a whole load request. retryTimes carries the repeat count, -1 for an
     * empty layer list, or an empty string for request errors.
     */
    private void reportAdLoadErrorEvent(String errorMsg, int errorCode, int eventID, String retryTimes) {
        reportBiLog()
                .withBIString("mark", "serial")
                .withBIString("errCode", String.valueOf(errorCode))
                .withBIString("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), errorMsg))
                .withBIString("repeatTimes", retryTimes)
                .post(eventID);
    }

    /**
     * Used for the failure of one provider slot inside the serial chain, and posted as
     * ADBOX_EVENT_ADS_LOAD_FAIL with that slot's details.
     */
    private void reportSingleAdLoadErrorEvent(String priority, String slotId, String provider, String errMsg, int errCode) {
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
