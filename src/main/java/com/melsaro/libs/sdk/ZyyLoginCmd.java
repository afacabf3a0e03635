/*
 * Accepts a command map and does nothing with it.
 */
package com.melsaro.libs.sdk;

import java.util.Map;

class ZyyLoginCmd  implements  SDKCmd{

    @Override
    public void run(Map<String, Object> json) {
    }
}
