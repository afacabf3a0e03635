package com.alritra.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.GuestSDK;
import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.PayType;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKAPITest {
    private static final String SERVER = "http://127.0.0.1:18726/";
    private static StandInServer server;
    private final SDKAPI sdk = SDKAPI.getIns();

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
        sdk.init(null, 126, "client", SERVER);
        sdk.logout();
    }

    /** The answer that reaches callback, driving the main looper until it comes. */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    private Object[] login(String type) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        sdk.loginByType(type, (code, msg) -> answer.set(new Object[]{code, msg}));
        return await(answer);
    }

    @Test
    public void appStartCreatesAndRegistersTheAdaptersThatExist() {
        SDK guest = null;
        for (SDK s : ThirdSDKManager.get().getSdks()) {
            if (s instanceof GuestSDK) guest = s;
        }
        assertSame(guest, LoginSDKs.get().find("guest"));
        assertTrue(sdk.getRegistLoginTypes().contains("guest"));
        assertEquals(LoginSDKs.get().names(), sdk.getRegistLoginTypes());
        assertNotNull(AloneSdk.getConfigs().getLangContent().get("pay_failed"));
    }

    @Test
    public void guestLoginAnswersTheServersUserAndTheSameUserAgain() throws Exception {
        Object[] first = login("hwGuest");
        assertEquals(0, first[0]);
        JSONObject result = new JSONObject((String) first[1]).getJSONObject("result");
        StandInServer.User user = server.users.get(result.getInt("userId"));
        assertEquals(user.token, result.getString("token"));
        assertEquals(0, result.getInt("code"));

        sdk.logout();
        Object[] second = login("guest");
        assertEquals(0, second[0]);
        assertEquals(user.userId, new JSONObject((String) second[1]).getJSONObject("result").getInt("userId"));
    }

    @Test
    public void logoutEndsTheLogin() throws Exception {
        List<Integer> codes = new CopyOnWriteArrayList<>();
        AtomicReference<String> loggedIn = new AtomicReference<>();
        sdk.loginByType("guest", (code, msg) -> {
            codes.add(code);
            loggedIn.compareAndSet(null, msg);
        });
        await(loggedIn);
        String uid = AloneLoginStatus.get().getUid();
        assertFalse(AloneSdk.getAloneApi().getLoginDataSync(false).isEmpty());

        sdk.logout(true);
        assertEquals(Arrays.asList(0, 3), codes);
        assertEquals("", AloneLoginStatus.get().getUid());
        assertEquals("", AloneSdk.getAloneApi().getLoginDataSync(false));
        for (int i = 0; i < 200 && server.users.get(Integer.valueOf(uid)).online; i++) Thread.sleep(10);
        assertFalse(server.users.get(Integer.valueOf(uid)).online);
    }

    /** A provider adapter as the sns ones are: its own identity, the token from the server's sns call. */
    static class TestSnsSDK extends GuestSDK {
        @Override
        public Observable<IdentityInfo> getIdentity(String channel, HashMap<String, String> extras) {
            IdentityInfo info = new IdentityInfo();
            info.type = channel;
            info.snsType = "ts";
            info.indentity = "u1";
            return Observable.just(info);
        }

        @Override
        public Observable<Result<TokenInfo>> getToken(IdentityInfo info, HashMap<String, String> extras) {
            return AloneLoginReqManager.get().getToken4Sns(info, extras);
        }
    }

    @Test
    public void boundSnsLogsInAsTheUserItWasBoundTo() throws Exception {
        LoginSDKs.get().regist("testsns", new TestSnsSDK());
        try {
            bindAndLogin();
        } finally {
            LoginSDKs.get().unregist("testsns");
        }
    }

    private void bindAndLogin() throws Exception {
        int userId = new JSONObject((String) login("guest")[1]).getJSONObject("result").getInt("userId");
        AtomicReference<IdentityInfo> sns = new AtomicReference<>();
        sdk.getSnsInfo("testsns", (code, info, msg) -> sns.set(info));
        await(sns);
        assertEquals(0, new JSONObject(check(sns.get())).getInt("code"));

        AtomicReference<String> bound = new AtomicReference<>();
        sdk.bindBySnsId(sns.get(), String.valueOf(userId), (code, msg) -> bound.set(code + msg));
        assertTrue(await(bound), bound.get().startsWith("0"));
        assertEquals(1, new JSONObject(check(sns.get())).getInt("code"));
        AtomicReference<String> login = new AtomicReference<>();
        sdk.loginBySnsInfo(sns.get(), (code, msg) -> login.set(msg));
        assertEquals(userId, new JSONObject(await(login)).getJSONObject("result").getInt("userId"));
    }

    private String check(IdentityInfo sns) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        sdk.checkSnsInfo(sns, (code, msg) -> answer.set(msg));
        return await(answer);
    }

    @Test
    public void refusedLoginAnswersTheFailureWithTheServersMessage() throws Exception {
        sdk.updateServer("http://127.0.0.1:18726/closed");
        Object[] answer = login("guest");
        assertEquals(1, answer[0]);
        assertTrue((String) answer[1], ((String) answer[1]).contains("no such path: closed/open/v5/user/createGuest"));
        assertEquals("", AloneLoginStatus.get().getUid());

        sdk.updateServer(SERVER);
        Object[] unknown = login("nosuchtype");
        assertEquals(1, unknown[0]);
    }

    @Test
    public void payWithoutAPaySdkForItsTypeFailsAndFreesTheLock() throws Exception {
        PayEventData.PayData data = new PayEventData.PayData();
        data.payReq = new PayEventData.PayReq();
        data.payReq.prodId = "p1";
        PayType type = new PayType();
        type.paytype = "nosuch.v1";
        for (int i = 0; i < 2; i++) {
            AtomicReference<Integer> answer = new AtomicReference<>();
            sdk.payNew(data, type, (code, msg) -> answer.set(code));
            assertEquals(SDKCallBack.Pay.PAY_CODE_FAILED, (int) await(answer));
        }
    }
}
