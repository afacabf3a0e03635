package com.alritra.gamecenter.android.third;

/**
 * Where VK takes a wall photo upload: the upload address, the album and the user.
 */
public class VKServerUploadInfo {
    private final String uploadUrl;
    private final int albumId;
    private final int userId;

    public VKServerUploadInfo(String uploadUrl, int albumId, int userId) {
        this.uploadUrl = uploadUrl;
        this.albumId = albumId;
        this.userId = userId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
