// Stand-in for the Baidu map SDK (called members only), not the library. No rendering.
package com.baidu.mapapi.map;

/** A marker image; nothing is drawn. */
public class BitmapDescriptor {
    BitmapDescriptor() { }
}
