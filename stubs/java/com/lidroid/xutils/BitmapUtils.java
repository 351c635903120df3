/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: fetches an image URL on a
 * background thread, decodes it with BitmapFactory, keeps it in a memory cache and, on the main
 * thread, hands it to the callback or sets it on the view (an ImageView's image, another view's
 * background), with the loading and failed images. Written from the app's callers.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memCache;
    // 每个 view 最后一次要显示的地址，旧的加载结果不再覆盖它
    private final Map<View, String> viewUris = new WeakHashMap<View, String>();
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
    private Animation loadAnimation;

    public BitmapUtils(Context context) {
        this.context = context;
        // Memory only: this stub keeps no disk cache, so each miss here fetches the URL again,
        // unlike xUtils, whose BitmapUtils also caches images on disk.
        memCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 0 leaves the image at its own size.
     */
    public void configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        defaultConfig.setMaxWidth(maxWidth);
        defaultConfig.setMaxHeight(maxHeight);
    }

    public void configDefaultLoadingImage(Bitmap bitmap) {
        defaultConfig.setLoadingBitmap(bitmap);
    }

    public void configDefaultLoadFailedImage(Bitmap bitmap) {
        defaultConfig.setLoadFailedBitmap(bitmap);
    }

    public void configDefaultImageLoadAnimation(Animation animation) {
        loadAnimation = animation;
    }

    /**
     * The config is ignored and the cache is keyed by the uri alone, so one uri decoded at two
     * maximum sizes shares one entry, unlike xUtils, which keys its memory cache by uri and
     * display config.
     */
    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        return uri == null ? null : memCache.get(uri);
    }

    /**
     * Without a config the defaults as they are now are used. A cached bitmap is handed over on
     * the main thread as well, after the caller has returned.
     */
    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
                                         final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig displayConfig;
        if (config != null) {
            displayConfig = config;
        } else {
            displayConfig = new BitmapDisplayConfig();
            displayConfig.setLoadingBitmap(defaultConfig.getLoadingBitmap());
            displayConfig.setLoadFailedBitmap(defaultConfig.getLoadFailedBitmap());
            displayConfig.setMaxWidth(defaultConfig.getMaxWidth());
            displayConfig.setMaxHeight(defaultConfig.getMaxHeight());
        }
        if (callBack == null) {
            viewUris.put(container, uri);
        }
        final Bitmap cached = getBitmapFromMemCache(uri, displayConfig);
        if (cached != null) {
            mainHandler.post(() -> loaded(container, uri, cached, displayConfig, BitmapLoadFrom.MEMORY_CACHE, callBack));
            return;
        }
        if (displayConfig.getLoadingBitmap() != null) {
            setBitmap(container, displayConfig.getLoadingBitmap());
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = download(uri, displayConfig.getMaxWidth(), displayConfig.getMaxHeight());
            } catch (Exception e) {
                // 地址无效、服务器不可达或图片无法解码：按加载失败处理
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (result != null) {
                    memCache.put(uri, result);
                    loaded(container, uri, result, displayConfig, BitmapLoadFrom.URI, callBack);
                } else if (callBack != null) {
                    Bitmap failed = displayConfig.getLoadFailedBitmap();
                    callBack.onLoadFailed(container, uri,
                            failed == null ? null : new BitmapDrawable(context.getResources(), failed));
                } else if (displayConfig.getLoadFailedBitmap() != null
                        && Objects.equals(viewUris.get(container), uri)) {
                    setBitmap(container, displayConfig.getLoadFailedBitmap());
                }
            });
        });
    }

    private <T extends View> void loaded(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (Objects.equals(viewUris.get(container), uri)) {
            setBitmap(container, bitmap);
            if (loadAnimation != null) {
                container.startAnimation(loadAnimation);
            }
        }
    }

    private void setBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /**
     * Returns null when the server answers 300 or more or the data is no image.
     */
    private static Bitmap download(String uri, int maxWidth, int maxHeight) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            if (connection.getResponseCode() >= 300) {
                return null;
            }
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (maxWidth > 0 && maxHeight > 0) {
                // 先只读尺寸，再按 2 的幂缩小到不小于最大尺寸
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                        && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } finally {
            connection.disconnect();
        }
    }
}
