package com.eldelio.model.fan;

/**
 * 粉丝工具首页轮播图(post_fans_circle)。fans 为空时打开 turn_url，否则按 fans 生成分享页
 */
public class FansCircle {

	private String image_url;// 轮播图片
	private String turn_url;// 跳转网址
	private String fans;// 粉丝模板ID

	public String getImage_url() {
		return image_url;
	}

	public String getTurn_url() {
		return turn_url;
	}

	public String getFans() {
		return fans;
	}
}
