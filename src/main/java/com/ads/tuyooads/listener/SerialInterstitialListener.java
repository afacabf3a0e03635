/*
 * Handles one network's interstitial callbacks in a serial waterfall, where networks are loaded
 * one after another. Load results are gated by the shared ADBoxTimer: after it reports a timeout,
 * a late success or failure is only logged. A success stores LOADED status and an AdBoxAd in
 * StatusManager under unitId, resets the manager's layers and then notifies the caller. A failure
 * moves the manager to the next provider, then to the next layer, and reports no fill only when
 * both are used up. Show, click, close and playback-error callbacks ignore the timer and always
 * update state and forward.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.cache.KVCache.PlayCache;
import com.ads.tuyooads.channel.InterstitialManager;
import com.ads.tuyooads.channel.StatusManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.SdkInterstitial;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;

/**
 * Gets one network's interstitial callbacks during a serial waterfall. It updates the shared
 * StatusManager state for unitId, forwards to callerListener and posts BI events. All bind and set
 * calls must come before any callback, because callbacks use the timer, manager, listener and
 * channel with no null checks.
 */
public class SerialInterstitialListener extends InterstitialListener {

    private InterstitialListener callerListener;
    /**
     * Shared load timer: once getTimeoutStatus() returns true, load success and failure from this
     * network change nothing and reach no caller.
     */
    private ADBoxTimer adBoxTimer;
    private InterstitialManager manager;
    private AlriTraChannel alriTraChannel;
    private String slotId;
    private String priority;
    private String unitId;
    private SdkInterstitial sdkInterstitial;

    public void bindListener(InterstitialListener interstitialListener) {
        callerListener = interstitialListener;
    }

    public void bindTimer(ADBoxTimer adBoxTimer) {
        this.adBoxTimer = adBoxTimer;
    }

    public void bindManager(InterstitialManager interstitialManager) {
        this.manager = interstitialManager;
    }

