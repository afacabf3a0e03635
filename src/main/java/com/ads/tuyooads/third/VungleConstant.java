/*
 * Holds the Vungle SDK and adapter version strings as package-private constants.
 */
package com.ads.tuyooads.third;

class VungleConstant {
    static final String SDK_VERSION = "6.12.0";
    static final String ADAPTER_VERSION = "1.8.2.1";

    private VungleConstant() {}
}
