package com.eldelio.model.home;

import java.io.Serializable;

/**
 * Serializable video (home feed, lists, detail). permission: 0 all, 1 certified, 2 VIP, 3 paid, 4 password.
 * price is in cents and duration in seconds.
 */
public class HomeVideo implements Serializable {

	private String id;// 视频ID
	private String title;// 标题
	private String desc;// 简介
	private String img_url;// 封面
	private String teachers;// 讲师
	private int play_num;// 播放次数
	private int permission;// 权限
	private int price;// 价格（分）
	private int duration;// 时长（秒）
	private int status;// 0可播放 1/4/5需购买 2不可购买
	private int ad_type;// 0无广告 1片头 2片尾 3片头片尾 4固定广告
	private int valid_minutes;// 有效时长（分钟）
	private String play_url;// 播放地址
	private String play_url_https;// https播放地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getTeachers() {
		return teachers;
	}

	public void setTeachers(String teachers) {
		this.teachers = teachers;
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

	public int getDuration() {
		return duration;
	}

	public int getStatus() {
		return status;
	}

	public int getAd_type() {
		return ad_type;
	}

	public int getValid_minutes() {
		return valid_minutes;
	}

	public String getPlay_url() {
		return play_url;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

	public String getPlay_url_https() {
		return play_url_https;
	}
}
