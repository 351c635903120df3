/*
 * Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi), a map renderer that no registry serves:
 * something drawn over the map. MapView calls draw() for each overlay it holds.
 * Written from the app's caller (MyFullMapActivity).
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns whether the tap was handled; the base overlay handles none. */
    public boolean onTap(GeoPoint geoPoint, MapView mapView) {
        return false;
    }
}
