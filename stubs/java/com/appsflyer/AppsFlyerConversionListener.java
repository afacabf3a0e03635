// Stand-in for AppsFlyer's conversion listener: both generations of its callbacks, as defaults.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    /**
     * Empty defaults here; AppsFlyer's interface leaves these callbacks abstract.
     */
    default void onInstallConversionDataLoaded(Map<String, String> conversionData) {
    }

    default void onInstallConversionFailure(String errorMessage) {
    }

    default void onConversionDataSuccess(Map<String, Object> conversionData) {
    }

    default void onConversionDataFail(String errorMessage) {
    }

    default void onAppOpenAttribution(Map<String, String> attributionData) {
    }

    default void onAttributionFailure(String errorMessage) {
    }
}
