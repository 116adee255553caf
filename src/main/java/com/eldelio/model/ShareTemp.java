package com.eldelio.model;

import java.io.Serializable;

/**
 * Serializable page to open in WebShareActivity and the fields used when sharing it.
 * loadUrl is true unless set: then url is loaded, otherwise loadData is shown as the page.
 */
public class ShareTemp implements Serializable {

	private String title;// 分享标题
	private String content;// 分享内容描述
	private String image;// 分享图片
	private String url;// 分享界面链接
	private boolean loadUrl = true;// 是否加载url
	private String loadData;// 不加载url时显示的网页内容

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(boolean loadUrl) {
		this.loadUrl = loadUrl;
	}

	public String getLoadData() {
		return loadData;
	}

	public void setLoadData(String loadData) {
		this.loadData = loadData;
	}
}
