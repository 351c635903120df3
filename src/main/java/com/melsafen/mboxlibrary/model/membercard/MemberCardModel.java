package com.melsafen.mboxlibrary.model.membercard;

import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * The user's member card, filled by hand from the response's card object. score is the points
 * balance as text.
 */
public class MemberCardModel extends BaseModel {
	private static final long serialVersionUID = 3104780204656138484L;
	//会员卡号
	private String cardId;
	//会员卡图片
	private String cardImg;
	private String clientId;
	//积分
	private String score;
	//客服电话
	private String serviceHotline;
	private String siteId;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardImg() {
		return cardImg;
	}

	public void setCardImg(String cardImg) {
		this.cardImg = cardImg;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getServiceHotline() {
		return serviceHotline;
	}

	public void setServiceHotline(String serviceHotline) {
		this.serviceHotline = serviceHotline;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
}
