/*
 * Shares a picture through FrameworkHelper.SharePic. It passes six map entries as text, in this
 * order: sharePlatform, type, title, desc, content, path.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class SharePicCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        FrameworkHelper.SharePic(map.get("sharePlatform").toString(), map.get("type").toString(), map.get("title").toString(), map.get("desc").toString(), map.get("content").toString(), map.get("path").toString());
    }
}
