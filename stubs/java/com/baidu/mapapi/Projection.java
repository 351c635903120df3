/*
 * Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi), a map renderer that no registry serves:
 * turns a GeoPoint into view pixels. Written from the app's caller (MyFullMapActivity).
 */
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {

    /** Fills out (or a new Point when out is null) and returns it. */
    Point toPixels(GeoPoint geoPoint, Point out);
}
