// Stand-in for AppsFlyer's event names: called members only.
package com.appsflyer;

public class AFInAppEventType {
    public static final String LOGIN = "af_login";
    public static final String PURCHASE = "af_purchase";
}
