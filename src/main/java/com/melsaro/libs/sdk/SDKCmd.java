/*
 * Single-method command contract taking a string-keyed map; implementers share TAG for logging.
 */
package com.melsaro.libs.sdk;

import java.util.Map;

interface SDKCmd {
    public final static String TAG = SDKCmd.class.getSimpleName();
    
    void run(Map<String, Object> map);
}
