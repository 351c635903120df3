/*
 * Static helpers for app and device information. getApplcationInfo builds one AppInfoModel from
 * the PackageManager on its first call and keeps it in a static field for the rest of the process.
 * The name, version-name and version-code getters fill that cache on demand and then read from it.
 * isTopActivity asks ActivityManager for the most recent task and compares its top package with
 * the given one.
 */
package com.ixritia.mylibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixritia.mylibrary.model.AppInfoModel;

import java.util.List;

public class AppInfoUtil {

    /**
     * Process-wide cache shared by every getter; once set it is never cleared, so later calls
     * return the same object.
     */
    private static AppInfoModel mAppInfoModel;

    /**
     * 获取应用整个运行过程中的应用信息model 只读，无打断，无网络操作，无需线程处理
     *
     * @param ctx
     * @return AppInfoModel
     * @throws PackageManager.NameNotFoundException
     */
    public static AppInfoModel getApplcationInfo(Context ctx) throws PackageManager.NameNotFoundException {
        // A null context returns null without touching the cache.
        if (ctx == null) {
            return null;
        }
        // Package data is read only when the cache is empty; after that the context argument is
        // ignored.
        if (mAppInfoModel == null) {
            mAppInfoModel = new AppInfoModel();
            PackageManager pm = ctx.getPackageManager();
            // Flags 0 request only the basic package fields that are copied below.
            PackageInfo packInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            mAppInfoModel.setVersionName(packInfo.versionName);
            mAppInfoModel.setVersionCode(packInfo.versionCode);
            mAppInfoModel.setPkgName(packInfo.packageName);
        }
        return mAppInfoModel;
    }

    /**
     * 获取应用的包名
     *
     * @param ctx
     * @return String
     * @throws PackageManager.NameNotFoundException
     */
    public static String getApplcationPackageName(Context ctx) throws PackageManager.NameNotFoundException {
        String pkgName = "";
        // Fills the cache through getApplcationInfo if needed, then reads the stored package name.
        if (mAppInfoModel == null) {
            getApplcationInfo(ctx);
        }
        pkgName = mAppInfoModel.getPkgName();
        return pkgName;
    }

    /**
     * 获得应用版本的 名称 versionName
     *
     * @param ctx
     * @return String
     * @throws PackageManager.NameNotFoundException
     */
    public static String getApplcationVersionName(Context ctx) throws PackageManager.NameNotFoundException {
        String versionName = "";
        if (mAppInfoModel == null) {
            getApplcationInfo(ctx);
        }
        versionName = mAppInfoModel.getVersionName();
        return versionName;
    }

    /**
     * 获取应用的版本号 int versionCode
     *
     * @param ctx
     * @return int
     * @throws PackageManager.NameNotFoundException
     */
    public static int getApplcationVersionCode(Context ctx) throws PackageManager.NameNotFoundException {
        int versionCode = 0;
        if (mAppInfoModel == null) {
            getApplcationInfo(ctx);
        }
        versionCode = mAppInfoModel.getVersionCode();
        return versionCode;
    }

    /**
     * 判断程序是否在当前顶层activity
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean isTopActivity(Context context, String pkgName) {
        if (context == null) {
            return false;
        }
        if (StringUtil.isNull(pkgName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recently active one.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos.size() == 0) {
            return false;
        }
        String topPkgName = runningTaskInfos.get(0).topActivity.getPackageName();
        if (StringUtil.isNull(topPkgName)) {
            return false;
        } else {
            // Exact, case-sensitive comparison of the two package names.
            return pkgName.equals(topPkgName);
        }
    }

    /**
     * 获得手机型号
     *
     * @return
     */
    public static String getMobileModel() {
        // Build.MODEL is the device model string reported by the system.
        return Build.MODEL;
    }
}
