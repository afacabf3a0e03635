/*
 * A plain field holder that Gson fills from the login reply. userId is an int, so it reads 0 when
 * the reply omits it.
 */
package com.alritra.alonesdk.internal.data.info;

import java.util.Map;

/**
 * The logged-in user as the server answers it. Unset numbers stay null, so that the reply to the
 * script falls back to its own defaults for them.
 */
public class LoginInfo {
    public int userId;
    public String userName;
    public String token;
    public String snsId;
    public Integer userType;
    public String authorCode;
    public String userEmail;
    public String userPwd;
    public String mobile;
    public Integer isCreate;
    public Integer changePwdCount;
    public Integer connectTimeOut;
    public Integer heartBeat;
    /**
     * The values stay as the JSON parser produced them, so numbers inside may come back as Double.
     */
    public Map<String, Object> channel_userInfo;
}
