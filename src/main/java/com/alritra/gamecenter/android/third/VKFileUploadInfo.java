/*
 * Immutable holder of the three values from a VK photo upload; each getter returns its constructor
 * argument unchanged, ready to pass on to the save call.
 */
package com.alritra.gamecenter.android.third;

/**
 * What VK answers to a photo upload; photos.saveWallPhoto takes these three values back.
 */
public class VKFileUploadInfo {
    private final String server;
    private final String photo;
    private final String hash;

    public VKFileUploadInfo(String server, String photo, String hash) {
        this.server = server;
        this.photo = photo;
        this.hash = hash;
    }

    public String getServer() {
        return server;
    }

    public String getPhoto() {
        return photo;
    }

    public String getHash() {
        return hash;
    }
}
