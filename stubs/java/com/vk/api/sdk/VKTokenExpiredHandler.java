// Stand-in for the VK SDK's VKTokenExpiredHandler: told when the stored token stops working.
package com.vk.api.sdk;

public interface VKTokenExpiredHandler {
    void onTokenExpired();
}
