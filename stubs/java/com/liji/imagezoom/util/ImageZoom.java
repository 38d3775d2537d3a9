// Stand-in for ImageZoom (called members only), not the library.
package com.liji.imagezoom.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/** Opens an image in the system viewer (ACTION_VIEW, image/*). */
public final class ImageZoom {
    private ImageZoom() { }

    public static void show(Context context, String url) {
        if (url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*");
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try { context.startActivity(intent); } catch (ActivityNotFoundException ignored) { }
    }

    public static void show(Context context, int position, List<String> urls) {
        if (urls != null && position >= 0 && position < urls.size()) show(context, urls.get(position));
    }
}
