// Stand-in for PictureSelector 2.x (called members only), not the library.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE into a file in
 * filesDir/pictures) and turns the result Intent into file paths. No compression, no thumbnails.
 * Captures and copies of picked images stay in filesDir/pictures, which
 * PictureFileUtils.deleteCacheDirFile never clears: the user's photos outlive the next pick.
 */
public final class PictureSelector {
    private static Context appContext;
    private static int lastMaxSelectNum = Integer.MAX_VALUE;
    private static File pendingCapture;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) { this.activity = activity; this.fragment = fragment; }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity, null); }

    public static PictureSelector create(Fragment fragment) { return new PictureSelector(null, fragment); }

    public PictureSelectionModel openGallery(int mimeType) { return new PictureSelectionModel(this, false); }

    public PictureSelectionModel openCamera(int mimeType) { return new PictureSelectionModel(this, true); }

    private static File photoDir(Context c) {
        File dir = new File(c.getFilesDir(), "pictures");
        dir.mkdirs();
        return dir;
    }

    /**
     * Unlike the library's own picker, this path does no compression and builds no thumbnails, so
     * every LocalMedia it yields has only a raw path.
     */
    void start(boolean camera, int maxSelectNum, int requestCode) {
        Activity a = fragment != null ? fragment.getActivity() : activity;
        if (a == null) return;
        appContext = a.getApplicationContext();
        lastMaxSelectNum = Math.max(1, maxSelectNum);
        Intent intent;
        if (camera) {
            pendingCapture = new File(photoDir(a), "IMG_" + System.nanoTime() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pendingCapture));
        } else {
            pendingCapture = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (lastMaxSelectNum > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            if (fragment != null) fragment.startActivityForResult(intent, requestCode);
            else a.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | FileUriExposedException e) {
            Log.w("PictureSelector", "cannot start " + intent.getAction(), e);
        }
    }

    /** Paths of the chosen files (content: Uris are copied into filesDir/pictures), capped at the last maxSelectNum. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
        if (data.getData() != null && !uris.contains(data.getData())) uris.add(data.getData());
        if (uris.isEmpty() && pendingCapture != null && pendingCapture.exists()) {
            result.add(new LocalMedia(pendingCapture.getAbsolutePath()));
            pendingCapture = null;
            return result;
        }
        for (Uri uri : uris) {
            if (result.size() >= lastMaxSelectNum) break;
            String path = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : copy(uri);
            if (path != null) result.add(new LocalMedia(path));
        }
        return result;
    }

    private static String copy(Uri uri) {
        if (appContext == null) return uri.toString();
        ContentResolver resolver = appContext.getContentResolver();
        String ext = null;
        try { ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri)); } catch (RuntimeException ignored) { }
        File out = new File(photoDir(appContext), "PICK_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) return null;
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            Log.w("PictureSelector", "cannot read " + uri, e);
            return null;
        }
    }
}
