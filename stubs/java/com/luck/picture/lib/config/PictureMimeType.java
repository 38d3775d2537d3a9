// Stand-in for PictureSelector 2.x (called members only), not the library.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() { }

    public static int ofImage() { return 1; }
}
