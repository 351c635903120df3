/*
 * Base class for request actions that sit between the network layer and a page: the network code
 * calls the HttpHandle callbacks on it, and it forwards the results to an ActivityHandle. Each
 * callback first hides the page's waiting dialog. Success passes the JSON to parseJSONString,
 * which subclasses override. Error and failure are passed on to the page tagged with this action's
 * requestType. The resource-id overload of sendhttpRequest resolves the dialog text and delegates
 * to the string overload, which subclasses supply.
 */
package com.ixritia.mylibrary.activitycontroller;

import android.content.Context;

import com.ixritia.mylibrary.constantsdata.MyLibraryConstants;
import com.ixritia.mylibrary.http.HttpHandle;
import com.ixritia.mylibrary.utils.GetResouceUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 基类Action 用于继承
 */
public abstract class BaseAction implements HttpHandle {
    /**
     * Page receiving the dialog and error callbacks; fixed at construction.
     */
    protected ActivityHandle activityHandle;
    protected Context context;
    /**
     * Starts true in the constructor, so a fresh action assumes more pages exist until a subclass
     * says otherwise.
     */
    protected boolean hasMore; // 是否有更多
    protected int pageSize; // 每页显示多少数据，条目数
    protected boolean isLoadData; // 是否加载缓存数据
    protected String requestMessage; // 请求消息
    protected int errorCode; // 错误code
    /**
     * Only this field, not the requestCode argument, is reported to the page, so it must be set
     * via setRequestType before the request is sent.
     */
    protected int requestType; // 请求类型，某个页面可能存在多个请求，通过requestType来区分处理不同的网络请求
    protected int pageNum; // 页码
    protected int status; // 当前获取数据的 网络请求状态

    /**
     * Paging starts at page 1 with 10 items per page, taken from MyLibraryConstants.
     */
    public BaseAction(ActivityHandle activityHandle, Context context) {
        super();
        this.activityHandle = activityHandle;
        this.context = context;
        hasMore = true;
        pageNum = MyLibraryConstants.COMM_FIRST_PAGE_NUM;
        pageSize = MyLibraryConstants.COMM_PAGE_SIZE;
    }

    /**
     * 隐藏等待框后解析返回的 json 内容
     *
     * @param jsonStr 请求sucess json内容
     */
    @Override
    public void httpRequestSuccess(String jsonStr, BaseAction baseAction) {
        // The dialog is hidden before parsing, so it closes whatever the parse does afterwards.
        activityHandle.hideWaittingDailog();
        parseJSONString(jsonStr);
    }

    /**
     * errorCode keeps the protocol code received (for example 404), while the page is told the
     * action's requestType.
     */
    @Override
    public void httpRequestError(String errorMsg, int requestCode, BaseAction baseAction) {
        // 设置 错误code
        errorCode = requestCode;
        activityHandle.hideWaittingDailog();
        activityHandle.httpRequestError(errorMsg, requestType, baseAction);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 请求处理失败回调
     */
    @Override
    public void httpRequestFailed() {
        // Failure carries no message; only requestType tells the page which request failed.
        activityHandle.hideWaittingDailog();
        activityHandle.httpRequestFailed(requestType);
    }

    /**
     * Empty by default, so a subclass that does not override it ignores successful responses.
     */
    @Override
    public void parseJSONString(String jsonStr) {

    }

    /**
     * 发起网络请求 参数方式 POST GET 各子类实现
     *
     * @param httpRequestType 参数类型 POST GET标识
     */
    protected void sendhttpRequest(List<BasicNameValuePair> basicNameValuePairs, String httpUrl,
            HttpRequestType httpRequestType, boolean isShowDailog, String dailogText) {

    }

    /**
     * 发起请求，dailogText需要 从Resources中取出
     *
     * @param basicNameValuePairs
     * @param httpUrl
     * @param dailogTextId
     */
    protected void sendhttpRequest(List<BasicNameValuePair> basicNameValuePairs, String httpUrl,
            HttpRequestType httpRequestType, boolean isShowDailog, int dailogTextId) {
        // GetResouceUtil returns "" for a null context or id 0, so passing 0 gives empty dialog
        // text.
        String strDailogText = GetResouceUtil.getString(context, dailogTextId);
        sendhttpRequest(basicNameValuePairs, httpUrl, httpRequestType, isShowDailog, strDailogText);
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public void setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;

    }

    /**
     * Not assigned in this class; it reads 0 unless a subclass sets it.
     */
    public int getStatus() {
        return status;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * 是否有更多数据
     *
     * @return
     */
    public boolean getHasMore() {
        return hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 是否加载 缓存数据
     *
     * @return
     */
    public boolean isLoadData() {
        return isLoadData;
    }

    // 解析所得的数据，由子类返回；未解析时为 null
    public Object getBaseModel() {
        return null;
    }

    /**
     * List counterpart of getBaseModel; null unless overridden.
     */
    public List<?> getBaseModels() {
        return null;
    }

    /**
     * 参数传递方式
     */
    public static enum HttpRequestType {
        /**
         * 请求方式为POST
         */
        POST,
        /**
         * 请求方式为 GET
         */
        GET
    }

}
