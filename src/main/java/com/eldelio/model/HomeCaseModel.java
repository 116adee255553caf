package com.eldelio.model;

/**
 * One item of the home activity ticker and of the case list (recruit_home_act_list).
 */
public class HomeCaseModel {

	private String title;// 活动标题
	private String image_url;// 活动图片
	private String shop_title;// 店铺名称
	private String absolute_url;// 活动页面链接

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getShop_title() {
		return shop_title;
	}

	public String getAbsolute_url() {
		return absolute_url;
	}
}
