/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: where BitmapUtils found a
 * bitmap. Written from the app's callers.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, URI
}
