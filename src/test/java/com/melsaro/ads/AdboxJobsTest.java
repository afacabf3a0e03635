/*
 * Robolectric tests that drive the ad box through script-style JSON commands on a DeviceHost. They
 * check the answers sent back, the requests the local server received, and listener calls on the
 * ad library. Networks are tried in an order where admob comes before unity. Switches on
 * MobileAds, UnityAds and Vungle make a network report no fill, a show error or a skip. Each test
 * starts from reset static ad state, and later answers are compared after skipping init's answers
 * by index.
 */
package com.melsaro.ads;

import static org.junit.Assert.assertEquals;

import com.ads.tuyooads.TYAdSdk;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.InternalAdConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.channel.reward.RewardedVideo;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import devicerun.DeviceHost;

/** The ad jobs, sent as the scripts send them. */
@RunWith(RobolectricTestRunner.class)
public class AdboxJobsTest {
    /**
     * The adid 126 is what the server's init request must carry and what status slot ids end with.
     */
    private static final String INIT = "{\"cmd\":\"initAdbox\",\"adid\":\"126\",\"policyid\":\"1\"}";
    /**
     * The eventId daily_bonus is the param of a failed show and the custom_videoPoint of the
     * reward report.
     */
    private static final String SHOW = "{\"cmd\":\"showRewardVideo\",\"gameId\":\"126\",\"userId\":\"10001\","
            + "\"eventId\":\"daily_bonus\",\"age\":25,\"sex\":1}";
    /**
     * The trailing space is the separator ads() puts between a command and its empty param.
     */
    private static final String START = "load_reward_video_start_ret ";
    private static final String LOADED = "load_reward_video_success_ret ";

    private static String status(boolean ready, String provider) {
        // An empty provider means no video is ready and gives an empty slot id; "admob" gives
        // "admob-rewarded-126".
        String slot = provider.isEmpty() ? "" : provider + "-rewarded-126";
        return "get_reward_video_status_ret {\"status\":" + ready + ",\"provider\":\"" + provider + "\",\"slotId\":\"" + slot + "\"}";
    }

    /** The ad answers that reached the script side, each as "cmd param". */
    private static List<String> ads(DeviceHost host) throws Exception {
        List<String> found = new ArrayList<>();
        for (String a : host.answers("_video_")) {
            // Each answer is taken as a call with one JSON argument. The text after the first '('
            // up to but not including the last character is parsed, so an answer must end in ')'.
            JSONObject answer = new JSONObject(a.substring(a.indexOf('(') + 1, a.length() - 1));
            found.add(answer.getString("cmd") + " " + answer.getString("param"));
        }
        return found;
    }

    /** The events of a rewarded video made on the library as the app sets it up: the provider loaded, then each call. */
    private static RewardedVideo video(android.app.Activity activity, List<String> events) {
        RewardedVideo video = new RewardedVideo(activity);
        video.setADListener(new RewardedVideosListener() {
            @Override
            public void onRewardedVideoLoadSuccess(AdBoxAd ad) {
                // The provider name comes first in the list, so a test can tell which network
                // filled.
                events.add(ad.getProvider());
            }

            @Override
            public void onRewardedVideoStarted() {
                events.add("started");
            }

            @Override
            public void onRewardedVideoCompleted(String reward) {
                events.add("reward");
            }

            @Override
            public void onRewardedVideoClosed() {
                events.add("closed");
            }

            @Override
            public void onRewardedVideoPlaybackError() {
                events.add("error");
            }
        });
        return video;
    }

