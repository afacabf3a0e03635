/*
 * Before each test, clears static state kept by the login, billing and VK layers and starts a new
 * DeviceHost, then closes that host after the test. Subclasses drive the app through host and use
 * the helpers here to capture started activities, read answers by command and log in as a guest.
 */
package com.melsaro.libs.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.android.billingclient.api.BillingClient;
import com.vk.api.sdk.VK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.util.List;

import devicerun.DeviceHost;

/** The job tests' start: a fresh process's state, the app started as the device run starts it. */
public abstract class ScriptJobs {
    static final String GUEST = "{\"cmd\":\"login\",\"sdk\":\"guest\"}";
    protected DeviceHost host;

    @Before
    public void start() throws Exception {
        // Static state outlives a test within one JVM, so the previous test's login type, login
        // status, billing state and VK session are cleared before the new host starts.
        SNSDelegate.lastLoginType = "";
        AloneLoginStatus.get().clear();
        BillingClient.reset();
        VK.logout();
        host = DeviceHost.start();
    }

    @After
    public void stop() {
        host.close();
    }

    /** Runs the line; the activity that it started, if any. */
    protected Intent run(String line) throws Exception {
        int before = host.started.size();
        host.run(line);
        // Only the first activity this line started is returned; any later ones stay in
        // host.started.
        return host.started.size() > before ? host.started.get(before) : null;
    }

    /** The last answer with cmd, as JSON, once n answers carry cmd. */
    JSONObject answer(String cmd, int n) throws Exception {
        List<String> found = host.answers("\"cmd\":\"" + cmd + "\"");
        assertEquals(cmd + " in " + host.answers(), n, found.size());
        // Cuts the JSON from the first { to the last }, dropping any text around it; for example,
        // f({"a":{"b":1}}) gives {"a":{"b":1}}.
        String answer = found.get(found.size() - 1);
        return new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1));
    }

    /** Runs the line with the provider's sign-in answering for account (none: cancel) with the result code. */
    void signIn(String line, String account, int result) throws Exception {
        host.run("@account " + account);
        host.run(line);
        host.run("@result " + result);
    }

    /** The first login, as a guest; the user id that it answered. */
    String guest() throws Exception {
        host.run(GUEST);
        // Expects exactly one login_success_ret, so this must be the test's first login.
        return answer("login_success_ret", 1).getString("userId");
    }
}
