/*
 * Chooses which outcome a wrapper call reports. randomTest reads the SDK config from
 * ThirdSDKManager and calls exactly one of the listener's three methods, synchronously on the
 * caller's thread.
 */
package com.ads.tuyooads.utils;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;

import java.util.Random;

/**
 * Fault injection for the wrappers: with the SDK config's random test on, each call takes the
 * normal, error or timeout branch at random; otherwise always the normal one.
 */
public class ADBoxRandomTest {
    private static final Random RANDOM = new Random();

    public interface ADBoxRandomTestListener {
        void onNormal();

        void onError();

        void onTimeout();
    }

    public static void randomTest(ADBoxRandomTestListener listener) {
        SdkConfig config = ThirdSDKManager.getInstance().getSdkConfig();
        // A config that is not loaded yet counts as random test off.
        if (config == null || !config.getRandomTest()) {
            listener.onNormal();
            return;
        }
        // nextInt(3) gives 0, 1 or 2, each about a third of the time: 0 is normal, 1 is error and
        // 2 is timeout.
        int branch = RANDOM.nextInt(3);
        if (branch == 0) {
            listener.onNormal();
        } else if (branch == 1) {
            listener.onError();
        } else {
            listener.onTimeout();
        }
    }
}
