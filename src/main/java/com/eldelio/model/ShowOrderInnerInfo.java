package com.eldelio.model;

/**
 * What an ordered product is.
 */
public class ShowOrderInnerInfo {

	private String image_url;// 图片
	private String title;// 标题
	private String teacher;// 讲师
	private String play_time;// 开课时间

	public String getImage_url() {
		return image_url;
	}

	public String getTitle() {
		return title;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getPlay_time() {
		return play_time;
	}
}
