// Stand-in for the Vungle SDK's AdConfig: play settings (none used) and the banner size.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER }

    public AdConfig() {
    }
}
