// Stand-in for the VK SDK's VKApiConfig: the API version that calls name.
package com.vk.api.sdk;

public final class VKApiConfig {
    public String getVersion() {
        return "5.131";
    }
}
