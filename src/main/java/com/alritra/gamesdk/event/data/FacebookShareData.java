package com.alritra.gamesdk.event.data;

import android.app.Activity;

import java.util.HashMap;

/**
 * A Facebook share: the message, the channel data (the link under FBShareConstants.LINK_URI), the
 * activity to share from and the result callback.
 */
public class FacebookShareData {
    private String message;
    private Activity activity;
    private ShareResultCallback resultCallback;
    private final HashMap<String, Object> channelData = new HashMap<>();

    public interface ShareResultCallback {
        void onShareSuccess(FacebookShareData data);

        void onShareFail(FacebookShareData data, String code, String msg);
    }

    public static class FBShareConstants {
        public static final String LINK_URI = "link_uri";
    }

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

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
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
