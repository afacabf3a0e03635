package com.melsaro.libs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.share.widget.ShareDialog;
import com.vk.api.sdk.VK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import devicerun.DeviceHost;

/** Facebook, Google and VK login, identity, bind and link share, sent as the scripts send them. */
@RunWith(RobolectricTestRunner.class)
public class ProviderJobsTest {
    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
        VK.logout();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The last answer with cmd, as JSON. */
    private JSONObject last(String cmd) throws Exception {
        List<String> found = host.answers("\"cmd\":\"" + cmd + "\"");
        assertTrue("no " + cmd + " in " + host.answers(), !found.isEmpty());
        String answer = found.get(found.size() - 1);
        return new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1));
    }

    private void signIn(String line, String account, int result) throws Exception {
        host.run("@account " + account);
        host.run(line);
        host.run("@result " + result);
    }

    @Test
    public void loginWithEachProviderAnswersTheUserOrTheCancelOrTheFailure() throws Exception {
        for (String sdk : new String[]{"facebook", "google", "vk"}) {
            signIn("{\"cmd\":\"login\",\"sdk\":\"" + sdk + "\"}", sdk + " 31 " + sdk + "-token", -1);
            JSONObject ok = last("login_success_ret");
            assertEquals(host.server.users.get(ok.getInt("userId")).token, ok.getString("token"));
        }
        signIn("{\"cmd\":\"login\",\"sdk\":\"facebook\"}", "facebook", 0);
        last("login_cancel_ret");
        signIn("{\"cmd\":\"login\",\"sdk\":\"google\"}", "google", 0);
        assertEquals("登录失败", last("login_failed_ret").getString("info"));
    }

    @Test
    public void identityThenBindOfAThirdAccountToTheUser() throws Exception {
        signIn("{\"cmd\":\"getIdentity\",\"sdk\":\"vk\"}", "vk 32 vk-token", -1);
        assertEquals(0, last("identity_result").getInt("code"));

        host.run("{\"cmd\":\"login\",\"sdk\":\"guest\"}");
        String userId = last("login_success_ret").getString("userId");
        signIn("{\"cmd\":\"zyy_bindThirdSdk\",\"type\":\"facebook\",\"userId\":\"" + userId + "\"}", "facebook 32 fb-token", -1);
        JSONObject bound = last("login_success_ret");
        assertEquals(userId, bound.getString("userId"));
        assertEquals("true", bound.getString("isRegist"));
    }

    @Test
    public void shareUrlAnswersSuccessOrFailure() throws Exception {
        String share = "{\"cmd\":\"shareUrl\",\"type\":\"%s\",\"title\":\"Join me\",\"desc\":\"d\",\"content\":\"c\",\"url\":\"https://example.org/t\"}";
        signIn(String.format(share, "vk"), "vk 33 vk-token", -1);
        assertEquals(1, host.answers("shareUrl_success_ret").size());
        assertEquals("Join me", VK.wallPosts().get(VK.wallPosts().size() - 1).get("message"));
        host.run(String.format(share, "facebook"));
        assertEquals(2, host.answers("shareUrl_success_ret").size());
        ShareDialog.failNextShare("network down");
        host.run(String.format(share, "facebook"));
        assertEquals(1, host.answers("shareUrl_failed_ret").size());
    }
}
