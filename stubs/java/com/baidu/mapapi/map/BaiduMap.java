// Stand-in for the Baidu map SDK (called members only), not the library. No rendering.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records what the app asks of the map: its overlays and the last animated status. */
public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();

    BaiduMap() { }

    public void clear() { overlays.clear(); }
    public void addOverlay(OverlayOptions options) { overlays.add(options); }
    public void animateMapStatus(MapStatusUpdate update) { if (update != null) mapStatus = update.status; }
    public void setMyLocationEnabled(boolean enabled) { }

    public List<OverlayOptions> getOverlays() { return Collections.unmodifiableList(overlays); }
    public MapStatus getMapStatus() { return mapStatus; }
}
