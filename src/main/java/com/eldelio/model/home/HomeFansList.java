package com.eldelio.model.home;

import java.util.List;

/**
 * One category of fan page templates with its templates (request_home_fans_list).
 */
public class HomeFansList {

	private String id;// 分类ID
	private String name;// 分类名称
	private String image_url;// 分类图标
	private int sum;// 模板数量
	private List<HomeFan> fans;// 模板列表

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage_url() {
		return image_url;
	}

	public int getSum() {
		return sum;
	}

	public List<HomeFan> getFans() {
		return fans;
	}
}
