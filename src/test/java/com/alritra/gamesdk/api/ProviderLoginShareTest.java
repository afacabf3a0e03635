package com.alritra.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.event.data.VkShareData;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.vk.api.sdk.VK;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** Facebook, Google and VK through SDKAPI: sign-in by the activity result, the server, bind, share. */
@RunWith(RobolectricTestRunner.class)
public class ProviderLoginShareTest {
    private static final String[][] PROVIDERS = {{"hwvk", "vk:"}, {"hwFacebook", "fb:fb"}, {"hwGoogle", "google:g"}};
    private static StandInServer server;
    private final SDKAPI sdk = SDKAPI.getIns();
    private Activity activity;
    private final List<AtomicInteger> loginAnswers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(18726);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        sdk.onAttachBaseContext(app, app);
        sdk.onApplicationCreate(app);
        sdk.init(null, 126, "client", "http://127.0.0.1:18726/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onActivityCreate(activity);
        sdk.logout();
        giveAccounts(7);
    }

    /** The accounts that the providers' sign-ins answer with: fb<n>, g<n> and VK user n; null: none. */
    private static void giveAccounts(Integer n) {
        LoginManager.setStandInAccount(n == null ? null : "fb" + n, "fb-token");
        GoogleSignIn.setStandInAccount(n == null ? null : new GoogleSignInAccount("g" + n, "g@x.org", "G", null, "g-id-token"));
        VK.setStandInAccount(n, "vk-token");
        VK.logout();
    }

