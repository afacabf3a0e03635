package com.ads.tuyooads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Starts the ad library as AdboxHelper does, against the stand-in server, and waits on answers. */
public final class AdBoxTestSupport {
    private AdBoxTestSupport() {
    }

    /** Runs the main looper until done holds; fails after 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** TYAdSdk's lifecycle and init, with AdboxHelper's config; returns "success" or "failed". */
    public static String init(Activity activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TYAdSdk.getInstance().onAttachBaseContext(app, app);
        TYAdSdk.getInstance().onApplicationCreate(app);
        SdkConfig config = new SdkConfig.Builder()
                .withAdid("YOUR_ADBOX_AD_ID")
                .withAdboxServerUrl("http://127.0.0.1:18726/")
                .withClientId("Android_6.60_test")
                .withGameId("YOUR_GAME_ID")
                .withProjectId("YOUR_PROJECT_ID")
                .withGAServerUrl(SdkConfig.GAUrl.INTERNATIONAL)
                .build();
        final String[] result = new String[1];
        TYAdSdk.getInstance().init(activity, config, new InitListener() {
            @Override
            public void onInitializationSuccess() {
                result[0] = "success";
            }

            @Override
            public void onInitializationFailed() {
                result[0] = "failed";
            }

            @Override
            public void onSplashChannelInitializationSuccess() {
            }

            @Override
            public void onSplashChannelInitializationFailed() {
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }
}
