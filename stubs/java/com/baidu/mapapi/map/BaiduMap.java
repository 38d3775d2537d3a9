// Stand-in for the Baidu map SDK (called members only), not the library. No rendering.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records what the app asks of the map: overlays, the last animated status, the location-layer flag. */
public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private boolean myLocationEnabled;

    BaiduMap() { }

    public void clear() { overlays.clear(); }
    public void addOverlay(OverlayOptions options) { overlays.add(options); }
    public void animateMapStatus(MapStatusUpdate update) { if (update != null) mapStatus = update.status; }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public List<OverlayOptions> getOverlays() { return Collections.unmodifiableList(overlays); }
    public MapStatus getMapStatus() { return mapStatus; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
}
