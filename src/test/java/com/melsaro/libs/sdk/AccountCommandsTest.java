/*
 * Robolectric tests that send login, bind, logout, share and url commands as script JSON through
 * ScriptJobs' host. They check the named answers, the local server's users and requests, and the
 * VK and Facebook share state. answer(name, n) picks the n-th answer of that name, counted from 1.
 */
package com.melsaro.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.vk.api.sdk.VK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Stream;

import standin.StandInServer;

/** The account commands, sent as the scripts send them. */
@RunWith(RobolectricTestRunner.class)
public class AccountCommandsTest extends ScriptJobs {
    private static final String VK_LOGIN = "{\"cmd\":\"login\",\"sdk\":\"vk\"}";

    /** The server's user of the n-th login_success_ret. */
    private StandInServer.User user(int n) throws Exception {
        // n counts login_success_ret answers from 1; the userId in that answer keys the server's
        // user table.
        return host.server.users.get(answer("login_success_ret", n).getInt("userId"));
    }

    @Test
    public void guestLoginIsTheDevicesUserAndAnotherTypeLogsOutFirst() throws Exception {
        host.run(GUEST);
        JSONObject ok = answer("login_success_ret", 1);
        StandInServer.User guest = user(1);
        assertEquals(guest.token, ok.getString("token"));
        // A guest's user name is "Guest" followed by its numeric user id.
        assertEquals("Guest" + guest.userId, ok.getString("userName"));
        host.run(GUEST);
        assertEquals(guest, user(2));
        // The second guest login asks createGuest again yet gets the same server user, the
        // device's.
        assertEquals(2, host.server.requestsTo("open/v5/user/createGuest").size());

        signIn(VK_LOGIN, "vk 30 vk-token", -1);
        // Signing in with VK logs the guest out on the server first.
        assertFalse(guest.online);
        assertTrue(user(3).online);
    }

    @Test
    public void loginWithEachProviderAnswersTheUserOrTheCancelOrTheFailure() throws Exception {
        String[] sdks = {"facebook", "google", "vk"};
        for (int i = 0; i < 3; i++) {
            signIn("{\"cmd\":\"login\",\"sdk\":\"" + sdks[i] + "\"}", sdks[i] + " 31 " + sdks[i] + "-token", -1);
            assertEquals(user(i + 1).token, answer("login_success_ret", i + 1).getString("token"));
        }
        // With code 0, facebook and VK answer login_cancel_ret, counted below as 2, while google
        // with code 0 answers login_failed_ret.
        signIn("{\"cmd\":\"login\",\"sdk\":\"facebook\"}", "facebook", 0);
        signIn(VK_LOGIN, "vk", 0);
        assertEquals(2, host.answers("login_cancel_ret").size());
        signIn("{\"cmd\":\"login\",\"sdk\":\"google\"}", "google", 0);
        assertEquals("登录失败", answer("login_failed_ret", 1).getString("info"));
    }

    @Test
    public void vkLogsInFromItsCachedTokenAndARefusedTokenEndsTheSession() throws Exception {
        signIn(VK_LOGIN, "vk 36 vk-token", -1);
        StandInServer.User fresh = user(1);
        int started = host.started.size();
        host.run(VK_LOGIN);
        assertEquals(fresh, user(2));
        // The cached VK token serves the second login: the same user, and nothing new in
        // host.started.
        assertEquals(started, host.started.size());

        host.run("{\"cmd\":\"logoutAccount\"}");
        signIn(VK_LOGIN, "vk 37", -1);
        // A VK sign-in with no token fails with vk_authorization_failed and leaves VK logged out.
        assertEquals("vk_authorization_failed", answer("login_failed_ret", 1).getString("info"));
        assertFalse(VK.isLoggedIn());

        // a share's VK sign-in answers the share alone: its token is not cached for the next login
        signIn("{\"cmd\":\"shareUrl\",\"type\":\"vk\",\"title\":\"t\",\"desc\":\"d\",\"content\":\"c\",\"url\":\"u\"}", "vk 38 vk-token", -1);
        assertEquals(1, host.answers("shareUrl_success_ret").size());
        assertNotNull(run(VK_LOGIN));
    }

