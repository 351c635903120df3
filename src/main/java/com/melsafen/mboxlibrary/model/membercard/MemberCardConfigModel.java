/*
 * Keeps the site's member card settings as received, every value except id as a String, so nothing
 * is converted or checked on the way in. Each field is filled separately by its setter and stays
 * null, or 0 for id, until then.
 */
package com.melsafen.mboxlibrary.model.membercard;

import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * Member card settings of the site, filled by hand from the response. The flags are the strings
 * "1" (on) and "0" (off).
 */
public class MemberCardConfigModel extends BaseModel {
	private static final long serialVersionUID = -4506736710865643110L;
	private int id;
	//会员卡功能状态("1"开启)
	private String status;
	//会员卡图片
	private String cardImg;
	//客服电话状态("1"显示)
	private String serviceHotlineStatus;
	//客服电话
	private String serviceHotline;
	private String siteId;
	//积分获取方式
	private String gainType;
	//领卡赠送积分
	private String handleScore;
	//消费积分规则
	private String orderScorePrice;
	//更新时间
	private String updateTime;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns null until setStatus runs, so a check against "1" written as "1".equals(status)
	 * avoids a NullPointerException.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCardImg(String cardImg) {
		this.cardImg = cardImg;
	}

	public String getServiceHotlineStatus() {
		return serviceHotlineStatus;
	}

	public void setServiceHotlineStatus(String serviceHotlineStatus) {
		this.serviceHotlineStatus = serviceHotlineStatus;
	}

	public void setServiceHotline(String serviceHotline) {
		this.serviceHotline = serviceHotline;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setGainType(String gainType) {
		this.gainType = gainType;
	}

	/**
	 * Points rules are held as text, and a caller needing numbers must parse handleScore and
	 * orderScorePrice itself.
	 */
	public String getHandleScore() {
		return handleScore;
	}

	public void setHandleScore(String handleScore) {
		this.handleScore = handleScore;
	}

	public String getOrderScorePrice() {
		return orderScorePrice;
	}

	public void setOrderScorePrice(String orderScorePrice) {
		this.orderScorePrice = orderScorePrice;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
