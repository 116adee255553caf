package com.eldelio.model.more;

/**
 * One type (tab) above a "more" list.
 */
public class MoreTitle {

	private String id;// 类型ID
	private String name;// 类型名称
	private String icon_url;// 图标
	private String icon_checked_url;// 选中图标

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getIcon_checked_url() {
		return icon_checked_url;
	}
}
