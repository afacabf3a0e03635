/*
 * Channel release values that VkGAParams appends to each parameter builder it creates.
 */
package com.alritra.gamecenter.android.third;

public interface VkConstant {
    String VK_UPDATE_TIME = "2023-08-28";
    String VK_CHANNEL_VERSION = "3.5.1";
}
