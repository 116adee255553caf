package com.eldelio.model.home;

/**
 * One item of the home feed "latest" list. type is video, audio, data, tk, cmy or class;
 * extras is the page URL of tk, cmy and class items.
 */
public class HomeLatest {

	private String type;// 类型
	private String id;// ID
	private String extras;// 链接
	private String title;// 标题
	private String image_url;// 图片
	private int permission;// 权限

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getExtras() {
		return extras;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}

	public int getPermission() {
		return permission;
	}
}
