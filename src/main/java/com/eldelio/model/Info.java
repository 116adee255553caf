/*
 * Plain holder for one stored push message, with string fields set one by one, including type and
 * the receive time.
 */
package com.eldelio.model;

/**
 * One stored push message, read back from the myInfoOne table by MyInfoHelper.
 */
public class Info {

	private String id;// 视频ID（推送的videoid）
	private String title;// 标题
	private String message;// 内容
	/**
	 * type is held as text, so compare it as a string or parse it first.
	 */
	private String type;// 推送类型（数字字符串）
	private String image;// 图片
	private String url;// 链接
	private String data;// 接收时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
