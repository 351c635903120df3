/*
 * Holds one payment setting that xUtils maps to PayConfigModel_Table: an int paypalType code plus
 * account, identity, security code, public key and private key strings. Every accessor reads or
 * writes its field directly, with no checks or conversion, so a null stays null.
 */
package com.melsafen.mboxlibrary.model.payconfig;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

@Table(name = "PayConfigModel_Table")
public class PayConfigModel extends BaseModel{
	private static final long serialVersionUID = 6685205478105075419L;
	@Id(column="_id")
	private int _id;
	private int paypalType;
	private String accountNum;
	private String identity;
	private String securityCode;
	private String publicKey;
	private String privateKey;
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getPaypalType() {
		return paypalType;
	}

	public void setPaypalType(int paypalType) {
		this.paypalType = paypalType;
	}

	public String getAccountNum() {
		return accountNum;
	}
	
	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}
	public String getIdentity() {
		return identity;
	}
	
	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getSecurityCode() {
		return securityCode;
	}
	
	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}
	
	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	
}
