package com.eldelio.model.home;

/**
 * One tool of a tool type; link is the page opened on tap.
 */
public class HomeTool {

	private String title;// 标题
	private String image_url;// 图片
	private String link;// 工具链接

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getLink() {
		return link;
	}
}
