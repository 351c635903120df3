package com.ixritia.mylibrary.activitycontroller;

import android.view.View;

/**
 * Setup is split into view init, view attributes, listeners, models and data loading. The second
 * initView overload works from a given root View.
 */
public interface ViewControllerListener {

    /**
     * activity 的 <br/>
     * 1、oncreat 方法 中调用View相关的初始化 <br/>
     * 2、数据初始化，当有网络资源获取时，或不需网络获取时调用
     */

    /**
     * 初始化 View
     */
    public void initView();;

    /***
     * 通过传入的 View 初始化控件
     *
     * @param view
     */
    public void initView(View view);;

    /***
     * 设置 View 的相关属性
     */
    public void setView();;


    /**
     * 设置 View 控件的监听
     */
    public void setViewListener();

    /**
     * 相关model 的 声明初始化
     */
    public void setModelView();;


    /**
     * 数据的初始化加载
     */
    public void initData();

    /**
     * 设置当前view或win是否可用
     *
     * @param isEnable true 设置可用，false设置不可用
     */
    public void setViewEnable(boolean isEnable);

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard();

    /***
     * 展示键盘
     */
    public void showKeyBoard();

    /**
     * 网络请求数据
     * <p/>
     * 可以无网络时初始化表单
     */
    public void sendInitHttpRequest();

    /**
     * 请求最新数据
     */
    public void refreshData();
}
