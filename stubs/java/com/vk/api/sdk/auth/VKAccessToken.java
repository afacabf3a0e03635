// Stand-in for the VK SDK's VKAccessToken: the signed-in user's id and token.
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final Integer userId;
    private final String accessToken;

    public VKAccessToken(Integer userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
