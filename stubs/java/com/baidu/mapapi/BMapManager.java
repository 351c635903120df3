/*
 * Stand-in for the Baidu map SDK 1.x (com.baidu.mapapi), a map renderer that no registry serves:
 * the engine manager. It holds no engine; init/start/stop/destroy only keep the calls working.
 * Written from the app's caller (MyFullMapActivity).
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    /** The key is not checked; the listener may be null. */
    public boolean init(String key, Object listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void destroy() {
    }
}
