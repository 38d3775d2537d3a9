// Stand-in for the Baidu map SDK (called members only), not the library. No rendering.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A blank view holding a BaiduMap; onResume/onPause/onDestroy only record the lifecycle state. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private String lifecycleState = "created";

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public BaiduMap getMap() { return map; }
    public void onResume() { lifecycleState = "resumed"; }
    public void onPause() { lifecycleState = "paused"; }
    public void onDestroy() { lifecycleState = "destroyed"; }
    /** "created", "resumed", "paused" or "destroyed". */
    public String getLifecycleState() { return lifecycleState; }
}
