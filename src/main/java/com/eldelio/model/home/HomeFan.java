/*
 * Serializable holder for a fan page template or a created fan page, so it can travel in an Intent
 * or Bundle. Every field is a String, including type, permission and create_time.
 */
package com.eldelio.model.home;

import java.io.Serializable;

/**
 * Serializable fan page template or created fan page.
 */
public class HomeFan implements Serializable {

	private String id;// ID
	private String type;// 类型
	private String title;// 标题
	private String image_url;// 图片
	private String path;// 页面链接
	private String misc_desc;// 描述
	/**
	 * Held as a String, unlike the int permission in FanModal and HomeAudio, so compare it as
	 * text.
	 */
	private String permission;// 权限
	/**
	 * Kept as the text received. No date parsing happens in this class.
	 */
	private String create_time;// 创建时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMisc_desc() {
		return misc_desc;
	}

	public void setMisc_desc(String misc_desc) {
		this.misc_desc = misc_desc;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
