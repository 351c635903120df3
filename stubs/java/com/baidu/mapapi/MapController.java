/*
 * Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi), a map renderer that no registry serves:
 * moves the map's centre and zoom. Written from the app's caller (MyFullMapActivity).
 */
package com.baidu.mapapi;

public class MapController {
    private MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint center) {
        mapView.center = center;
        mapView.invalidate();
    }

    public void setZoom(int zoom) {
        mapView.zoom = zoom;
        mapView.invalidate();
    }
}
