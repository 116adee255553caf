package com.eldelio.model;

/**
 * One video the user uploaded (qiniu_video_list).
 */
public class UploadVideo {

	private String id;// 视频ID
	private String name;// 视频名称
	private String image_url;// 视频封面
	private String play_url;// 播放地址

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getPlay_url() {
		return play_url;
	}
}
