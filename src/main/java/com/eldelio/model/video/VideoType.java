package com.eldelio.model.video;

/**
 * One toke type (request_toker_type).
 */
public class VideoType {

	private String id;// 类型ID
	private String name;// 类型名称

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
