package com.eldelio.model.home;

import java.io.Serializable;

/**
 * Serializable toke page (home feed "tkinfo", toke lists).
 */
public class HomeToke implements Serializable {

	private String title;// 标题
	private String misc_desc;// 描述
	private String image_url;// 图片
	private String path;// 页面链接

	public String getTitle() {
		return title;
	}

	public String getMisc_desc() {
		return misc_desc;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getPath() {
		return path;
	}
}
