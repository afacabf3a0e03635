/*
 * A fixed set of ad network channels, each holding a lowercase key that AdboxManager matches
 * case-insensitively against server provider names and that AdSdks uses as the adapter key. Each
 * constant also holds version strings that an adapter can set, and these are shared process-wide
 * as enum state.
 */
package com.ads.tuyooads.channel;

/**
 * The ad networks the ad box knows. getChannel() is the key under which an adapter registers in
 * AdSdks and the provider name that the ad box server's configs use.
 */
public enum AlriTraChannel {
    /**
     * Lookups use the key string, not the constant name, so changing a key string breaks the
     * matching of server configs and adapters.
     */
    BAIDU("baidu"),
    GUANGDIANTONG("gdt"),
    CHUANSANJIA("pangolin"),
    ADMOB("admob"),
    FACEBOOK("facebook"),
    IRONSOURCE("ironsource"),
    OPPO("oppo"),
    VIVO("vivo"),
    HUAWEI("huawei"),
    APPLOVIN("applovin"),
    UNITY("unity"),
    VUNGLE("vungle"),
    UNION4399("union4399"),
    MYTARGET("mytarget"),
    CHARTBOOST("chartboost"),
    MINTEGRAL("mintegral"),
    SIGMOB("sigmob"),
    INMOBI("inmobi");

    private final String channel;
    private String sdkVersion = "";
    private String adapterVersion = "";

    AlriTraChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAdapterVersion(String adapterVersion) {
        this.adapterVersion = adapterVersion;
    }
}
