/*
 * Creates an instance of each ad network's SDK class by reflection at attach time and forwards
 * application and activity lifecycle events to those instances or to the ActivityLifes registry.
 * init runs AdBox initialization on a worker thread. It fetches the server config, waits on a
 * first latch until that request has finished, then starts each listed provider's AdSdk with its
 * own timeout timer. A second latch holds the worker until every provider has succeeded, failed,
 * timed out or been skipped. The shared counter length and the flag hasSuccess are updated by the
 * provider callbacks, and the final result goes to the InitListener. A separate callback reports
 * the splash provider, and BI events are posted at each stage.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.ADBoxTimerListener;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 用于初始化所有SDK
 */

public class ThirdSDKManager {
    /**
     * Used by each provider's SDK to report the init result for one channel. In init, a timeout
     * from the per-provider timer also arrives through onInitializationFailed.
     */
    public interface HInitListener {
        void onInitializationSuccess(AlriTraChannel channel);

        void onInitializationFailed(int errCode, String errMsg, AlriTraChannel channel);
    }

    /**
     * Stored in milliseconds. setTimeout writes them from each init config, and the getters fill
     * in the default the first time they are read.
     */
    private long initTimeout = 0;
    private long loadTimeout = 0;
    /**
     * Counts providers of the current init that have not finished yet. It is set to the provider
     * count once the config arrives, then lowered both by the worker loop and by SDK or timer
     * callbacks.
     */
    private int length = 0;
    /**
     * Holds the instances created by createSdk during onAttachBaseContext. onApplicationCreate and
     * onActivityCreate iterate this list.
     */
    private List<SDK> sdks;
    /**
     * The instance is created eagerly when the class loads, and the constructor fills the
     * channel-to-class map.
     */
    private static ThirdSDKManager mInstance = new ThirdSDKManager();
    /**
     * Null until onAttachBaseContext runs.
     */
    private Context mContext;
    /**
     * Holds the provider entries of the latest config. On a request error or a parse error it
     * becomes an empty array, so the init loop still runs, just zero times.
     */
    private JSONArray providers;
    /**
     * Maps channel names to simple class names and is filled once by initMap in the constructor.
     */
    private HashMap<String, String> mapSdks;
    /**
     * Released once the config request has finished, whether it succeeded or failed.
     */
    private CountDownLatch initDataCountDownLatch;
    /**
     * Released only when length reaches 0.
     */
    private CountDownLatch initSdkCountDownLatch;
    /**
     * Becomes true when any channel reports success during the current init.
     */
    private boolean hasSuccess;
    private boolean isIniting;
    /**
     * Holds the config passed to the latest init() and is null before that. getSdkConfig and
     * reportBiLog both read it.
     */
    private SdkConfig sdkConfig;
    /**
     * Holds the provider name taken from the config's splash section. It is compared with equals
     * against each provider name in the init callbacks.
     */
    private String splashProvider;

    /**
     * Both latches start at 1. init() renews them, and the success flag and splash provider, so a
     * repeated init() waits for its own config and SDK results.
     */
    private ThirdSDKManager() {
        sdks = new ArrayList<>();
        mapSdks = new HashMap<>();
        initDataCountDownLatch = new CountDownLatch(1);
        initSdkCountDownLatch = new CountDownLatch(1);
        hasSuccess = false;
        isIniting = false;
        initMap();
    }

    public static ThirdSDKManager getInstance() {
        return mInstance;
    }

    /**
     * MultiDex is installed before any SDK class is looked up by reflection. An instance is then
     * attempted for every known platform type.
     */
    public void onAttachBaseContext(Context context, Application application) {
        mContext = context;
        MultiDex.install(mContext);
        // Every known channel is attempted here, whichever providers the server lists later in
        // init.
        for (String platformType : mapSdks.keySet()) {
            attach(context, platformType, application);
        }
    }

