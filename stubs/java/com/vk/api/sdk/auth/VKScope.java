// Stand-in for the VK SDK's VKScope: the permissions a login asks for.
package com.vk.api.sdk.auth;

public enum VKScope {
    OFFLINE, FRIENDS, PHOTOS, WALL
}
