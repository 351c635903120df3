/*
 * Holds one bookable service's configuration, parsed from a server JSON object by jsonToObject and
 * then read through plain getters and setters. Parsing is the only step that transforms data:
 * content arrives Base64-encoded and is decoded once, so getContent returns readable text. Every
 * other value is copied as-is, including services, which stays a raw JSON string for the caller to
 * parse. The instance has no shared state and no required call order beyond building it with
 * jsonToObject or the setters.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import android.util.Base64;

import com.ixritia.mylibrary.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveModel {
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 所属区域
     */
    private int siteId;
    /**
     * 服务名称
     */
    private String serviceName;
    /**
     * 预定内容 Base64编码
     */
    private String content;
    /**
     * 是否记录预定服务项
     */
    private int bookServiceFlag;
    /**
     * 是否记录预定服务项数量
     */
    private int serviceCount;
    /**
     * 是否记录预定时间
     */
    private int bookTimeFlag;
    /**
     * 预定时间开始
     */
    private String bookTimeStart;
    /**
     * 预定时间结束
     */
    private String bookTimeEnd;
    /**
     * 上午截止时间
     */
    private String bookMHour;
    /**
     * 下午截止时间
     */
    private String bookAHour;
    /**
     * 是否记录预定数量
     */
    private int bookCountFlag;
    /**
     * 数量
     */
    private int servicePerson;
    /**
     * 是否记录储藏
     */
    private int storeFlag;
    /**
     * 预定图片
     */
    private String bookPic;
    /**
     * 预定服务项 Json 字符串
     */
    private String services;
    /**
     * 服务描述
     */
    private String summary;
    /**
     * 有效期
     */
    private int expired;

    /**
     * Every listed key is required: a missing key makes getString or getInt throw JSONException
     * and no model is returned. getInt also accepts numbers sent as numeric strings.
     */
    public static ReserveModel jsonToObject(JSONObject jsonObject) throws JSONException {
        ReserveModel type = new ReserveModel();
        type.createTime = jsonObject.getString("createTime");
        type.siteId = jsonObject.getInt("siteId");
        type.serviceName = jsonObject.getString("serviceName");
        type.content = jsonObject.getString("content");
        // Only non-blank content is decoded; blank content is stored unchanged. Invalid Base64
        // makes Base64.decode throw IllegalArgumentException. The decoded bytes become a String in
        // the platform default charset.
        if (StringUtil.isNotBlank(type.content)) {
            type.content = new String(Base64.decode(type.content, Base64.DEFAULT));
        }

        type.bookServiceFlag = jsonObject.getInt("bookServiceFlag");
        type.serviceCount = jsonObject.getInt("serviceCount");
        type.bookTimeFlag = jsonObject.getInt("bookTimeFlag");
        type.bookTimeStart = jsonObject.getString("bookTimeStart");
        type.bookTimeEnd = jsonObject.getString("bookTimeEnd");
        type.bookMHour = jsonObject.getString("bookMHour");
        type.bookAHour = jsonObject.getString("bookAHour");
        type.bookCountFlag = jsonObject.getInt("bookCountFlag");
        type.servicePerson = jsonObject.getInt("servicePerson");
        type.storeFlag = jsonObject.getInt("storeFlag");
        type.bookPic = jsonObject.getString("bookPic");
        type.services = jsonObject.getString("services");
        type.summary = jsonObject.getString("summary");
        type.expired = jsonObject.getInt("expired");
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns the decoded text when the object came from jsonToObject, but whatever was last
     * passed to setContent otherwise.
     */
    public String getContent() {
        return content;
    }

    /**
     * Stores the value without encoding or decoding, so it is not turned back into Base64.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public int getBookServiceFlag() {
        return bookServiceFlag;
    }

    public void setBookServiceFlag(int bookServiceFlag) {
        this.bookServiceFlag = bookServiceFlag;
    }

    public int getBookTimeFlag() {
        return bookTimeFlag;
    }

    public void setBookTimeFlag(int bookTimeFlag) {
        this.bookTimeFlag = bookTimeFlag;
    }

    public String getBookTimeStart() {
        return bookTimeStart;
    }

    public void setBookTimeStart(String bookTimeStart) {
        this.bookTimeStart = bookTimeStart;
    }

    public String getBookTimeEnd() {
        return bookTimeEnd;
    }

    public void setBookTimeEnd(String bookTimeEnd) {
        this.bookTimeEnd = bookTimeEnd;
    }

    public String getBookMHour() {
        return bookMHour;
    }

    public void setBookMHour(String bookMHour) {
        this.bookMHour = bookMHour;
    }

    public String getBookAHour() {
        return bookAHour;
    }

    public void setBookAHour(String bookAHour) {
        this.bookAHour = bookAHour;
    }

    public int getBookCountFlag() {
        return bookCountFlag;
    }

    public void setBookCountFlag(int bookCountFlag) {
        this.bookCountFlag = bookCountFlag;
    }

    public int getServicePerson() {
        return servicePerson;
    }

    public void setServicePerson(int servicePerson) {
        this.servicePerson = servicePerson;
    }

    public int getStoreFlag() {
        return storeFlag;
    }

    public void setStoreFlag(int storeFlag) {
        this.storeFlag = storeFlag;
    }

    public String getBookPic() {
        return bookPic;
    }

    public void setBookPic(String bookPic) {
        this.bookPic = bookPic;
    }

    /**
     * Returns the raw JSON text exactly as received; nothing here parses it.
     */
    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }
}
