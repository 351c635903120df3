/*
 * Base for the models here: holds a success string and makes every subclass Serializable.
 */
package com.melsafen.mboxlibrary.model;

import java.io.Serializable;

public class BaseModel implements Serializable{
	private static final long serialVersionUID = 6626160211384415225L;
	protected String success;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

}