    /** A network adapter's listener that records the name of each call. */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Method names lose their onInternalInterstitial or onInternalRewardedVideo prefix, so
            // onInternalRewardedVideoLoadSuccess is recorded as LoadSuccess.
            calls.add(method.getName().replaceFirst("^onInternal(Interstitial|RewardedVideo)", ""));
            // Every call returns null, which works only while the listener methods return void or
            // an object; a primitive return would fail on unboxing.
            return null;
        }));
    }

    /** As in a new process, before and after each test: the ad box not set up yet, every network filling. */
    @Before
    @After
    public void newProcess() throws Exception {
        // _isInited is private and static, so it is reached by reflection; left set, it would
        // carry into the next test.
        Field inited = AdboxHelper.class.getDeclaredField("_isInited");
        inited.setAccessible(true);
        inited.set(null, false);
        AdboxHelper.ready = false;
        // Resetting after as well as before leaves every switch off, whatever order the tests run
        // in.
        MobileAds.setStandInNoFill(false);
        MobileAds.setStandInShowError(false);
        UnityAds.setStandInNoFill(false);
        UnityAds.setStandInSkip(false);
        Vungle.setStandInNoFill(false);
    }

    @Test
    public void initLoadsAVideoAndStatusReportsIt() throws Exception {
        try (DeviceHost host = DeviceHost.start()) {
            host.run(INIT);
            host.run("{\"cmd\":\"getAdsStatus\"}");
            // Init itself answers start, loaded and a ready status; the explicit getAdsStatus adds
            // the second ready status.
            assertEquals(List.of(START, LOADED, status(true, "admob"), status(true, "admob")), ads(host));
            assertEquals("126", host.server.requestsTo("api/adbox/1.6/init").get(0).get("adid"));
            assertEquals("1", host.server.requestsTo("api/adbox/1.6/load").get(0).get("unitId"));
        }
    }

    @Test
    public void showRewardsThenLoadsTheNext() throws Exception {
        try (DeviceHost host = DeviceHost.start()) {
            // initSdk sets the login url to the local server, where the reward report is then
            // looked for.
            host.run("{\"cmd\":\"initSdk\",\"loginUrl\":\"http://127.0.0.1:18726/\"}");
            host.run(INIT);
            host.run(SHOW);
            List<String> ads = ads(host);
            // Index 3 skips init's start, loaded and status answers. The shown video leaves
            // nothing ready and the reward comes before the close. The next load starts before the
            // close and ends after it.
            assertEquals(List.of("show_reward_video_success_ret ", status(false, ""), "show_reward_video_onreward_ret ",
                    START, "show_reward_video_close_ret ", LOADED, status(true, "admob")), ads.subList(3, ads.size()));
            // One reward report carries the show's userId, gameId and event point; eventId there
            // is "123", not the show's eventId.
            assertEquals(List.of(Map.of("dynamicUserId", "10001", "custom_gameid", "126",
                    "custom_videoPoint", "daily_bonus", "eventId", "123")),
                    host.server.requestsTo("v3/game/videoAds/get").stream().map(r -> r.params).collect(Collectors.toList()));
            // Two loads: the one from init and the one after the show.
            assertEquals(2, host.server.requestsTo("api/adbox/1.6/load").size());
        }
    }

    @Test
    public void noFillFailsAndIsTriedAgainOnTheNextNetwork() throws Exception {
        MobileAds.setStandInNoFill(true);
        UnityAds.setStandInNoFill(true);
        Vungle.setStandInNoFill(true);
        try (DeviceHost host = DeviceHost.start()) {
            host.run(INIT);
            host.run(SHOW);
            // With every network empty, init's load fails and the show fails at once, naming the
            // event point.
            assertEquals(List.of(START, "load_reward_video_failed_ret ", "show_reward_video_failed_ret daily_bonus"), ads(host));
            // the load is tried again 25 s later; admob still has no fill
            UnityAds.setStandInNoFill(false);
            Vungle.setStandInNoFill(false);
            // Real time passes here, so this test takes over 25 seconds before settle is called.
            Thread.sleep(25000);
            host.settle();
            List<String> ads = ads(host);
            // admob, still empty, yields to unity, the next network tried.
            assertEquals(List.of(START, LOADED, status(true, "unity")), ads.subList(3, ads.size()));
        }
    }

    @Test
    public void aShowErrorFromTheNetworkFails() throws Exception {
        try (DeviceHost host = DeviceHost.start()) {
            host.run(INIT);
            // on the library as the app set it up: through the script, a show error starts a reload 25 s later
            List<String> events = Collections.synchronizedList(new ArrayList<>());
            RewardedVideo video = video(host.game, events);
            video.loadAd(new AdConfig.Builder().withUnitId("1").build());
            host.settle();
            MobileAds.setStandInShowError(true);
            video.showAd();
            host.settle();
            // After the error no started, reward or closed event arrives.
            assertEquals(List.of("admob", "error"), events);
        }
    }

    @Test
    public void aSkippedVideoEarnsNoReward() throws Exception {
        // With admob empty the video comes from unity, which is set to skip.
        MobileAds.setStandInNoFill(true);
        UnityAds.setStandInSkip(true);
        try (DeviceHost host = DeviceHost.start()) {
            host.run("{\"cmd\":\"initSdk\",\"loginUrl\":\"http://127.0.0.1:18726/\"}");
            host.run(INIT);
            host.run(SHOW);
            List<String> ads = ads(host);
            // Unlike a rewarded show there is no onreward answer, and the next load starts before
            // the close.
            assertEquals(List.of("show_reward_video_success_ret ", status(false, ""), START, "show_reward_video_close_ret ",
                    LOADED, status(true, "unity")), ads.subList(3, ads.size()));
            // No reward report reaches the server for a skipped video.
            assertEquals(0, host.server.requestsTo("v3/game/videoAds/get").size());
        }
    }

    @Test
    public void aSplashSectionThatNamesNoProviderStillStartsTheNetworks() throws Exception {
        try (DeviceHost host = DeviceHost.start()) {
            // The server's splash section names no provider; init must still load from admob.
            host.server.setAdSplashEmpty();
            host.run(INIT);
            assertEquals(List.of(START, LOADED, status(true, "admob")), ads(host));
        }
    }

    @Test
    public void anInitAfterAFailedOneWaitsForItsOwnConfig() throws Exception {
        try (DeviceHost host = DeviceHost.start()) {
            // on the library as the app set it up: through the script, a failed init is tried again 30 s later
            List<String> results = Collections.synchronizedList(new ArrayList<>());
            InitListener listener = new InitListener() {
                @Override
                public void onInitializationSuccess() {
                    results.add("success");
                }

                @Override
                public void onInitializationFailed() {
                    results.add("failed");
                }

                @Override
                public void onSplashChannelInitializationSuccess() {
                }

                @Override
                public void onSplashChannelInitializationFailed() {
                }
            };
            // An empty adid first, then 126. The results must be exactly one failure then one
            // success, so the first init reports no late success and the second waits for its own
            // config.
            for (String adid : List.of("", "126")) {
                SdkConfig config = new SdkConfig.Builder().withAdid(adid).withAdboxServerUrl("http://127.0.0.1:18726/")
                        .withBiServerUrl("https://bi.example").build();
                TYAdSdk.getInstance().init(host.game, config, listener);
                host.settle();
            }
            assertEquals(List.of("failed", "success"), results);
        }
    }

    @Test
    public void aFailedLoadOfALoadedSlotLeavesItsShowNotReady() throws Exception {
        try (DeviceHost host = DeviceHost.start()) {
            host.run(INIT);
            List<String> first = Collections.synchronizedList(new ArrayList<>());
            List<String> second = Collections.synchronizedList(new ArrayList<>());
            RewardedVideo loaded = video(host.game, first);
            loaded.loadAd(new AdConfig.Builder().withUnitId("1").build());
            host.settle();
            // another load of the same admob slot finds no fill and goes on to unity
            MobileAds.setStandInNoFill(true);
            video(host.game, second).loadAd(new AdConfig.Builder().withUnitId("1").build());
            host.settle();
            // The first video, loaded from admob earlier, now fails to show: the failed load on
            // the same slot left it not ready.
            loaded.showAd();
            host.settle();
            assertEquals(List.of("admob", "error"), first);
            assertEquals(List.of("unity"), second);
        }
    }

    @Test
    public void anAdLoadedWhileAnotherIsOnScreenIsKeptWhenThatOneCloses() throws Exception {
        try (DeviceHost host = DeviceHost.start()) {
            host.run(INIT);
            // These steps call the admob channel's AdSdk directly, below RewardedVideo and the
            // script.
            AdSdk admob = AdSdks.get().getSDK(AlriTraChannel.ADMOB.getChannel());
            AdConfig config = new AdConfig.Builder().withUnitId("2").build();
            InternalAdConfig interstitialSlot = new InternalAdConfig.Builder().withSlotId("admob-interstitial-126").build();
            List<String> interstitial = Collections.synchronizedList(new ArrayList<>());
            InternalInterstitialListener listener = recorder(InternalInterstitialListener.class, interstitial);
            admob.interstitialLoad(host.game, config, interstitialSlot, listener);
            host.settle();
            // the next ad is asked for, then this one shown: the next one loads while this one is on screen
            admob.interstitialLoad(host.game, config, interstitialSlot, listener);
            // No settle between the load and the show, so the second load is still in flight while
            // the first ad displays.
            admob.interstitialShow();
            host.settle();
            admob.interstitialShow();
            host.settle();
            // Both loads succeed and each show plays one ad through to its close: the ad loaded
            // during the first display is not dropped when that one closes.
            assertEquals(List.of("LoadSuccess", "LoadSuccess", "DisplayStarted", "Closed", "DisplayStarted", "Closed"), interstitial);

            InternalAdConfig rewardedSlot = new InternalAdConfig.Builder().withSlotId("admob-rewarded-126").build();
            List<String> first = Collections.synchronizedList(new ArrayList<>());
            List<String> second = Collections.synchronizedList(new ArrayList<>());
            admob.rewardedVideoLoad(host.game, config, rewardedSlot, recorder(InternalRewardedVideosListener.class, first));
            host.settle();
            admob.rewardedVideoLoad(host.game, config, rewardedSlot, recorder(InternalRewardedVideosListener.class, second));
            admob.rewardedVideoShow();
            host.settle();
            admob.rewardedVideoShow();
            host.settle();
            // The same sequence for each listener shows the second rewarded ad was kept and
            // reported to its own listener, not the first's.
            List<String> played = List.of("LoadSuccess", "DisplayStarted", "DisplayCompleted", "Rewarded", "Closed");
            assertEquals(played, first);
            assertEquals(played, second);
        }
    }
}
