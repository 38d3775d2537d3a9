// Stand-in for PictureSelector 2.x (called members only), not the library.
package com.luck.picture.lib.entity;

/** One picked file. The stand-in never compresses: isCompressed() is false, getCompressPath() null. */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) { this.path = path; }

    public String getPath() { return path; }
    public String getCompressPath() { return null; }
    public boolean isCompressed() { return false; }
}
