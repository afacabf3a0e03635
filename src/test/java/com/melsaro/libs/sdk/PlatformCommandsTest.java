/*
 * Sends the remaining platform commands as the scripts send them and checks what each leaves
 * behind: the activity it starts, the answer it returns, the log lines the tracking calls write,
 * the push flag or the splash view. Other apps exist only as activities registered with intent
 * filters through PicturesTest.install, and ScriptJobs.run hands back the first activity a line
 * starts. The last two tests both expect no answers, and they tell malformed commands from
 * recognised but silent ones by the unknown-command log line.
 */
package com.melsaro.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.melsaro.main.FrameworkHelper;
import com.melsaro.main.PicturesTest;
import com.melsaro.main.StartTest;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/** The platform commands, each sent as the scripts send it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCommandsTest extends ScriptJobs {

    @Test
    public void otherApps() throws Exception {
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity makes this package count as installed. The second package is never
        // registered, so its check answers installed:false.
        PicturesTest.install("com.vkontakte.android", main);
        Intent app = run("{\"cmd\":\"open_third_app\",\"packageName\":\"com.vkontakte.android\",\"scheme\":\"vk\",\"appCode\":3}");
        assertEquals("com.vkontakte.android", app.getComponent().getPackageName());
        run("{\"cmd\":\"third_app_install_or_not\",\"packageName\":\"com.facebook.katana\",\"scheme\":\"fb\",\"appCode\":4}");
        String ret = host.answers("third_app_install_ret").get(0);
        assertTrue(ret, ret.contains("\"packageName\":\"com.facebook.katana\"") && ret.contains("\"installed\":false"));
        // The bracketed form calls the named method directly with a JSON array of arguments, and
        // run returns that method's value instead of an answer.
        assertEquals(true, host.run("isThirdAppInstalledSync [\"com.vkontakte.android\"]"));
    }

    @Test
    public void marketMailShare() throws Exception {
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        PicturesTest.install("com.android.vending", market);
        assertEquals("market://details?id=com.eapoker.durak.international", run("{\"cmd\":\"openMarket\"}").getDataString());

        Intent mail = run("{\"cmd\":\"sendMail\",\"to\":\"help@127.0.0.1\",\"subject\":\"Bug\",\"body\":\"Cards froze\"}");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@127.0.0.1", mail.getDataString());
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Cards froze", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Writes a real 8x8 PNG so the share command hands on a file that exists.
        File pic = new File(host.app.getFilesDir(), "win.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // shareWithSystem takes one string argument that is itself JSON, so its quotes are escaped
        // twice: once inside the JSON array and once more for the Java literal.
        Intent image = run("shareWithSystem [\"{\\\"package\\\":\\\"com.vkontakte.android\\\",\\\"title\\\":\\\"I won\\\",\\\"imgpath\\\":\\\"" + pic + "\\\"}\"]");
        assertEquals(Intent.ACTION_SEND, image.getAction());
        // The stream is a URI whose path ends in /images/win.png, not the file's own path under
        // the files directory.
        assertTrue(image.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/images/win.png"));
        Intent text = run("{\"cmd\":\"SystemShare\",\"type\":\"vk\",\"content\":\"Join me\"}");
        assertEquals("text/plain", text.getType());
        assertEquals("Join me", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tracking() throws Exception {
        // Cleared first, so StartTest.log() holds only what these four commands write.
        ShadowLog.clear();
        run("{\"cmd\":\"trackLoginEvent\",\"userId\":\"10077\"}");
        run("{\"cmd\":\"trackBuyEvent\",\"price\":\"0.99\",\"unit\":\"USD\"}");
        // pars is a JSON object sent as a string; its keys become the event's bundle entries, as
        // table=7 shows.
        run("{\"cmd\":\"SendFireBaseEvent\",\"eventID\":\"table_join\",\"pars\":\"{\\\"table\\\":\\\"7\\\"}\"}");
        run("{\"cmd\":\"setPushStatus\",\"val\":true}");
        String log = StartTest.log();
        assertTrue(log, log.contains("AppsFlyerLib: logEvent af_login {af_customer_user_id=10077}"));
        assertTrue(log.contains("CrashReport: userId 10077"));
        assertTrue(log.contains("AppsFlyerLib: logEvent af_purchase") && log.contains("af_revenue=0.99"));
        assertTrue(log.contains("FirebaseAnalytics: logEvent table_join Bundle[{table=7}]"));
        assertEquals(true, FrameworkHelper.getPushStatus());
    }

    @Test
    public void hideSplash() throws Exception {
        assertTrue(host.splash() != null);
        run("{\"cmd\":\"hideSplashView\"}");
        assertNull(host.splash());
    }

    @Test
    public void mistakesAnswerNothing() throws Exception {
        Cocos2dxHelper.clearAnswers();
        ShadowLog.clear();
        // host.started may already hold activities from the app's start, so counts are compared
        // before and after instead of expecting an empty list.
        int started = host.started.size();
        run("{\"param\":1}");
        run("{\"cmd\":\"noSuchCommand\"}");
        // sendMail without a to field starts nothing, unlike the full command in marketMailShare.
        run("{\"cmd\":\"sendMail\",\"subject\":\"no address\"}");
        run("{\"cmd\":\"addLocalNotification\",\"pushVal\":\"{}\"}");
        // Called directly rather than through run, so host.settle() lets anything it queued finish
        // before the checks.
        FrameworkHelper.callSDKFunction("not json");
        host.settle();
        assertTrue(host.answers().isEmpty());
        assertEquals(started, host.started.size());
        // The unknown cmd is named in the log; emptyByDesignAnswerNothing checks that this same
        // line is absent for commands that are recognised.
        assertTrue(StartTest.log().contains("have not the cmd key:noSuchCommand"));
    }

    @Test
    public void emptyByDesignAnswerNothing() throws Exception {
        Cocos2dxHelper.clearAnswers();
        ShadowLog.clear();
        run("{\"cmd\":\"getLocaleLanguage\"}");
        run("{\"cmd\":\"setLocaleLanguage\",\"language\":\"ru\"}");
        run("{\"cmd\":\"setUserCountry\"}");
        assertTrue(host.answers().isEmpty());
        // No unknown-command line means these three commands are recognised, and answering nothing
        // is their normal outcome.
        assertFalse(StartTest.log().contains("have not the cmd key"));
    }
}
