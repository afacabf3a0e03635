package com.ads.tuyooads.channel.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ads.tuyooads.AdBoxTestSupport;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.queue.InitQueue;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private static StandInServer server;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private RewardedVideo video;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(18726);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("success", AdBoxTestSupport.init(activity));
        video = new RewardedVideo(activity);
        video.setADListener(new RewardedVideosListener() {
            @Override
            public void onRewardedVideoLoadSuccess(AdBoxAd ad) {
                events.add("loaded:" + ad.getProvider() + ":" + ad.getSlotId());
            }

            @Override
            public void onRewardedVideoLoadFailure(String message, int errorCode) {
                events.add("failed:" + errorCode);
            }

            @Override
            public void onRewardedVideoStarted() {
                events.add("started");
            }

            @Override
            public void onRewardedVideoPlaybackError() {
                events.add("error");
            }

            @Override
            public void onRewardedVideoCompleted(String reward) {
                events.add("reward");
            }

            @Override
            public void onRewardedVideoClosed() {
                events.add("closed");
            }
        });
    }

    @After
    public void resetStandIns() {
        MobileAds.setStandInNoFill(false);
        MobileAds.setStandInShowError(false);
        UnityAds.setStandInNoFill(false);
        Vungle.setStandInNoFill(false);
    }

    private void loadAndWait(int count) throws InterruptedException {
        video.loadAd(new AdConfig.Builder().withUnitId("rewardedVideo:149").build());
        AdBoxTestSupport.await(() -> events.size() >= count);
    }

    private void showAndWait(int count) throws InterruptedException {
        video.showAd();
        AdBoxTestSupport.await(() -> events.size() >= count);
    }

    @Test
    public void initStartsTheConfiguredNetworksThenFirstProviderLoadsAndShowsInOrder() throws Exception {
        assertEquals("YOUR_ADBOX_AD_ID", server.requestsTo("api/adbox/1.6/init").get(0).get("adid"));
        ArrayList<AlriTraChannel> started = new ArrayList<>();
        InitQueue.getInstance().getSuccessQueue(started);
        assertTrue(started.contains(AlriTraChannel.ADMOB) && started.contains(AlriTraChannel.UNITY)
                && started.contains(AlriTraChannel.VUNGLE));

        loadAndWait(1);
        assertEquals("rewardedVideo:149", server.requestsTo("api/adbox/1.6/load").get(0).get("unitId"));
        showAndWait(4);
        assertEquals(List.of("loaded:admob:admob-rewarded-126", "started", "reward", "closed"), events);
    }

    @Test
    public void noFillTriesTheNextProviderAndNoneFillingFails() throws Exception {
        MobileAds.setStandInNoFill(true);
        UnityAds.setStandInNoFill(true);
        loadAndWait(1);
        showAndWait(4);
        assertEquals(List.of("loaded:vungle:vungle-rewarded-126", "started", "reward", "closed"), events);

        Vungle.setStandInNoFill(true);
        loadAndWait(5);
        assertEquals("failed:100038", events.get(4));
    }

    @Test
    public void showWithNothingLoadedOrAShowErrorFails() throws Exception {
        showAndWait(1);
        loadAndWait(2);
        MobileAds.setStandInShowError(true);
        showAndWait(3);
        assertEquals(List.of("error", "loaded:admob:admob-rewarded-126", "error"), events);
    }
}
