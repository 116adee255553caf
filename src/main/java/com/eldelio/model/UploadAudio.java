package com.eldelio.model;

/**
 * One audio the user can put into a fan page (fans_audio_list).
 */
public class UploadAudio {

	private String id;// 音频ID
	private String title;// 音频名称

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
