/*
 * Shares a link through FrameworkHelper.ShareUrl. It passes five map entries as text: type, title,
 * desc, content and url, and all of them must be present.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class ShareUrlCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        FrameworkHelper.ShareUrl(map.get("type").toString(), map.get("title").toString(), map.get("desc").toString(), map.get("content").toString(), map.get("url").toString());
    }
}