    public void setAlriTraChannel(AlriTraChannel alriTraChannel) {
        this.alriTraChannel = alriTraChannel;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setSDK(SdkInterstitial sdkInterstitial) {
        this.sdkInterstitial = sdkInterstitial;
    }

    @Override
    public void onInterstitialLoaded() {
        // The timeout check stops a network that answers late from changing status or notifying
        // the caller. Cancelling the timer first stops a timeout from firing after this result has
        // been handled.
        if (!adBoxTimer.getTimeoutStatus()) {
            adBoxTimer.cancelAdTimer();
            SDKLog.i("============ adbox interstitial load success >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.LOADED);
            // The cast requires the SdkInterstitial passed to setSDK to also be an AdSdk;
            // otherwise a ClassCastException is thrown here.
            AdBoxAd adBoxAd = new AdBoxAd.Builder().withChannel(alriTraChannel).withSlotId(slotId).withSDK((AdSdk) sdkInterstitial).build();
            // Status and ad are stored under unitId before the caller is notified, so a caller
            // acting inside onInterstitialLoaded already finds both in StatusManager.
            StatusManager.getInstance().setAdBoxAdMap(unitId, adBoxAd);
            manager.resetLayers();
            // The caller is told twice about the same load, first without and then with the
            // AdBoxAd.
            callerListener.onInterstitialLoaded();
            callerListener.onInterstitialLoaded(adBoxAd);

            // Each successful load posts two events, a load-status success and a load success,
            // with the same slot, channel and priority.
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_SUCCESS, slotId, alriTraChannel, priority,
                    "", "", "");

            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, slotId, alriTraChannel, priority,
                    "", "", "");
        } else {
            SDKLog.i("adbox interstitial load time out >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        }
    }

    @Override
    public void onInterstitialFailed(String errMsg, int errCode) {
        if (!adBoxTimer.getTimeoutStatus()) {
            adBoxTimer.cancelAdTimer();
            SDKLog.i("adbox interstitial load failed >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            SDKLog.i("adbox interstitial load failed >>  " + errMsg + ", code:" + errCode);
            // Waterfall order: remaining providers are tried first, then remaining layers. Only
            // when both counts are zero does the unit fall back to NONE, and the caller gets a
            // single no-fill failure with code 100038.
            if (manager.getProvidersLength() > 0) {
                manager.loadAdBySerial();
            } else if (manager.getLayersLength() > 0) {
                manager.loadLayersBySerial();
            } else {
                SDKLog.i("============ adbox interstitial load failed >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
                StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
                callerListener.onInterstitialFailed("Load waterfall end and no fill", 100038);

                // The end-of-waterfall event carries no slot, channel or priority and a repeat
                // count of -1. It is posted before the per-network failure below.
                reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, "", null, "", "Load waterfall end and no fill", String.valueOf(100038), String.valueOf(-1));
            }

            // Posted for every failure not cut off by the timeout, including the last one. A
            // waterfall of three failing networks therefore gives three load-fail events and one
            // status-fail event.
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, slotId, alriTraChannel, priority,
                    errMsg, String.valueOf(errCode), "");
        } else {
            SDKLog.i("adbox interstitial load time out >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        }
    }

    @Override
    public void onInterstitialShown() {
        // Unlike the load callbacks, the show-side callbacks below never consult the timer.
        super.onInterstitialShown();
        SDKLog.i("============ adbox interstitial show >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        // Records which slot is on screen for this unit; close and playback error set it back to
        // null.
        StatusManager.getInstance().setShowSlotIdMap(unitId, slotId);

        // Counts the show against this network's interstitial total in the ad cache before the
        // caller hears of it.
        AdboxManager.getInstance().getAdCache().addCount(alriTraChannel.getChannel(), PlayCache.AdType.INTERSTITIAL);
        callerListener.onInterstitialShown();

        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_SUCCESS, slotId, alriTraChannel, priority,
                "", "", "");
    }

    @Override
    public void onInterstitialClicked() {
        super.onInterstitialClicked();
        SDKLog.i("============ adbox interstitial click >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        callerListener.onInterstitialClicked();

        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, slotId, alriTraChannel, priority,
                "", "", "");
    }

    @Override
    public void onInterstitialClosed() {
        super.onInterstitialClosed();
        SDKLog.i("============ adbox interstitial close >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        // Close and playback error reset the unit the same way, before forwarding: the show
        // timeout is cancelled, a SHOWING status goes to NONE (a load started during the show
        // keeps its loading or loaded status) and the shown slot is cleared.
        StatusManager.getInstance().cancelShowTimeout(unitId);
        if (StatusManager.getInstance().isPolicyIdShowing(unitId)) {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
        }
        StatusManager.getInstance().setShowSlotIdMap(unitId, null);

        callerListener.onInterstitialClosed();

        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, slotId, alriTraChannel, priority,
                "", "", "");
    }

    @Override
    public void onInterstitialPlaybackError(String errMsg, int errCode) {
        super.onInterstitialPlaybackError(errMsg, errCode);
        SDKLog.i("============ adbox interstitial playback error >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        SDKLog.i("adbox interstitial show failed >>  " + errMsg + ", code:" + errCode);

        StatusManager.getInstance().cancelShowTimeout(unitId);
        if (StatusManager.getInstance().isPolicyIdShowing(unitId)) {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
        }
        StatusManager.getInstance().setShowSlotIdMap(unitId, null);

        callerListener.onInterstitialPlaybackError(errMsg, errCode);

        // Reported as a show failure, carrying the network's own message and code.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL, slotId, alriTraChannel, priority,
                errMsg, String.valueOf(errCode), "");
    }

    /**
     * The slotId, channel and priority parameters shadow the fields, so the end-of-waterfall event
     * can blank them, while policyId always comes from the unitId field. errMsg is passed through
     * StatusManager.addStatusTag for this unit before posting, and every event is tagged
     * interstitial and serial.
     */
    private void reportBiLog(final int eventId,
                             String slotId,
                             AlriTraChannel channel,
                             String priority,
                             String errMsg,
                             String errCode,
                             String repeatTimes) {
        ReportBIEvent.Builder()
                .withCommonIdBIString()
                .withAdManagerCommonBIString()
                .withBIString("adType", "interstitial")
                .withBIString("mark", "serial")
                .withBIString("policyId", unitId)
                .withBIString("slotId", slotId)
                .withBIString("provider", AdboxManager.getInstance().getProviderByChannel(channel))
                .withBIString("errCode", errCode)
                .withBIString("errMsg", StatusManager.getInstance().addStatusTag(unitId, errMsg))
                .withBIString("priority", priority)
                .withBIString("repeatTimes", repeatTimes)
                .post(eventId);
    }

}
