package com.eldelio.model;

/**
 * One banner picture of the home feed ("scroll").
 */
public class TurnPic {

	private String photo_url;// 轮播图片地址

	public String getPhoto_url() {
		return photo_url;
	}
}
