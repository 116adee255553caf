package com.eldelio.model.video;

/**
 * One clip of the play queue: an advert or the video itself. duration is in seconds.
 */
public class VideoAD {

	private String title;// 标题
	private String play_url;// 播放地址
	private int duration;// 时长（秒）

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlay_url() {
		return play_url;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
