/*
 * Holds the Unity SDK and adapter version strings that normal_initSdk records on the channel.
 */
package com.ads.tuyooads.third;

class UnityConstant {
    static final String SDK_VERSION = "4.4.0";
    static final String ADAPTER_VERSION = "1.8.2.1";

    private UnityConstant() {}
}
