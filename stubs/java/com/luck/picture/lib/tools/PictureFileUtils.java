// Stand-in for PictureSelector 2.x (called members only), not the library. deleteCacheDirFile
// clears only the stand-in's own cache folder (cacheDir/picture_cache, where compressed copies
// would go; the stand-in compresses nothing), never the photos taken or picked (filesDir/pictures).
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    private PictureFileUtils() { }

    /** Deletes the files in the stand-in's own cache folder (cacheDir/picture_cache) only. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(context.getCacheDir(), "picture_cache").listFiles();
        if (files == null) return;
        for (File f : files) if (f.isFile()) f.delete();
    }
}
