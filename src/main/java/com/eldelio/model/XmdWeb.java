package com.eldelio.model;

import java.io.Serializable;

/**
 * Serializable web page shared from WebViewSearchActivity.
 */
public class XmdWeb implements Serializable {

	private String title;// 标题
	private String display_url;// 页面链接
	private String logo_url;// 图标

	public String getTitle() {
		return title;
	}

	public String getDisplay_url() {
		return display_url;
	}

	public String getLogo_url() {
		return logo_url;
	}
}
