package com.melsafen.mboxlibrary.model.config;

/**
 * The two values of cfg.properties: rootUrl ("url") and name ("name"), joined as they are into
 * the request root.
 */
public class HostUrlConfigModel {
	//域名
	private String name;
	//域名前的地址
	private String rootUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRootUrl() {
		return rootUrl;
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}
}
