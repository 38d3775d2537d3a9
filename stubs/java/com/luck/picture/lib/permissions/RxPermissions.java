// Stand-in for PictureSelector 2.x (called members only), not the library.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

/** request() emits true when every permission is already granted; otherwise asks the system and emits false. */
public class RxPermissions {
    private static final int REQUEST_CODE = 4242;
    private final Activity activity;
    private final Fragment fragment;

    public RxPermissions(Activity activity) { this.activity = activity; this.fragment = null; }

    public RxPermissions(Fragment fragment) { this.activity = null; this.fragment = fragment; }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            Activity a = fragment != null ? fragment.getActivity() : activity;
            if (a == null) return false;
            for (String p : permissions) {
                if (a.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    if (fragment != null) fragment.requestPermissions(permissions, REQUEST_CODE);
                    else a.requestPermissions(permissions, REQUEST_CODE);
                    return false;
                }
            }
            return true;
        });
    }
}
