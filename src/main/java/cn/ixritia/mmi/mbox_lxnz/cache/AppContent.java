/*
 * Holds app-wide shared objects behind a lazily built singleton. The first getInstance call fixes
 * the Context used by the instance and by its ImageLoader; later calls return that same object
 * whatever Context they pass. Navigation page screens and the cart fragment are kept in public
 * fields so that other code can reach them, and a title background drawable is stored for reuse.
 */
package cn.ixritia.mmi.mbox_lxnz.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t1.SlidingMenuMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t2.T2_Main;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuCenterListMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuGridMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuGridShortMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuGridVerticalMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuListMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t4.T4_Main;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.cart.CartFragment;

public class AppContent {
    private static AppContent appContent;
    
    /**
     * Static, so it is shared apart from the singleton and can be read before getInstance is ever
     * called.
     */
    public  static CartFragment cart;
    private Context context;
    
    public SlidingMenuMain t1_main;
    public ScrollMenuListMain scrollMenuListMain;
    public ScrollMenuGridMain scrollMenuGridMain;
    public ScrollMenuGridVerticalMain scrollMenuGridVerticalMain;
    public ScrollMenuCenterListMain scrollMenuCenterListMain;
    public ScrollMenuGridShortMain scrollMenuGridShortMain;
    
    public T2_Main t2_main;
    
    public T4_Main t4_main;
    
    private Drawable title_bg;
    
    private ImageLoader imageLoader;
    private AppContent(Context context) {
        this.context = context;
    }

    /**
     * 单例模式，获取APP全局变量对象
     */
    public synchronized static AppContent getInstance(Context context) {
        // The method is synchronized, so two threads racing on the first call cannot build two
        // instances.
        if (appContent == null)
            appContent = new AppContent(context);
        return appContent;
    }
    
    /**
     * 获取ImageLoader
     */
    public synchronized ImageLoader getImageLoader() {
        // Built on first use with the Context from the first getInstance call; the lock ensures
        // only one loader is created.
        if (imageLoader == null)
            imageLoader = new ImageLoader(context);
        return imageLoader;
    }
    
    /**
     * 获取Drawable
     */
    public Drawable getTitleBg() {
        // Returns null until setTitleBg stores a drawable.
        return title_bg != null ? title_bg : null;
    }
    
    /**
     * 更新Drawable
     */
    public void setTitleBg(Drawable title_bg) {
        this.title_bg = title_bg;
    }

}
