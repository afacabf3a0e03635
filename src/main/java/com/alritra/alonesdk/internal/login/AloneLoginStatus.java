/*
 * Holds the current login's LoginInfo in a singleton; every accessor is synchronized on it.
 * Without a login, getUid and getToken return empty strings, not null.
 */
package com.alritra.alonesdk.internal.login;

import com.alritra.alonesdk.internal.data.info.LoginInfo;

/**
 * Who is logged in now; empty after a logout.
 */
public class AloneLoginStatus {
    private static final AloneLoginStatus INS = new AloneLoginStatus();
    private LoginInfo loginInfo;

    public static AloneLoginStatus get() {
        return INS;
    }

    public synchronized String getUid() {
        return loginInfo == null ? "" : String.valueOf(loginInfo.userId);
    }

    public synchronized String getToken() {
        return loginInfo == null || loginInfo.token == null ? "" : loginInfo.token;
    }

    public synchronized boolean isLogin() {
        return loginInfo != null;
    }

    public synchronized void setLogin(LoginInfo info) {
        // Keeps the given reference, not a copy, so later changes to info show through.
        loginInfo = info;
    }

    public synchronized void clear() {
        loginInfo = null;
    }
}
