/*
 * Wraps a rewarded-video ad SDK behind static methods and reports each ad lifecycle event to the
 * game's script layer through FrameworkHelper.CallJSFuncByEvent. init builds the SDK configuration
 * from SystemInfo. Once the SDK reports success, it creates the single RewardedVideo, attaches a
 * listener and starts the first load. Static fields carry state between callers and the SDK
 * callbacks: the loaded ad's provider and slot, a retry guard, and the values a show saves for the
 * server reward request. The expected sequence is init, a load success, showRewardVideo, then the
 * completed and closed callbacks, after which the reward is reported over HTTP and the next ad is
 * loaded.
 */
package com.melsaro.ads;

import android.app.Activity;
import android.content.Context;

import com.ads.tuyooads.TYAdSdk;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.channel.reward.RewardedVideo;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.melsaro.framework.util.Log;
import com.melsaro.framework.util.SystemInfo;
import com.melsaro.libs.sdk.SDKResponseCallback;
import com.melsaro.main.FrameworkHelper;
import com.alritra.gamesdk.util.SDKLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AdboxHelper {

    private static String TAG = "AdboxHelper";
    /**
     * Set by init and later cast to Activity, both for the SDK init and for RewardedVideo. The
     * failed-init retry timer reuses it.
     */
    private static Context _context;

    private static RewardedVideo rewardedVideo;
    /**
     * True only between a load success and the next video start; showRewardVideo does not show an
     * ad while it is false.
     */
    public static Boolean ready = false;
    public static String adsProvider = "";  // 广告渠道
    public static String adsSlotId = "";    // 子渠道
    /**
     * Set when a failure schedules a delayed reload and cleared when that timer fires, so load
     * failures and playback errors arriving in between do not queue further timers.
     */
    private static Boolean _blockLoad = false;

    /**
     * This field and the two below are copied from showRewardVideo's arguments and sent as query
     * parameters of the reward request when a completed video is closed.
     */
    private static String _custom_videoPoint = "";
    private static String _dynamicUserId = "";
    private static String _gameId = "";

    public static String curAdId = "YOUR_ADBOX_AD_ID";
    public static String curPolicyId = "rewardedVideo:149";
    /**
     * Set only in the initialization success callback, so init calls made before that, including
     * the failure retry, reach the SDK init again.
     */
    private static Boolean _isInited = false;
    /**
     * Holds a user id given before initialization, which the success callback passes to the SDK;
     * calls made after initialization skip it and go to the SDK directly.
     */
    private static String _userId = "";
    /**
     * Cleared when a show is requested and when playback starts, set by the completed callback,
     * and read by the closed callback; a close without a prior completion sends no reward request.
     */
    private static Boolean _isComplete = false;

    // 奖励回调的服务器地址
    public static String serverUrl = "";

    public static Context getContext() {
        return _context;
    }

    /**
     * Returns at once when already initialized. The context must be an Activity, because it is
     * cast for the SDK init and again for RewardedVideo.
     */
    public static void init(Context context) {
        if (_isInited) {
            return;
        }

        Log.i(TAG, "========>>>> init");

        _context = context;

        final String clientId = SystemInfo.getInstance().getClientId();
        final JSONObject adConf = SystemInfo.getInstance().getAdConfig();

        // optString and optBoolean fall back to defaults rather than throwing when the ad config
        // lacks adBoxServer or adBoxDebugModel.
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .withAdid(curAdId)
                .withAdboxServerUrl(adConf.optString("adBoxServer"))
                .withClientId(clientId)
                .withCloudId("YOUR_CLOUD_ID")
                .withGameId("YOUR_GAME_ID")
                .withProjectId("YOUR_PROJECT_ID")
                .withBiServerUrl("https://bi.example")
                .withGAServerUrl(SdkConfig.GAUrl.INTERNATIONAL)
                .withDebug(adConf.optBoolean("adBoxDebugModel"))
                .build();


        TYAdSdk.getInstance().init((Activity) getContext(), sdkConfig, new InitListener() {
            @Override
            public void onInitializationSuccess() {
                Log.i(TAG, "========>>>> onInitializationSuccess");

                _isInited = true;

                // A user id stored before initialization is applied now; setUserId takes the SDK
                // path because _isInited was just set.
                if (!_userId.equals(""))
                    setUserId(_userId);

                // The RewardedVideo and its listener are created only here, so loadRewardVideo and
                // showRewardVideo depend on a successful initialization having run first.
                rewardedVideo = new RewardedVideo((Activity) _context);

                rewardedVideo.setADListener(new RewardedVideosListener() {
                    @Override
                    public void onRewardedVideoLoadSuccess() {
                        SDKLog.i(TAG, "  onRewardedVideoLoadSuccess");
                    }

                    @Override
                    public void onRewardedVideoLoadSuccess(AdBoxAd adBoxAd) {
                        SDKLog.i(TAG, "  onRewardedVideoLoadSuccess");

                        // Marks the ad showable and records which provider and slot filled it,
                        // then the status is pushed to the script side.
                        ready = true;
                        adsProvider = adBoxAd.getProvider();
                        adsSlotId = adBoxAd.getSlotId();

                        FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.load_reward_video_success_ret+"", "");

                        getAdsStatus();
                    }

                    @Override
                    public void onRewardedVideoLoadFailure(String message, int errorCode) {
                        SDKLog.i(TAG, "  onRewardedVideoLoadFailure:" + message + "::" + errorCode);

                        FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.load_reward_video_failed_ret+"", "");

                        // 避免重复load
                        if (_blockLoad)
                            return;
                        _blockLoad = true;

                        // Retries the load after 25 seconds. The task clears _blockLoad before
                        // loading so that, if this load fails too, its failure can schedule the
                        // next retry; it then cancels its Timer so the timer thread ends.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    _blockLoad = false;
                                    loadRewardVideo();
                                    timer.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 25 * 1000L);
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        super.onRewardedVideoStarted();
                        SDKLog.i(TAG, "  onRewardedVideoStarted");

                        // Starting playback consumes the loaded ad, so after reporting the show,
                        // ready, provider and slot are reset and the new status is sent; no new
                        // load starts until the close or a playback error's delayed retry.
                        FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.show_reward_video_success_ret+"", "");

                        // 清除adsProvide避免异常
                        ready = false;
                        adsProvider = "";
                        adsSlotId = "";
                        // Drops any completion left from an earlier video, so only this video's
                        // completed callback can trigger the reward request.
                        _isComplete = false;
                        getAdsStatus();
                    }

                    @Override
                    public void onRewardedVideoPlaybackError() {
                        super.onRewardedVideoPlaybackError();
                        SDKLog.i(TAG, "  onRewardedVideoPlaybackError");

                        // Reports the failed show and retries a load through the same guarded
                        // 25-second timer as a load failure; ready is left as it is.
                        FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.show_reward_video_failed_ret+"", "");

                        // 避免重复load
                        if (_blockLoad)
                            return;
                        _blockLoad = true;

                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    _blockLoad = false;
                                    loadRewardVideo();
                                    timer.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 25 * 1000L);
                    }

                    @Override
                    public void onRewardedVideoClicked() {
                        super.onRewardedVideoClicked();
                        SDKLog.i(TAG, "  onRewardedVideoClicked");
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        super.onRewardedVideoClosed();
                        SDKLog.i(TAG, "  onRewardedVideoClosed");

                        // 播放一次后再进行加载
                        loadRewardVideo();
                        // The load call just above fetches the next ad after every close, whether
                        // or not the video was completed.
                        FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.show_reward_video_close_ret+"", "");
                        // Only a close that follows the completed callback sends the reward
                        // request, using the ids saved by showRewardVideo.
                        if (_isComplete) {
                            try {
                                // serverUrl is joined directly to the path, so it must end with a
                                // slash: a base of "host/" gives "host/v3/game/videoAds/get".
                                String  url = String.format("%sv3/game/videoAds/get", serverUrl);
                                HttpURLConnection connection = null;
                                String  param = "";

                                // Each value is URL-encoded as UTF-8, so ids containing '&', '='
                                // or spaces stay inside their own parameter; eventId is a fixed
                                // value.
                                param = "dynamicUserId=" + URLEncoder.encode(_dynamicUserId,"UTF-8") +
                                        "&custom_gameid=" + URLEncoder.encode(_gameId,"UTF-8") +
                                        "&custom_videoPoint=" + URLEncoder.encode(_custom_videoPoint,"UTF-8") +
                                        // 事件Id
                                        "&eventId=" + URLEncoder.encode("123","UTF-8");

                                String url_full = url + "?" + param;
                                URL obj = new URL(url_full);
                                connection  = (HttpURLConnection)obj.openConnection();
                                connection.setRequestMethod("GET");

                                // getResponseCode sends the request and waits for the answer
                                // inside this callback; any exception, from here to the
                                // disconnect, is caught below and only printed.
                                int responseCode = connection.getResponseCode();

                                // Only a 200 response body is read; its lines are joined without
                                // separators and logged.
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    String line;
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                    StringBuilder response = new StringBuilder();

                                    while ((line = reader.readLine()) != null){
                                        response.append(line);
                                    }
                                    reader.close();
                                    SDKLog.i("Rewarded OK；" + response);
                                }else {
                                    SDKLog.i("Rewarded failed : "+responseCode);
                                }
                                connection.disconnect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onRewardedVideoCompleted(String reward) {
                        super.onRewardedVideoCompleted(reward);
                        SDKLog.i(TAG, "  onRewardedVideoCompleted" + reward);

                        // Marks the video as watched to the end so the following close sends the
                        // reward request; the script side is told of the reward at once.
                        _isComplete = true;
                        FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.show_reward_video_onreward_ret+"", "");

                    }
                });

                // First load after initialization; later loads come from the close, load-failure
                // and playback-error paths.
                loadRewardVideo();
            }

            @Override
            public void onInitializationFailed() {
                SDKLog.i(TAG, "========>>>> onInitializationFailed");

                // 30秒后重试初始化
                Timer timer = new Timer();
                // Retries a failed initialization after 30 seconds with the saved context;
                // _isInited is still false, so init reaches the SDK again.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            init(getContext());
                            timer.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 30 * 1000L);
            }

            @Override
            public void onSplashChannelInitializationFailed() {

            }

            @Override
            public void onSplashChannelInitializationSuccess() {

            }
        });
    }


    /**
     * Tells the script side that loading has started, then asks the SDK for an ad for curPolicyId;
     * the result arrives through the listener's load success or failure callback. Needs
     * rewardedVideo, which exists only after initialization success.
     */
    private static void loadRewardVideo() {
        SDKLog.i(TAG, "  loadRewardVideo");

        FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.load_reward_video_start_ret+"", "");

        AdConfig adConfig = new AdConfig.Builder()
                .withUnitId(curPolicyId)
                .build();

        rewardedVideo.loadAd(adConfig);
    }

    /**
     * Requests playback only when an ad is ready, first saving the ids for the later reward
     * request, and returns ready. When no ad is ready, or showAd throws, the script side gets a
     * failed-show event carrying custom_video_point; the throw case leaves ready unchanged, so
     * that value is what is returned.
     */
    public static Boolean showRewardVideo(String game_id, String dynamic_user_id, String custom_video_point, int age, int sex) {
        if (ready) {
            SDKLog.i(TAG, "========>>>> showRewardVideo");
            try {
                _dynamicUserId = dynamic_user_id;
                _custom_videoPoint = custom_video_point;
                _gameId = game_id;
                // Reset so that a completion from an earlier video cannot trigger this video's
                // reward request.
                _isComplete = false;
                rewardedVideo.showAd();
            } catch (Exception e) {
                FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.show_reward_video_failed_ret+"", custom_video_point);
            }
        } else {
            FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.show_reward_video_failed_ret+"", custom_video_point);
        }

        return ready;
    }

    /**
     * Sends the status as a JSON string, for example {"status":true,"provider":"p","slotId":"s"}
     * after a load success and {"status":false,"provider":"","slotId":""} after playback starts;
     * if building the JSON throws, an empty string is sent.
     */
    public static void getAdsStatus() {

        SDKLog.i(TAG, "========>>>> getAdsStatus");

        String result = "";

        try {
            JSONObject jObj = new JSONObject();
            jObj.put("status", ready);
            jObj.put("provider", adsProvider);  // 广告渠道
            jObj.put("slotId", adsSlotId);      // 子渠道Id
            result = jObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FrameworkHelper.CallJSFuncByEvent(SDKResponseCallback.SDKResponseType.get_reward_video_status_ret+"", result);
    }

    /**
     * Before initialization the id is only stored and later applied by the success callback, so a
     * second early call replaces the stored id; after initialization it goes straight to the SDK.
     */
    public static void setUserId(String userid) {

        SDKLog.i(TAG, "========>>>> setUserId:" + userid);

        if (_isInited) {
            TYAdSdk.getInstance().setUserId(userid);
        } else {
            _userId = userid;
        }
    }

}
