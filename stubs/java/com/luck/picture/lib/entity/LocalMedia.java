// Stand-in for PictureSelector 2.x's LocalMedia: one picked file.
package com.luck.picture.lib.entity;

/**
 * Keeps far fewer fields than the library's LocalMedia, and gives no getter for duration or
 * mimeType.
 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private long duration;
    private int mimeType;
    private String pictureType;

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }
}
