package com.eldelio.model.pdf;

/**
 * One document of a document type (request_datas_by_type).
 */
public class Datas {

	private String id;// 资料ID
	private String title;// 标题
	private int permission;// 权限
	private int play_num;// 阅读次数

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getPermission() {
		return permission;
	}

	public int getPlay_num() {
		return play_num;
	}
}
