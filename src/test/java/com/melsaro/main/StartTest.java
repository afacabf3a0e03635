/*
 * Robolectric tests that start the app through DeviceHost, as a launcher tap or a link does, and
 * check what reached the engine's script side and what FrameworkHelper reports. Each DeviceHost
 * clears the recorded answers, starts a local server on the config's port, and sets up
 * EnterActivity and then the GameActivity it asks for. Closing the host pauses, stops and destroys
 * the game and then stops the server. The first two tests close it through try-with-resources;
 * lifecycle closes it by hand, after its checks on the destroyed entry.
 */
package com.melsaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.alritra.alonesdk.AloneObservable;
import com.melsaro.framework.util.FileManager;
import com.melsaro.framework.util.SystemInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import devicerun.DeviceHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Everything logged so far, one "tag: message" a line. */
    public static String log() {
        // Reads every android.util.Log call that Robolectric's ShadowLog has kept in this run, so
        // the tests can check log lines by substring.
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            b.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return b.toString();
    }

    @Test
    public void launcherStartsTheGame() throws Exception {
        // a new process: the config has not been read yet
        Field config = SystemInfo.class.getDeclaredField("gameConfigJson_");
        config.setAccessible(true);
        config.set(SystemInfo.getInstance(), null);
        try (DeviceHost host = DeviceHost.start()) {
            String text = FileManager.getInstance().readFileFromAssets("client_config/client_config.json");
            // The expected answer is built from the asset text itself, so editing
            // client_config.json does not break this check.
            assertEquals(List.of("onInitSystemInfo(" + text + ")"), host.answers("onInitSystemInfo"));
            assertTrue(host.splash() != null);
            assertTrue(FrameworkHelper.getGameInited());
            String log = log();
            assertTrue(log.contains("AppsFlyerLib: startTracking"));
            // DeviceHost starts its server on the port of the first backUrlList entry in the same
            // config, so this URL and that config have to agree.
            assertTrue(log.contains("SDKDelegate: loginUrl = http://127.0.0.1:18726/"));
            assertFalse(new JSONObject(FrameworkHelper.gatherStaticSysInfo()).getString("device_id").isEmpty());

            // a second launch while the game runs finishes at once
            assertTrue(host.launch(new Intent(Intent.ACTION_MAIN)).get().isFinishing());
            assertTrue(host.started.isEmpty());
        }
    }

    @Test
    public void startByLinkThenCleaned() throws Exception {
        String link = "eapokerdurak://table?starthost=room7";
        try (DeviceHost host = DeviceHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("extra", "promo"))) {
            // run calls the FrameworkHelper static method of that name by reflection on the GL
            // thread, then settles; this one returns its JSON as a String.
            JSONObject info = new JSONObject((String) host.run("gatherStaticSysInfo []"));
            assertEquals("promo", info.getString("schemeFrom"));
            assertEquals("room7", new JSONObject(info.getString("schemeParams")).getString("starthost"));
            // EnterActivity, the link's only activity, hands it on to the game that it starts
            host.run("getDataFromSchemeUrl [\"starthost\", \"\"]");
            host.run("{\"cmd\":\"cleanPushPars\"}");
            host.run("getDataFromSchemeUrl [\"starthost\", \"\"]");
            // Both calls answer through the same callback: the first with the whole link, the
            // second, after cleanPushPars, with nothing.
            assertEquals(List.of("onFinishGetDataFromScheme(" + link + ")", "onFinishGetDataFromScheme()"), host.answers("FromScheme"));
            info = new JSONObject((String) host.run("gatherStaticSysInfo []"));
            assertEquals("", info.getString("schemeFrom") + info.getString("schemeParams"));
        }
    }

    @Test
    public void lifecycle() throws Exception {
        DeviceHost host = DeviceHost.start();
        host.gameController.pause();
        assertFalse(FrameworkHelper.getIsGameForeGround());
        // The reflective call returns a boxed Boolean, so it is compared with false as an object.
        assertEquals(false, host.run("isForeGround []"));
        host.gameController.resume();
        assertTrue(FrameworkHelper.getIsGameForeGround());

        // the game ends and is launched again; its entry finishes and is gone, and is not kept
        host.gameController.pause().stop().destroy();
        // The game is already destroyed here, so launch does not pause or resume it. If the entry
        // asks for a GameActivity again, that new game replaces gameController.
        ActivityController<EnterActivity> entry = host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        entry.pause().stop().destroy();
        assertEquals(null, EnterActivity.mActivity);
        // only the running game forwards the ad SDK's events, once
        AloneObservable.getObservable().setMessage(new String[]{"onRewardedVideoAdClosed"});
        host.settle();
        assertEquals(1, host.answers("show_reward_video_close_ret").size());
        // close destroys whichever game gameController holds now, after which the framework
        // reports the game as no longer initialised.
        host.close();
        assertFalse(FrameworkHelper.getGameInited());
        assertEquals(null, EnterActivity.mActivity);
    }
}
