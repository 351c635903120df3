package com.ixritia.mylibrary.http;

import com.ixritia.mylibrary.activitycontroller.BaseAction;

import org.json.JSONException;

/**
 * 网络请求处理类
 */
public interface HttpHandle {

    /**
     * http 访问成功，响应状态码200 ， 还未对 json 内容验证，即业务成功与否还无法判定
     *
     * @param jsonStr
     */
    public void httpRequestSuccess(String jsonStr, BaseAction baseAction);

    /**
     * 访问响应时，协议rtl or code 出错，正常如 404定位页面不存在
     *
     * @param errorMsg
     */
    public void httpRequestError(String errorMsg, int requestCode, BaseAction baseAction);

    /**
     * http网络请求失败回调 如 未获取网络连接，无法 http访问 等
     */
    public void httpRequestFailed();

    /**
     * 方法的作用：json字符串解析处理
     *
     * @param jsonStr 要解析的json字符串
     * @throws JSONException
     */
    public void parseJSONString(String jsonStr) throws JSONException;

}
