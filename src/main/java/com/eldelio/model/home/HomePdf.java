package com.eldelio.model.home;

/**
 * One document of the home feed ("data").
 */
public class HomePdf {

	private String id;// 资料ID
	private String title;// 标题
	private String image_url;// 封面
	private int permission;// 权限

	public String getId() {
		return id;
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
