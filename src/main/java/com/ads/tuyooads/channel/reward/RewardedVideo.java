/*
 * Drives a rewarded-video waterfall. loadAd posts the unit id to the server, providersByPriority
 * flattens the returned layers into one ordered list, and loadNext and loadFrom walk that list,
 * starting a timer and an adapter load for each usable provider. A per-try hook turns adapter
 * events into listener calls through deliver, and a load failure or timeout sends control back to
 * loadNext. The waterfall field also acts as a generation token: each loadAd replaces it, so the
 * results of an older list compare unequal and are dropped. showAd consumes loadedAd, so one load
 * backs at most one show.
 */
package com.ads.tuyooads.channel.reward;

import android.app.Activity;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.InternalAdConfig;
import com.ads.tuyooads.listener.ADBoxTimerListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads and shows one rewarded video for a unit (policy) id. A load asks the ad box server for the
 * unit's slot config, then tries its providers one at a time, layer by layer in priority order,
 * until one fills; each try is bounded by ThirdSDKManager's load timeout. The listener's calls
 * come in order on one thread of this class, never the UI thread (a listener may block, as
 * AdboxHelper's reward request does).
 */
public class RewardedVideo {
    private static final String LOAD_PATH = "/api/adbox/1.6/load";
    /**
     * A single daemon thread: listener calls run one after another in the order they were
     * submitted, and the thread does not keep the process alive.
     */
    private static final ExecutorService callbacks = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RewardedVideo");
        t.setDaemon(true);
        return t;
    });

    private final Activity mActivity;
    /**
     * Starts as a no-op listener, so callbacks that arrive before setADListener need no null
     * check.
     */
    private RewardedVideosListener listener = new RewardedVideosListener() {
    };
    /**
     * Set by the latest loadAd and passed to every adapter load of that waterfall.
     */
    private AdConfig mConfig;
    /** The providers of the current load still to try; replaced by each loadAd. */
    private volatile List<JSONObject> waterfall;
    /**
     * Set when a provider fills and cleared by loadAd and showAd; adapter callbacks write it and
     * showAd reads it, possibly on different threads.
     */
    private volatile AdBoxAd loadedAd;

    public RewardedVideo(Activity activity) {
        mActivity = activity;
    }

    public void setADListener(RewardedVideosListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdConfig config) {
        mConfig = config;
        // Clearing both first means a showAd during a new load finds nothing, and pending results
        // from the previous list no longer match waterfall.
        loadedAd = null;
        waterfall = null;
        SDKLog.i("adbox rewardedVideo load >> " + config.getUnitId());
        EasyHttpManager.newInstance().post(LOAD_PATH)
                .upJson(EasyHttpManager.newInstance().prepareLoadParams(config.getUnitId()))
                .excute(new SimpleResponse<String>() {
                    @Override
                    public void onSuccess(String result) {
                        SDKLog.i("adbox rewardedVideo load response >> " + result);
                        List<JSONObject> providers;
                        try {
                            // Any parse problem (not JSON, no layers array, a layer without a
                            // providers array) fails the whole load with code 100000 instead of
                            // skipping the bad layer.
                            providers = providersByPriority(new JSONObject(result).getJSONArray("layers"));
                        } catch (Exception e) {
                            fail(e.getMessage(), 100000);
                            return;
                        }
                        if (providers.isEmpty()) {
                            fail("load ad in layers: Providers is null", 100025);
                            return;
                        }
                        // Published before loadNext, so the identity checks in loadNext and in the
                        // hook accept this list.
                        waterfall = providers;
                        loadNext(providers);
                    }

                    @Override
                    public void onError(ApiException e) {
                        SDKLog.i("adbox rewardedVideo load response error >> " + e.getCode() + "::" + e.getMessage());
                        fail(e.getMessage(), 100002);
                    }
                });
    }

    /**
     * Shows the loaded ad once; with none loaded, the listener hears a playback error.
     */
    public void showAd() {
        // Take and clear: a second showAd without a new load goes down the playback-error path.
        AdBoxAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            SDKLog.i("adbox rewardedVideo show: nothing loaded");
            deliver(() -> listener.onRewardedVideoPlaybackError());
            return;
        }
        SDKLog.i("adbox rewardedVideo show >> " + ad);
        // Display events then arrive through the hook of the loadFrom call that filled.
        ad.getSDK().rewardedVideoShow();
    }

    private static List<JSONObject> providersByPriority(JSONArray layers) throws Exception {
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < layers.length(); i++) {
            sorted.add(layers.getJSONObject(i));
        }
        // Sorted by ascending priority, with a missing priority counting as 1. For example, layers
        // with priorities 3, absent and 2 are tried in the order absent, 2, 3. Collections.sort is
        // stable, so equal priorities keep the server's order, and providers within a layer also
        // keep theirs.
        Collections.sort(sorted, (a, b) -> Integer.compare(a.optInt("priority", 1), b.optInt("priority", 1)));
        List<JSONObject> providers = new ArrayList<>();
        for (JSONObject layer : sorted) {
            JSONArray inLayer = layer.getJSONArray("providers");
            for (int i = 0; i < inLayer.length(); i++) {
                providers.add(inLayer.getJSONObject(i));
            }
        }
        return providers;
    }

    /**
     * Tries the next provider that has an adapter whose init succeeded; none left fails the load.
     */
    private void loadNext(List<JSONObject> providers) {
        ArrayList<AlriTraChannel> ready = new ArrayList<>();
        // A snapshot of the started channels is taken once per call, so a channel whose init
        // finishes later is only seen by the next loadNext.
        InitQueue.getInstance().getSuccessQueue(ready);
        // Consumes the shared list from the front, and stops as soon as loadAd has replaced
        // waterfall, so a stale chain never touches the new load.
        while (waterfall == providers && !providers.isEmpty()) {
            JSONObject provider = providers.remove(0);
            JSONObject params = provider.optJSONObject("params");
            // Missing params give an empty slot id, which is still passed to the adapter.
            String slotId = params == null ? "" : params.optString("slotId");
            AlriTraChannel channel = AdboxManager.getInstance().getChannelByProvider(provider.optString("provider"));
            AdSdk sdk = channel == null ? null : AdSdks.get().getSDK(channel.getChannel());
            // Unknown provider names, channels with no registered adapter and channels missing
            // from the success snapshot are skipped without a timer. For example, [facebook (not
            // started), admob] goes straight to admob.
            if (sdk == null || !ready.contains(channel)) {
                SDKLog.i("adbox rewardedVideo skip provider without a started sdk >> " + provider);
                continue;
            }
            loadFrom(providers, channel, sdk, slotId);
            return;
        }
        // Reached only when the list ran out; the guard keeps a superseded load from reporting a
        // failure to the listener.
        if (waterfall == providers) {
            fail("Load waterfall end and no fill", 100038);
        }
    }

    private void loadFrom(final List<JSONObject> providers, final AlriTraChannel channel, final AdSdk sdk, final String slotId) {
        SDKLog.i("adbox rewardedVideo load from " + channel.getChannel() + " slot " + slotId);
        // Each provider try gets its own timer, and the hook reads this channel's timeout flag,
        // which is set false before the load starts.
        final ADBoxTimer<AlriTraChannel> timer = new ADBoxTimer<>();
        timer.setTimeoutStatus(channel, false);
        final InternalRewardedVideosListener hook = new InternalRewardedVideosListener() {
            @Override
            public void onInternalRewardedVideoLoadSuccess(InternalAd ad) {
                // Drops a success that comes after this try timed out, or after loadAd started a
                // new waterfall; otherwise the success stops the timer and becomes the loaded ad.
                if (timer.getTimeoutStatus(channel) || waterfall != providers) {
                    return;
                }
                timer.cancelAdTimer();
                final AdBoxAd loaded = new AdBoxAd.Builder().withChannel(channel).withSlotId(slotId).withSDK(sdk).build();
                loadedAd = loaded;
                // Both overloads run in one queued task, so they reach the listener back to back.
                deliver(() -> {
                    listener.onRewardedVideoLoadSuccess();
                    listener.onRewardedVideoLoadSuccess(loaded);
                });
            }

            @Override
            public void onInternalRewardedVideoLoadFailure(InternalAd ad, String errMsg, int errCode) {
                // Unlike success, failure does not check the waterfall; loadNext's own identity
                // check ends a stale chain.
                if (timer.getTimeoutStatus(channel)) {
                    return;
                }
                timer.cancelAdTimer();
                SDKLog.i("adbox rewardedVideo " + channel.getChannel() + " no fill: " + errCode + "::" + errMsg);
                // Runs on whatever thread the adapter or the timer called from, and the next
                // provider's load starts from there.
                loadNext(providers);
            }

            @Override
            public void onInternalRewardedVideoDisplayStarted(InternalAd ad) {
                // Display events pass through without the load checks of timeout or waterfall.
                deliver(() -> listener.onRewardedVideoStarted());
            }

            @Override
            public void onInternalRewardedVideoDisplayError(InternalAd ad, String errMsg, int errCode) {
                SDKLog.i("adbox rewardedVideo display error: " + errCode + "::" + errMsg);
                deliver(() -> listener.onRewardedVideoPlaybackError());
            }

            @Override
            public void onInternalRewardedVideoClicked(InternalAd ad) {
                deliver(() -> listener.onRewardedVideoClicked());
            }

            @Override
            public void onInternalRewardedVideoClosed(InternalAd ad) {
                deliver(() -> listener.onRewardedVideoClosed());
            }

            // Completion is not forwarded; the listener hears onRewardedVideoCompleted only from
            // the rewarded event.
            @Override
            public void onInternalRewardedVideoDisplayCompleted(InternalAd ad) {
            }

            @Override
            public void onInternalRewardedVideoRewarded(InternalAd ad) {
                // The provider's slot id is what the listener receives as the reward string.
                deliver(() -> listener.onRewardedVideoCompleted(slotId));
            }
        };
        // A timeout is fed into the hook as a load failure with code 100011, so it moves on to the
        // next provider the same way a no-fill does.
        timer.createAdTimer(ThirdSDKManager.getInstance().getLoadTimeout(), new ADBoxTimerListener() {
            @Override
            public void onTimeOut() {
                hook.onInternalRewardedVideoLoadFailure(null, "Load ad time out.", 100011);
            }
        });
        // The timer is armed before the adapter load starts, so an adapter that answers
        // synchronously still finds a timer to cancel.
        sdk.rewardedVideoLoad(mActivity, mConfig, new InternalAdConfig.Builder().withSlotId(slotId).build(), hook);
    }

    private void fail(final String message, final int code) {
        SDKLog.i("adbox rewardedVideo load failed: " + code + "::" + message);
        // Every load failure (server error, parse error, empty provider list, exhausted waterfall)
        // reaches the listener through this one queued call.
        deliver(() -> listener.onRewardedVideoLoadFailure(message, code));
    }

    private void deliver(Runnable call) {
        // Queues the call on the single callback thread, so listener code never runs on the
        // adapter, timer or HTTP thread that raised the event.
        callbacks.execute(call);
    }
}