    @Test
    public void identityThenBindOfAThirdAccountToTheUser() throws Exception {
        signIn("{\"cmd\":\"getIdentity\",\"sdk\":\"vk\"}", "vk 32 vk-token", -1);
        assertEquals(0, answer("identity_result", 1).getInt("code"));

        // getIdentity answers identity_result, not login_success_ret, so the bind's answer is
        // number 2 after guest()'s number 1.
        String userId = guest();
        signIn("{\"cmd\":\"zyy_bindThirdSdk\",\"type\":\"facebook\",\"userId\":\"" + userId + "\"}", "facebook 32 fb-token", -1);
        JSONObject bound = answer("login_success_ret", 2);
        assertEquals(userId, bound.getString("userId"));
        // isRegist is compared as the string "true".
        assertEquals("true", bound.getString("isRegist"));
        // the bound account logs in as its user
        signIn("{\"cmd\":\"login\",\"sdk\":\"facebook\"}", "facebook 32 fb-token", -1);
        assertEquals(userId, answer("login_success_ret", 3).getString("userId"));
    }

    @Test
    public void logoutAndExitEndTheLogin() throws Exception {
        signIn(VK_LOGIN, "vk 35 vk-token", -1);
        StandInServer.User vk = user(1);
        host.run("{\"cmd\":\"logoutAccount\"}");
        assertEquals(1, host.answers("login_out_ret").size());
        // Logout takes both the server user and the VK session offline.
        assertFalse(vk.online || VK.isLoggedIn());

        host.run(GUEST);
        StandInServer.User guest = user(2);
        int answers = host.answers().size();
        host.run("{\"cmd\":\"ask_sdk_exit_ornot\",\"sdk\":\"guest\"}");
        assertFalse(guest.online);
        host.run("{\"cmd\":\"sdkShutDown\",\"sdkName\":\"guest\"}");
        // Neither the exit question nor the shutdown adds any answer.
        assertEquals(answers, host.answers().size());
    }

    @Test
    public void loginTypesAreTheRegisteredOnes() throws Exception {
        String[] types = new Gson().fromJson((String) host.run("getLoginTypes []"), String[].class);
        // Sorted before comparing, so the order getLoginTypes returns does not matter.
        assertEquals(List.of("facebook", "google", "guest", "vk"), Stream.of(types).sorted().toList());
    }

    @Test
    public void updateUrlAndInitSdkMoveLaterRequests() throws Exception {
        host.run("{\"cmd\":\"updateUrl\",\"url\":\"http://127.0.0.1:18726/v9\"}");
        host.run(GUEST);
        // The updated url is a base that the request path is joined to, so the guest login fails
        // on v9/open/v5/user/createGuest.
        assertTrue(answer("login_failed_ret", 1).getString("info").contains("no such path: v9/open/v5/user/createGuest"));
        host.run("{\"cmd\":\"initSdk\",\"loginUrl\":\"http://127.0.0.1:18726/\"}");
        // initSdk's loginUrl replaces that base, and a guest login works again.
        guest();
    }

    @Test
    public void shareUrlAnswersSuccessOrFailure() throws Exception {
        String share = "{\"cmd\":\"shareUrl\",\"type\":\"%s\",\"title\":\"Join me\",\"desc\":\"d\",\"content\":\"c\",\"url\":\"https://example.org/t\"}";
        signIn(String.format(share, "vk"), "vk 33 vk-token", -1);
        // The wall post's message is the share's title.
        assertEquals("Join me", VK.wallPosts().get(VK.wallPosts().size() - 1).get("message"));
        // a later activity result, another provider's sign-in, brings no second answer for the share
        signIn("{\"cmd\":\"login\",\"sdk\":\"google\"}", "google 34 google-token", -1);
        VK.failNextCall(214, "Access to adding post denied");
        host.run(String.format(share, "vk"));
        host.run(String.format(share, "facebook"));
        ShareDialog.failNextShare("network down");
        // a link share without a url fails and shows no dialog, so the next share meets the failure
        host.run(String.format(share, "facebook").replace("https://example.org/t", ""));
        host.run(String.format(share, "facebook"));
        // Successes: the first VK share and the facebook share before failNextShare. Failures: the
        // VK share after failNextCall, the share without a url, and the facebook share that meets
        // the queued failure.
        assertEquals(2, host.answers("shareUrl_success_ret").size());
        assertEquals(3, host.answers("shareUrl_failed_ret").size());
    }
}
