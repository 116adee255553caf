package com.eldelio.model.home;

import java.io.Serializable;

/**
 * Serializable audio (home feed, lists, detail). price is in cents.
 */
public class HomeAudio implements Serializable {

	private String id;// 音频ID
	private String title;// 标题
	private String desc;// 简介
	private String img_url;// 封面
	private String name;// 主讲人
	private String singer_url;// 主讲人头像
	private String path_url;// 播放地址
	private int play_num;// 收听次数
	private int permission;// 权限
	private int price;// 价格（分）

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getName() {
		return name;
	}

	public String getSinger_url() {
		return singer_url;
	}

	public String getPath_url() {
		return path_url;
	}

	public int getPlay_num() {
		return play_num;
	}

	public int getPermission() {
		return permission;
	}

	public int getPrice() {
		return price;
	}
}
