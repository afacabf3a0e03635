/*
 * A plain holder passed to the share code. extra starts as an empty map, so values can be put into
 * it without a null check.
 */
package com.alritra.alonesdk.internal.event;

import java.util.HashMap;
import java.util.Map;

/**
 * What to share and where: type picks the share adapter (facebook, vk); extra holds the link
 * ("url") and the provider's own values, which may be numbers.
 */
public class ShareData {
    public String type;
    public String title;
    public String desc;
    public String content;
    public Map<String, Object> extra = new HashMap<>();
}
