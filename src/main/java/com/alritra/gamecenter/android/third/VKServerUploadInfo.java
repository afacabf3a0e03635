/*
 * Immutable value object: the constructor stores just the upload address, and getUploadUrl returns
 * it unchanged.
 */
package com.alritra.gamecenter.android.third;

/**
 * Where VK takes a wall photo upload: the upload address (the album and the user are not needed).
 */
public class VKServerUploadInfo {
    private final String uploadUrl;

    public VKServerUploadInfo(String uploadUrl, int albumId, int userId) {
        this.uploadUrl = uploadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
