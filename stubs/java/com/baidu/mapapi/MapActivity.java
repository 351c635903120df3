/*
 * Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi), a map renderer that no registry serves:
 * the activity that hosts a MapView. Written from the app's caller (MyFullMapActivity).
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    /** The manager drives no engine here, so there is nothing to attach. */
    public boolean initMapActivity(BMapManager mapManager) {
        return true;
    }

    protected abstract boolean isRouteDisplayed();
}
