/*
 * Holds a saved photo's id and owner id; getAttachment joins them owner first, then id, with an
 * underscore between.
 */
package com.alritra.gamecenter.android.third;

/**
 * A saved wall photo. getAttachment gives it in VK's attachment form, for example "photo123_456".
 */
public class VKSaveInfo {
    private final int id;
    private final int ownerId;

    public VKSaveInfo(int id, int albumId, int ownerId) {
        this.id = id;
        this.ownerId = ownerId;
    }

    public String getAttachment() {
        return "photo" + ownerId + "_" + id;
    }
}
