/*
 * Reaches FrameworkHelper the way the scripts do, through host.run lines of the form name [JSON
 * arguments], and checks each return value or the Android effect seen through Robolectric's
 * shadows. Results that come back later arrive as answers such as onClickedAlertButton(2), read
 * with host.answers, often after host.settle(). Lines starting with @ act as the user or the
 * device, for example pressing a dialog button or putting text on the clipboard.
 */
package com.melsaro.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Process;
import android.os.Vibrator;

import com.alritra.doudizhu.main.R;
import com.melsaro.libs.sdk.ScriptJobs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The FrameworkHelper calls that the scripts make, each from its entry on the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkHelperTest extends ScriptJobs {

    @Test
    public void files() throws Exception {
        String dir = host.run("getWritablePath [true]") + "/saves";
        assertEquals(true, host.run("createDir [\"" + dir + "\"]"));
        // createFile also makes the missing slot directory, which listSubFiles then finds as the
        // only entry.
        assertEquals(true, host.run("createFile [\"" + dir + "/slot/1.dat\"]"));
        assertArrayEquals(new String[]{"slot"}, (String[]) host.run("listSubFiles [\"" + dir + "\"]"));
        // Removes the directory together with the file inside it.
        assertEquals(true, host.run("deleteFile [\"" + dir + "\"]"));
        assertFalse(new File(dir).exists());
        assertTrue(((String) host.run("readFromResource [\"client_config/client_config.json\"]")).contains("backUrlList"));
        assertTrue((Double) host.run("getAvailableCapacity [false]") > 0);
        // no bundled archives: no extra search path
        assertEquals("", host.run("getResourcesSearchPath []"));
    }

    @Test
    public void systemInfo() throws Exception {
        JSONObject info = new JSONObject((String) host.run("gatherStaticSysInfo []"));
        assertEquals(126, info.getInt("game_id"));
        assertEquals("false", info.getString("schemeID"));
        assertEquals(100, new JSONObject((String) host.run("gatherRealTimeSysInfo []")).getInt("batteryLevel"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512L << 20 is 512 × 1048576 = 536870912 bytes, and getFreeMem answers 512, so it reports
        // megabytes as a Long.
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(512L, host.run("getFreeMem []"));
        assertEquals("com.eapoker.durak.international", host.run("GetPackageNameOrBundleId []"));
        assertEquals(R.drawable.icon, host.run("getPackageInnerRes [\"icon\"]"));
        assertEquals(true, host.run("isRawApkExist []"));
        // in front for more than 2 s
        host.run("setIsForeGround [true]");
        // The flag turns true only after it has been set for more than two seconds. Thread.sleep
        // waits in real time, and 2100 ms leaves a margin over that threshold.
        assertEquals(false, host.run("isForeGround []"));
        Thread.sleep(2100);
        assertEquals(true, host.run("isForeGround []"));
    }

    @Test
    public void alertAnswersTheButton() throws Exception {
        // The arguments are a title, a message and three button labels. The empty second label
        // leaves the negative button hidden, and pressing Later answers 2, its index among the
        // labels when Yes is 0.
        host.run("showAlert [\"Exit?\", \"Leave the table\", \"Yes\", \"\", \"Later\"]");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the table", shadowOf(dialog).getMessage());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        host.run("@dialog Later");
        assertEquals(List.of("onClickedAlertButton(2)"), host.answers("onClickedAlertButton"));
    }

    @Test
    public void vibrate() throws Exception {
        // The pattern is space-separated milliseconds parsed into the long array. -1 is the repeat
        // index, which in Vibrator's API means the pattern plays once.
        host.run("vibrate [\"0 200 100 200\", -1]");
        Vibrator v = (Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 200, 100, 200}, shadowOf(v).getPattern());
        host.run("cancelVibrate []");
        assertTrue(shadowOf(v).isCancelled());
    }

    @Test
    public void clipboard() throws Exception {
        host.run("@clipboard ROOM-42");
        host.run("getDataFromClipboard []");
        assertEquals(List.of("onFinishGetDataFromClipboard(ROOM-42)"), host.answers("Clipboard"));
    }

    @Test
    public void changeViewMode() throws Exception {
        host.run("changeViewMode [1]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.game.getRequestedOrientation());
        // the phone turns
        Configuration turned = new Configuration(host.game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        host.gameController.configurationChange(turned);
        host.settle();
        assertEquals(List.of("onChangeViewMode(1)"), host.answers("onChangeViewMode"));
    }

    @Test
    public void apkUpdate() throws Exception {
        String installed = host.game.getApplicationInfo().sourceDir;
        File apk = new File(host.game.getFilesDir(), "update.apk");
        // the same as the installed APK: deleted, not installed
        Files.copy(new File(installed).toPath(), apk.toPath());
        host.run("installAPK [\"" + apk + "\"]");
        assertFalse(apk.exists());
        assertTrue(host.started.isEmpty());
        // another build of this app: the installer
        Files.copy(new File(installed).toPath(), apk.toPath());
        File old = new File(host.game.getFilesDir(), "old.apk");
        Files.write(old.toPath(), new byte[]{1});
        // Points the installed source at a one-byte old.apk, so the copied update no longer
        // matches it and counts as another build.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).applicationInfo.sourceDir = old.getPath();
        assertEquals("application/vnd.android.package-archive", run("installAPK [\"" + apk + "\"]").getType());
        // A missing file and an empty second argument give no answer. Only the existing file with
        // 0123 answers, naming the installed source, the update and the argument in that order.
        host.run("patchAndInstallAPK [\"" + apk + ".none\", \"0123\"]");
        host.run("patchAndInstallAPK [\"" + apk + "\", \"\"]");
        host.run("patchAndInstallAPK [\"" + apk + "\", \"0123\"]");
        assertEquals(List.of("onPatchAndInstallAPK(" + old + ", " + apk + ", 0123)"), host.answers("onPatchAndInstallAPK"));
    }

    @Test
    public void browserPhoneRestart() throws Exception {
        assertEquals("http://127.0.0.1:18726/app.apk", run("downLoadAppByBrowser [\"http://127.0.0.1:18726/app.apk\"]").getDataString());
        Intent dial = run("CallTelephone [\"+70001112233\"]");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+70001112233", dial.getDataString());
        Intent restart = run("restartApp []");
        assertEquals(EnterActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // restartApp also kills this process; ShadowProcess records the kill instead of ending the
        // test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void networkChange() throws Exception {
        // The framework is marked loaded before the broadcast, and exactly one answer follows the
        // single connectivity change.
        host.run("enableFrameworkLoaded []");
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(host.app.getPackageName()));
        host.settle();
        assertEquals(List.of("onNetworkStateChanged(true, false)"), host.answers("onNetworkStateChanged"));
    }

    @Test
    public void audioStreamsAndScriptEncoding() throws Exception {
        host.run("setMaxSimultaneousStreams [9]");
        assertEquals(9, host.run("getMaxSimultaneousStreams []"));
        String secret = (String) host.run("callNicaiEncode [\"{\\\"score\\\":120}\"]");
        assertFalse(secret.contains("score"));
        // The encoded text goes between quotes in the JSON array without escaping, so this round
        // trip also shows it holds no quote or backslash.
        assertEquals("{\"score\":120}", host.run("callNicaiDecode [\"" + secret + "\"]"));
    }
}
