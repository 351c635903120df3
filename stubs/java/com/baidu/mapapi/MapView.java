/*
 * Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi), a map renderer that no registry serves.
 * It draws no map tiles: a plain view that keeps a centre and a zoom level and draws its overlays,
 * placing points by a flat projection around the centre (256 px per 360 degrees at zoom 0).
 * Written from the app's caller (MyFullMapActivity).
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint geoPoint, Point out) {
                double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
                Point point = out == null ? new Point() : out;
                point.x = getWidth() / 2 + (int) ((geoPoint.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * pixelsPerDegree);
                point.y = getHeight() / 2 - (int) ((geoPoint.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * pixelsPerDegree);
                return point;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }
}
