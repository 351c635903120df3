package com.ixritia.mylibrary.activitycontroller;

import android.content.Context;

/**
 * http请求后回调的界面操作方法接口
 */
public interface ActivityHandle {

    /**
     * 展示等待框
     *
     * @param context   上下文环境
     * @param msgString 等待框显示的信息内容
     */
    public void showWaittingDailog(Context context, String msgString);

    /**
     * 隐藏 等待框
     */
    public void hideWaittingDailog();

    /**
     * http 网络请求处理错误回调
     *
     * @param errorMsg    错误信息
     * @param requestType 请求类型
     */
    public void httpRequestError(String errorMsg, int requestType, BaseAction baseAction);

    /**
     * http网络请求失败回调
     */
    public void httpRequestFailed(int requestType);

    /**
     * http网络请求成功后回调
     *
     * @param jsonStr     请求sucess json内容
     * @param requestType 请求类型
     */
    public void httpRequestSuccess(String jsonStr, int requestType, BaseAction baseAction);

}
