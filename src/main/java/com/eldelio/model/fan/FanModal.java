/*
 * Exposes one fan template's id, title, image and permission through getters only.
 */
package com.eldelio.model.fan;

/**
 * 可选的粉丝模版(request_fans_select)。permission 为 0 时免费，否则为会员模版
 */
public class FanModal {

	private String id;// 模版ID
	private String title;// 模版名称
	private String image_url;// 模版图片
	/**
	 * Any value other than 0, negatives included, means a member-only template.
	 */
	private int permission;// 权限，0免费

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
