package com.eldelio.model.pdf;

import java.io.Serializable;

/**
 * Serializable document detail (request_data_by_data). price is in cents.
 */
public class DataDetail implements Serializable {

	private String title;// 标题
	private String desc;// 简介
	private String type_url;// 封面
	private String file_url;// 文件地址
	private int play_num;// 阅读次数
	private int permission;// 权限
	private int price;// 价格（分）

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getType_url() {
		return type_url;
	}

	public String getFile_url() {
		return file_url;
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
