/*
 * Plain holder for an app's version name, version code and package name. The getters and setters
 * read and write the fields with no checks, and versionCode is 0 until it is set.
 */
package com.ixritia.mylibrary.model;

/**
 * 应用的版本信息
 */
public class AppInfoModel {
    private String versionName; // 版本名称
    private int versionCode; // 版本号
    private String pkgName; // 包名

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