    /**
     * Returns null until onAttachBaseContext has stored the context.
     */
    public Context getContext() {
        return mContext;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * Reset to false at the start of every init(), so it reflects only the latest run.
     */
    public boolean isInitSuccess() {
        return hasSuccess;
    }

    /**
     * True from the start of init() until the worker thread has reported the overall result.
     */
    public boolean isIniting() {
        return isIniting;
    }

    /**
     * 0 means unset, so the default of 6000 ms is used.
     */
    public long getInitTimeout() {
        if (initTimeout == 0) {
            initTimeout = 6 * 1000;
        }
        return initTimeout;
    }

    /**
     * 0 means unset, so the default of 10000 ms is used.
     */
    public long getLoadTimeout() {
        if (loadTimeout == 0) {
            loadTimeout = 10 * 1000;
        }
        return loadTimeout;
    }

    /**
     * Config values are in seconds and stored in milliseconds; for example, initTimeout 8 becomes
     * 8000. A missing key or a parse error resets the value to 0, which the getters treat as
     * unset.
     */
    private void setTimeout(JSONObject configData) {
        try {
            if (configData.has("initTimeout")) {
                // A value that cannot be read as a number throws. For example, initTimeout 5 with
                // loadTimeout "x" first sets initTimeout to 5000 ms, then the catch resets both
                // values to 0.
                initTimeout = TimeUnit.SECONDS.toMillis(configData.getLong("initTimeout"));
            } else {
                initTimeout = 0;
            }
            if (configData.has("loadTimeout")) {
                loadTimeout = TimeUnit.SECONDS.toMillis(configData.getLong("loadTimeout"));
            } else {
                loadTimeout = 0;
            }
            SDKLog.i("Third SDK Manager initTimeout: " + initTimeout);
            SDKLog.i("Third SDK Manager loadTimeout: " + loadTimeout);
        } catch (JSONException e) {
            initTimeout = 0;
            loadTimeout = 0;
            e.printStackTrace();
        }
    }

    /**
     * Keys are channel names and values are simple class names in this package. createSdk
     * instantiates them by reflection.
     */
    private void initMap() {
        // Each entry produces one attach attempt in onAttachBaseContext. A class that cannot be
        // found is only logged and skipped, so an entry whose class is not in the build creates no
        // instance.
        mapSdks.put(AlriTraChannel.BAIDU.getChannel(), "BdAdsSDK");
        mapSdks.put(AlriTraChannel.GUANGDIANTONG.getChannel(), "GdtSDK");
        mapSdks.put(AlriTraChannel.CHUANSANJIA.getChannel(), "PangolinSDK");
        mapSdks.put(AlriTraChannel.ADMOB.getChannel(), "AdmobSDK");
        mapSdks.put(AlriTraChannel.FACEBOOK.getChannel(), "AudNetSDK");
        mapSdks.put(AlriTraChannel.IRONSOURCE.getChannel(), "ISourceSDK");
        mapSdks.put(AlriTraChannel.OPPO.getChannel(), "OppoSDK");
        mapSdks.put(AlriTraChannel.VIVO.getChannel(), "VivoSDK");
        mapSdks.put(AlriTraChannel.HUAWEI.getChannel(), "HuaWeiSDK");
        mapSdks.put(AlriTraChannel.APPLOVIN.getChannel(), "ApplovinSDK");
        mapSdks.put(AlriTraChannel.UNITY.getChannel(), "UnitySDK");
        mapSdks.put(AlriTraChannel.VUNGLE.getChannel(), "VungleSDK");
        mapSdks.put(AlriTraChannel.UNION4399.getChannel(), "Union4399SDK");
        mapSdks.put(AlriTraChannel.MYTARGET.getChannel(), "MyTargetSDK");
        mapSdks.put(AlriTraChannel.CHARTBOOST.getChannel(), "ChartBoostSDK");
        mapSdks.put(AlriTraChannel.MINTEGRAL.getChannel(), "MintegralSDK");
        mapSdks.put(AlriTraChannel.SIGMOB.getChannel(), "SigMobSDK");
        mapSdks.put(AlriTraChannel.INMOBI.getChannel(), "InmobiSDK");
    }


    /**
     * Creates the instance for one channel and passes it the application, then the context. A
     * channel whose class cannot be created gets no attach call.
     */
    private void attach(Context context, final String platformType, Application application) {
        SDK sdk = createSdk(platformType);
        if (sdk != null) {
            sdk.onAttachBaseContext(application, context);
        }
    }

    /**
     * Only SDKs created during onAttachBaseContext are notified, so that call must come first.
     */
    public void onApplicationCreate(Application application) {
        for (SDK sdk : sdks) {
            sdk.onApplicationCreate(application);
        }
    }

    /**
     * Returns null when the class cannot be loaded or instantiated, and only logs the failure.
     * Only created instances are added to sdks, so later lifecycle calls reach just those.
     */
    private SDK createSdk(final String platformType) {
        SDK sdk = null;
        // Callers here pass only keys of mapSdks, so classStr is never null on this path.
        String classStr = mapSdks.get(platformType);
        try {
            // The class name is built from this package plus the mapped simple name and needs a
            // public no-arg constructor.
            sdk = (SDK) Class.forName("com.ads.tuyooads.thirdSDK." + classStr).newInstance();
        } catch (Exception e) {
            // A missing class, a missing public no-arg constructor, and a class that does not
            // implement SDK (a ClassCastException) are all caught here and leave sdk null.
            SDKLog.i("attachBaseContext====>" + e);
        }
        if (sdk != null) {
            // Each call appends a new instance and nothing removes older ones, so a repeated
            // onAttachBaseContext leaves several instances per channel, and all of them receive
            // later callbacks.
            sdks.add(sdk);
            SDKLog.i("create sdk ==>type:[" + platformType + "]\tname:[" + classStr + "]");
        } else {
            SDKLog.i("don't find sdk  ==>type:[" + platformType + "]\tname:[" + classStr + "]");
        }

        return sdk;
    }

    /**
     * Instances receive the call in the order they were created. That order follows the HashMap
     * key order of mapSdks, so no order among SDKs can be relied on.
     */
    public void onActivityCreate(Activity activity) {
        for (SDK sdk : sdks) {
            sdk.onActivityCreate(activity);
        }
    }

    /**
     * Start, resume, pause, stop and destroy are dispatched through the ActivityLifes registry,
     * not the sdks list used for create.
     */
    public void onActivityStart(Activity activity) {
        // Only listeners registered with ActivityLifes receive start. An SDK that did not register
        // for it is skipped.
        for (ActivityLife.onStart onStart : ActivityLifes.get().getStart()) {
            onStart.onActivityStart(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        for (ActivityLife.onResume onResume : ActivityLifes.get().getResume()) {
            onResume.onActivityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (ActivityLife.onPause onPause : ActivityLifes.get().getPause()) {
            onPause.onActivityPause(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        for (ActivityLife.onStop onStop : ActivityLifes.get().getStop()) {
            onStop.onActivityStop(activity);
        }
    }

    public void onActivityDestroy(Activity activity) {
        for (ActivityLife.onDestroy destroy : ActivityLifes.get().getDestroy()) {
            destroy.onActivityDestroy(activity);
        }
    }

    /**
     * Returns at once. The overall success or failure reaches listener from the worker thread,
     * while the splash callbacks run on whichever thread the SDK or the timer uses to report.
     */
    public void init(final SdkConfig sdkConfig, final InitListener listener) {
        // Stays true until the worker thread reports the result, whether success, failure or
        // exception.
        isIniting = true;
        // Must be assigned before reportBiLog() is first called, because that method reads
        // sdkConfig.
        this.sdkConfig = sdkConfig;
        initDataCountDownLatch = new CountDownLatch(1);
        initSdkCountDownLatch = new CountDownLatch(1);
        hasSuccess = false;
        splashProvider = null;
        // The config-init event is posted on the caller's thread before the worker starts.
        reportBiLog().post(ADBoxEventEnum.ADBOX_EVENT_CONFIG_INIT);

        // The server URL must be set before requestInitConfig is issued on the worker thread.
        EasyHttpManager.newInstance().init(sdkConfig.getAdboxServerUrl());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper so the request and timers created here have
                // one to post to. Looper.loop at the end keeps the thread alive processing
                // messages after init has been reported.
                Looper.prepare();
                // The response handlers below assign the timeouts, providers and splashProvider,
                // then release initDataCountDownLatch, which this same thread waits on further
                // down.
                EasyHttpManager.newInstance().requestInitConfig(ThirdSDKManager.this.sdkConfig).excute(new SimpleResponse<String>() {
                    @Override
                    public void onSuccess(String response) {
                        SDKLog.i("Third SDK Manager get init config success ==>" + response);
                        try {
                            JSONObject objectData = new JSONObject(response);
                            // The timeouts are applied first, so the timers started after the
                            // latch use this config's initTimeout.
                            setTimeout(objectData);
                            // providers is required. Without it getJSONArray throws and the catch
                            // substitutes an empty array, so init ends as failed.
                            providers = objectData.getJSONArray("providers");
                            // The splash object is passed to AdboxManager even when it is null or
                            // has no providers.
                            AdboxManager.getInstance().setSplashData(objectData.optJSONObject("splash"));
                            if (objectData.optJSONObject("splash") != null && objectData.optJSONObject("splash").has("providers")) {
                                JSONArray splashArray = objectData.optJSONObject("splash").getJSONArray("providers");
                                // Only the first entry of splash.providers is kept. Only that
                                // provider's init result fires the splash callbacks below. An
                                // empty array names no splash provider.
                                if (splashArray.length() > 0) {
                                    splashProvider = splashArray.getJSONObject(0).getString("provider");
                                }
                            }
                            reportBiLog().post(ADBoxEventEnum.ADBOX_EVENT_CONFIG_SUCCESS);
                            // The latch is released only after every field above has been
                            // assigned, so the loop never reads a partly filled config.
                            initDataCountDownLatch.countDown();
                        } catch (JSONException e) {
                            // Values assigned before the failing line, such as the timeouts and
                            // the splash data, keep their new values. Only providers is reset
                            // here.
                            providers = new JSONArray();
                            initDataCountDownLatch.countDown();
                            reportBiLog().post(ADBoxEventEnum.ADBOX_EVENT_CONFIG_FAIL);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Here the timeouts keep their previous values and splashProvider stays
                        // null, so neither splash callback fires during this run.
                        providers = new JSONArray();
                        SDKLog.i("Third SDK Manager get init config failed ==> error msg:" + e.getMessage());
                        initDataCountDownLatch.countDown();
                        reportBiLog().post(ADBoxEventEnum.ADBOX_EVENT_CONFIG_FAIL);
                    }
                });
                try {
                    // Both onSuccess and onError count this latch down. On config error providers
                    // is replaced by an empty array, so the loop below runs zero times.
                    initDataCountDownLatch.await();
                    // length counts providers whose init has not finished yet. Every provider
                    // lowers it exactly once: unknown channel, no AdSdk, success, failure or
                    // timeout. When it reaches 0, initSdkCountDownLatch is released. For example,
                    // 3 providers with 1 unknown leave 2 to wait for.
                    length = providers.length();
                    for (int i = 0; i < providers.length(); i++) {
                        // provider is required on every entry. A missing key throws and ends the
                        // whole init through the outer catch.
                        String provider = providers.getJSONObject(i).getString("provider");
                        SDKLog.i("Third SDK Manager get init provider === >>>" + provider);
                        // params is required. If it is missing, getJSONObject throws, the
                        // remaining providers are skipped, and the outer catch reports the whole
                        // init as failed with code 100000.
                        JSONObject params = providers.getJSONObject(i).getJSONObject("params");
                        // appKey is read from the provider entry itself, but appId is read from
                        // its params. Both stay empty strings when absent.
                        String appKey = "";
                        String appId = "";
                        if (providers.getJSONObject(i).has("appKey")) {
                            appKey = providers.getJSONObject(i).getString("appKey");
                        }
                        if (params.has("appId")) {
                            appId = params.getString("appId");
                        }
                        // Returns null for a provider name AdboxManager does not recognise, which
                        // leads to the skip branch below.
                        final AlriTraChannel channel = AdboxManager.getInstance().getChannelByProvider(provider);
                        // A provider with no matching channel counts as finished. If it is the
                        // last pending one, the wait is released.
                        if (channel == null) {
                            length--;
                            if (length > 0) {
                                SDKLog.i("Third SDK Manager------>>>> init channel success not countDown: length: " + length);
                            } else {
                                SDKLog.i("Third SDK Manager------>>>> init channel success countDown: length: " + length);
                                initSdkCountDownLatch.countDown();
                            }
                            continue;
                        }
                        // A channel with no registered AdSdk is also counted as finished without
                        // any init attempt.
                        final AdSdk adSdk = AdSdks.get().getSDK(channel.getChannel());
                        SDKLog.i("Third SDK Manager get init sdk === >>>" + adSdk);
                        if (adSdk != null) {
                            // Each provider gets its own config, holding the activity current at
                            // this moment and the debug and test flags of the SdkConfig given to
                            // init.
                            final ProviderConfig pConfig = new ProviderConfig.Builder()
                                .withAppId(appId)
                                .withAppKey(appKey)
                                .withDebug(ThirdSDKManager.this.sdkConfig.isDebug())
                                .withTest(ThirdSDKManager.this.sdkConfig.getTest())
                                .withActivity(AdboxManager.getInstance().getActivity())
                                .build();
                            reportBiLog().withBIString("provider", provider)
                                .withBIString("channelAppId", pConfig.getAppId())
                                .post(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT);
                            // A new timer is created for each provider, so the listener's guard
                            // reads the status of this provider's timer only.
                            final ADBoxTimer adBoxTimer = new ADBoxTimer();
                            adBoxTimer.setTimeoutStatus(channel, false);
                            final HInitListener hInitListener = new HInitListener() {
                                @Override
                                public void onInitializationSuccess(AlriTraChannel channel) {
                                    // Only a callback arriving while the timer's status for this
                                    // channel is still false is counted. That status is set to
                                    // false just before the timer is created, so a late callback
                                    // after this point does not lower length a second time.
                                    if (!adBoxTimer.getTimeoutStatus(channel)) {
                                        SDKLog.i("Third SDK Manager------>>>> init channel success: " + channel.getChannel());
                                        // The timer is cancelled before counting, so the armed
                                        // timeout does not report this channel again as a failure.
                                        adBoxTimer.cancelAdTimer();
                                        SDKLog.i("Third SDK Manager init onInitializationSuccess " + channel.getChannel());
                                        // The InitQueue records which channels are ready for later
                                        // ad requests.
                                        InitQueue.getInstance().addInitSuccessChannel(channel);
                                        // One successful channel is enough to mark the whole AdBox
                                        // init as successful.
                                        hasSuccess = true;
                                        length--;
                                        if (length > 0) {
                                            SDKLog.i("Third SDK Manager------>>>> init channel success not countDown: " + channel.getChannel() + " length: " + length);
                                        } else {
                                            SDKLog.i("Third SDK Manager------>>>> init channel success countDown: " + channel.getChannel() + " length: " + length);
                                            initSdkCountDownLatch.countDown();
                                        }
                                        reportBiLog().withBIString("provider", provider)
                                            .withBIString("channelAppId", pConfig.getAppId())
                                            .post(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_SUCCESS);

                                        // TextUtils.isEmpty treats a null splashProvider (no
                                        // splash section, or a config error) the same as an empty
                                        // name, so no splash callback fires.
                                        if (!TextUtils.isEmpty(splashProvider) && splashProvider.equals(provider)) {
                                            listener.onSplashChannelInitializationSuccess();
                                            reportBiLog().withBIString("adType", "splash").withBIString("provider", provider).post(ADBoxEventEnum.ADBOX_EVENT_SPLASH_PLATFORM_SUCCESS);
                                        }
                                    } else {
                                        SDKLog.i("Third SDK Manager init already init finish, no more onInitializationSuccess " + channel.getChannel());
                                    }
                                }

                                @Override
                                public void onInitializationFailed(int errCode, String errMsg, AlriTraChannel channel) {
                                    // Same guard as the success path. A timeout arrives here too,
                                    // so success, failure and timeout together must lower length
                                    // only once per channel.
                                    if (!adBoxTimer.getTimeoutStatus(channel)) {
                                        SDKLog.i("Third SDK Manager------>>>> init channel failed: " + channel.getChannel());
                                        // The failure path also cancels the timer. When the timer
                                        // itself fired, this call comes from within its own
                                        // callback.
                                        adBoxTimer.cancelAdTimer();
                                        SDKLog.i("Third SDK Manager init onInitializationFailed " + channel.getChannel());
                                        // Failed and timed-out channels are both recorded here, so
                                        // the InitQueue cannot tell the two apart.
                                        InitQueue.getInstance().addInitFailedChannel(channel);
                                        reportBiLog().withBIString("provider", provider)
                                            .withBIString("channelAppId", pConfig.getAppId())
                                            .withBIString("errCode", String.valueOf(errCode))
                                            .withBIString("errMsg", errMsg).post(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_FAIL);
                                        length--;
                                        if (length > 0) {
                                            SDKLog.i("Third SDK Manager------>>>> init channel failed not countDown: " + channel.getChannel() + " length: " + length);
                                        } else {
                                            SDKLog.i("Third SDK Manager------>>>> init channel failed countDown: " + channel.getChannel() + " length: " + length);
                                            initSdkCountDownLatch.countDown();
                                        }
                                        // A splash provider that fails, including by timeout,
                                        // fires the splash failure callback, yet the overall
                                        // result can still be success through another channel.
                                        if (!TextUtils.isEmpty(splashProvider) && splashProvider.equals(provider)) {
                                            listener.onSplashChannelInitializationFailed();
                                            reportBiLog().withBIString("adType", "splash").withBIString("provider", provider)
                                                .withBIString("errCode", String.valueOf(errCode)).withBIString("errMsg", errMsg).post(ADBoxEventEnum.ADBOX_EVENT_SPLASH_PLATFORM_FAIL);
                                        }
                                    } else {
                                        SDKLog.i("Third SDK Manager init already init finish, no more onInitializationFailed " + channel.getChannel());
                                    }

                                }
                            };
                            // The timer is armed before initSdk is called. An SDK that never calls
                            // back is still counted after getInitTimeout() milliseconds, so the
                            // wait below cannot hang on it.
                            adBoxTimer.createAdTimer(getInitTimeout(), new ADBoxTimerListener() {
                                @Override
                                public void onTimeOut() {
                                    SDKLog.i("Third SDK Manager------>>>> init channel timeout: " + channel.getChannel());
                                    SDKLog.i("Third SDK Manager init sdk timeout , channel : " + channel.getChannel());
                                    // A timeout is reported as an ordinary init failure with code
                                    // 100009. It goes through the same listener, so it is counted
                                    // and logged like any other failure.
                                    hInitListener.onInitializationFailed(100009, "Init sdk time out.", channel);
                                }
                            });
                            SDKLog.i("Third SDK Manager add timer : " + adBoxTimer + " channel : " + channel.getChannel());
                            SDKLog.i("Third SDK Manager------>>>> init channel start: " + channel.getChannel());
                            // A synchronous callback from initSdk lowers length before the next
                            // entry is read. For example, with 2 providers that both answer at
                            // once, length goes 2, 1, 0 and the latch is released before the await
                            // is reached.
                            adSdk.initSdk(pConfig, hInitListener);
                        } else {
                            length--;
                            if (length > 0) {
                                SDKLog.i("Third SDK Manager------>>>> init channel no sdk: " + channel.getChannel() + " length: " + length);
                            } else {
                                SDKLog.i("Third SDK Manager------>>>> init channel no sdk countDown: " + channel.getChannel() + " length: " + length);
                                initSdkCountDownLatch.countDown();
                            }
                            SDKLog.i("Third SDK Manager don't find sdk channel ==> " + channel.getChannel());
                        }
                    }
                    // With zero providers nothing would ever count down, so the wait is skipped.
                    // hasSuccess then stays false and init is reported as failed.
                    if (providers.length() > 0) {
                        SDKLog.i("Third SDK Manager------>>>>await");
                        // If the last callback has already counted down, await returns at once.
                        // Otherwise the worker sleeps until the final callback or timeout, on any
                        // thread, releases it.
                        initSdkCountDownLatch.await();
                    }
                    SDKLog.i("Third SDK Manager------>>>> init AdBox length: " + length);
                    // AdBox init counts as a success if at least one channel succeeded, even when
                    // others failed or timed out.
                    if (hasSuccess) {
                        // isIniting is cleared before the listener is called, so isIniting()
                        // already reads false inside that callback.
                        isIniting = false;
                        SDKLog.i("Third SDK Manager------>>>> init AdBox success");
                        SDKLog.i("Third SDK Manager init AdBox success");
                        listener.onInitializationSuccess();
                        reportBiLog().post(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_SUCCESS);
                    } else {
                        isIniting = false;
                        SDKLog.i("Third SDK Manager------>>>> init AdBox failed");
                        SDKLog.i("Third SDK Manager init AdBox failed");
                        listener.onInitializationFailed();
                        // Code 100010 marks the case where no channel succeeded. Code 100000 marks
                        // an exception, and 100009 a single channel's timeout.
                        reportBiLog().withBIString("errCode", String.valueOf(100010)).withBIString("errMsg", "Init AdBox failed.").post(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_FAIL);
                    }
                } catch (Exception e) {
                    // This catch handles a missing provider or params key, an interrupted await
                    // and any other exception before the result is reported. Providers already
                    // started keep running, and their callbacks can still arrive afterwards.
                    isIniting = false;
                    SDKLog.i("Third SDK Manager init AdBox failed with Exception: " + e.getMessage());
                    listener.onInitializationFailed();
                    reportBiLog().withBIString("errCode", String.valueOf(100000)).withBIString("errMsg", e.getMessage()).post(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_FAIL);
                    e.printStackTrace();
                }
                // Blocks this thread in the message loop. Nothing after this call runs until the
                // loop is quit.
                Looper.loop();
            }
        }).start();
    }


    /**
     * Builds a new event on every call. Callers add their own fields with withBIString and then
     * call post.
     */
    private ReportBIEvent reportBiLog() {
        // Every event carries the adid and server URL, so sdkConfig and AdboxManager's config must
        // already be set.
        return ReportBIEvent.Builder().withBIString("adid", AdboxManager.getInstance().getConfig().getAdid()).withBIString("adboxServer", sdkConfig.getAdboxServerUrl());
    }
}
