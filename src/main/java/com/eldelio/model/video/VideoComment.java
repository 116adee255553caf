package com.eldelio.model.video;

/**
 * One comment on a video (request_video_comment). The server replies to a new comment with the
 * stored comment, and lists the comments of a video the same way, newest first.
 */
public class VideoComment {

	private String id;// 评论ID
	private String user;// 评论人ID
	private String work_id;// 视频ID
	private String type;// 评论类型，1视频
	private String nick;// 评论人昵称
	private String logo_url;// 评论人头像
	private String content;// 评论内容
	private String create_time;// 评论时间

	public String getNick() {
		return nick;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