    /** The provider's activity was started for its result; its result comes back as the activity forwards it. */
    private void finishProviderActivity() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        AloneSdk.getActInjector().onResult(activity, started.requestCode, Activity.RESULT_OK, new Intent());
    }

    private Object[] login(String type, boolean throughActivity) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        AtomicInteger answers = new AtomicInteger();
        loginAnswers.add(answers);
        sdk.loginByType(type, (code, msg) -> {
            answers.incrementAndGet();
            answer.compareAndSet(null, new Object[]{code, msg});
        });
        if (throughActivity) finishProviderActivity();
        return SDKAPITest.await(answer);
    }

    private IdentityInfo snsInfo(String type) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        sdk.getSnsInfo(type, (code, sns, msg) -> answer.set(new Object[]{code, sns}));
        finishProviderActivity();
        assertEquals(0, SDKAPITest.await(answer)[0]);
        return (IdentityInfo) answer.get()[1];
    }

    private static JSONObject result(Object[] answer) throws Exception {
        assertEquals(String.valueOf(answer[1]), 0, answer[0]);
        return new JSONObject((String) answer[1]).getJSONObject("result");
    }

    @Test
    public void eachProviderLogsInThroughItsActivityResultAndTheServer() throws Exception {
        for (String[] p : PROVIDERS) {
            JSONObject user = result(login(p[0], true));
            StandInServer.User known = server.users.get(user.getInt("userId"));
            assertEquals(p[1] + 7, known.sns.get(0));
            assertEquals(known.token, user.getString("token"));
            sdk.logout();
            assertEquals(known.userId, result(login(p[0], true)).getInt("userId"));
            sdk.logout();
        }
        // The later sign-ins' results reach every provider; none answers an earlier login again.
        for (AtomicInteger answers : loginAnswers) assertEquals(1, answers.get());
    }

    @Test
    public void cancelledSignInsAnswerCancelAndGoogleItsFailure() throws Exception {
        giveAccounts(null);
        assertEquals(-1, login("hwFacebook", true)[0]);
        assertEquals(-1, login("hwvk", true)[0]);
        // Google reports every unfinished sign-in as its login failure.
        Object[] google = login("hwGoogle", true);
        assertEquals(1, google[0]);
        assertEquals("登录失败", google[1]);
    }

    @Test
    public void getSnsInfoAnswersTheProvidersIdentity() throws Exception {
        IdentityInfo fb = snsInfo("facebook");
        assertEquals("fb7", fb.indentity);
        assertEquals("fb-token", fb.ids.get("snsToken"));
        IdentityInfo google = snsInfo("google");
        assertEquals("g7", google.indentity);
        assertEquals("g-id-token", google.ids.get("snsToken"));
        IdentityInfo vk = snsInfo("vk");
        assertEquals("7", vk.indentity);
        assertEquals("vk-token", vk.ids.get("access_token"));
    }

    @Test
    public void aThirdAccountBindsToTheUserAndThenLogsInAsIt() throws Exception {
        String userId = String.valueOf(result(login("guest", false)).getInt("userId"));
        sdk.logout();
        giveAccounts(8);
        for (String[] p : PROVIDERS) {
            IdentityInfo sns = snsInfo(p[0]);
            AtomicReference<String> check = new AtomicReference<>();
            sdk.checkSnsInfo(sns, (code, msg) -> check.set(code + msg));
            assertEquals(0, new JSONObject(SDKAPITest.await(check).substring(1)).getInt("code"));

            AtomicReference<Object[]> bound = new AtomicReference<>();
            sdk.bindBySnsId(sns, userId, (code, msg) -> bound.set(new Object[]{code, msg}));
            assertEquals(userId, result(SDKAPITest.await(bound)).getString("userId"));

            AtomicReference<Object[]> login = new AtomicReference<>();
            sdk.loginBySnsInfo(sns, (code, msg) -> login.set(new Object[]{code, msg}));
            assertEquals(userId, result(SDKAPITest.await(login)).getString("userId"));
            sdk.logout();
        }
    }

    @Test
    public void aVkLoginFromTheCachedTokenIsTheSameUserAsAFreshOne() throws Exception {
        int fresh = result(login("hwvk", true)).getInt("userId");
        int cached = result(login("vk", false)).getInt("userId");
        assertEquals(fresh, cached);
        assertNull("no VK activity for the cached login", shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aVkTokenThatTheServerRefusesFailsTheLoginAndEndsTheVkSession() throws Exception {
        VK.setStandInAccount(9, "");
        Object[] refused = login("hwvk", true);
        assertEquals(1, refused[0]);
        assertEquals("vk_authorization_failed", refused[1]);
        assertFalse(VK.isLoggedIn());
    }

    @Test
    public void linkSharesThroughTheShareTopicsAnswerSuccessOrTheProvidersFailure() throws Exception {
        AtomicReference<String> vk = new AtomicReference<>();
        VkShareData data = new VkShareData();
        data.setMessage("Play with me");
        data.setAttachments("https://example.org/invite");
        data.setCallback((code, msg) -> vk.set(String.valueOf(code)));
        EventBus.publish("VK_SHARE_ENTITY", data);
        finishProviderActivity(); // no VK session yet: the share signs in first
        assertEquals("0", SDKAPITest.await(vk));
        assertEquals("https://example.org/invite", VK.wallPosts().get(VK.wallPosts().size() - 1).get("attachments"));
        vk.set(null);
        VK.failNextCall(214, "Access to adding post denied");
        EventBus.publish("VK_SHARE_ENTITY", data);
        assertEquals("1", SDKAPITest.await(vk));

        AtomicReference<String> fb = new AtomicReference<>();
        FacebookShareData.FacebookShareMessageContent content = new FacebookShareData.FacebookShareMessageContent("Play");
        content.setActivity(activity);
        content.setChannelData(FacebookShareData.FBShareConstants.LINK_URI, Uri.parse("https://example.org/invite"));
        content.setShareResultCallback(new FacebookShareData.ShareResultCallback() {
            public void onShareSuccess(FacebookShareData d) {
                fb.set("done");
            }

            public void onShareFail(FacebookShareData d, String code, String msg) {
                fb.set("failed " + code);
            }
        });
        EventBus.publish("FB_SHARE_ENTITY", content);
        assertEquals("done", SDKAPITest.await(fb));
        fb.set(null);
        ShareDialog.failNextShare("network down");
        EventBus.publish("FB_SHARE_ENTITY", content);
        assertTrue(SDKAPITest.await(fb), fb.get().startsWith("failed"));
    }
}
