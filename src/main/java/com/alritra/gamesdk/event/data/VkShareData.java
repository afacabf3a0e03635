/*
 * Mutable holder passed from the game to the code that posts to VK. Nothing here checks values, so
 * unset text fields stay null.
 */
package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.api.SDKCallBack;

/**
 * A VK wall post: message, attached link, visibility (friendsOnly 1) and group; the callback gets
 * 0 on success.
 */
public class VkShareData {
    private String message;
    private String attachments;
    /**
     * Ints default to 0, so friendsOnly, fromGroup and ownerId read 0 until their setters run.
     */
    private int friendsOnly;
    private int fromGroup;
    private int ownerId;
    /**
     * Only held; this class never calls it.
     */
    private SDKCallBack.Base1 callback;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public int getFriendsOnly() {
        return friendsOnly;
    }

    public void setFriendsOnly(int friendsOnly) {
        this.friendsOnly = friendsOnly;
    }

    public int getFromGroup() {
        return fromGroup;
    }

    public void setFromGroup(int fromGroup) {
        this.fromGroup = fromGroup;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public SDKCallBack.Base1 getCallback() {
        return callback;
    }

    public void setCallback(SDKCallBack.Base1 callback) {
        this.callback = callback;
    }
}
