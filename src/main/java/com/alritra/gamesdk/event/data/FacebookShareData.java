/*
 * Carries one share request from the game to the code that performs it. The callback receives this
 * same object, so the message and channel data can be read from it on success or on failure.
 */
package com.alritra.gamesdk.event.data;

import android.app.Activity;

import java.util.HashMap;

/**
 * A Facebook share: the message, the channel data (the link under FBShareConstants.LINK_URI) and
 * the result callback. Facebook shares from the activity that it was created with, so the
 * activity given here is not kept.
 */
public class FacebookShareData {
    private String message;
    private ShareResultCallback resultCallback;
    /**
     * Keyed by the FBShareConstants names; values are stored as given, and setting a key again
     * replaces its value.
     */
    private final HashMap<String, Object> channelData = new HashMap<>();

    public interface ShareResultCallback {
        void onShareSuccess(FacebookShareData data);

        void onShareFail(FacebookShareData data, String code, String msg);
    }

    public static class FBShareConstants {
        public static final String LINK_URI = "link_uri";
    }

    /**
     * Only sets the message; channel data and the callback still have to be set before the share
     * is made.
     */
    public static class FacebookShareMessageContent extends FacebookShareData {
        public FacebookShareMessageContent(String message) {
            setMessage(message);
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setActivity(Activity activity) {
    }

    public ShareResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setShareResultCallback(ShareResultCallback callback) {
        this.resultCallback = callback;
    }

    public Object getChannelData(String key) {
        return channelData.get(key);
    }

    public void setChannelData(String key, Object value) {
        channelData.put(key, value);
    }
}
