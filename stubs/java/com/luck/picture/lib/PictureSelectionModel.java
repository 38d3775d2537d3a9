// Stand-in for PictureSelector 2.x (called members only), not the library.
package com.luck.picture.lib;

/** Fluent options for one gallery or camera request; forResult() starts it. */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean camera;
    private int maxSelectNum = Integer.MAX_VALUE;

    PictureSelectionModel(PictureSelector selector, boolean camera) { this.selector = selector; this.camera = camera; }

    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel maxSelectNum(int max) { maxSelectNum = max; return this; }
    public PictureSelectionModel compress(boolean compress) { return this; }

    public void forResult(int requestCode) { selector.start(camera, maxSelectNum, requestCode); }
}
