/*
 * Serializable holder for a page's preview URL and its share URL, text, title and image, plus a
 * flag for whether it can be shared.
 */
package com.eldelio.model;

import java.io.Serializable;

public class WebPreview implements Serializable{
	private String preview_url;
	private String share_url;
	private String share_desc;
	private String share_name;
	private String share_image;
	/**
	 * The accessors isShare and setShare expose this field under the property name "share", not
	 * "isShare".
	 */
	private boolean isShare;

	public String getPreview_url() {
		return preview_url;
	}
	public void setPreview_url(String preview_url) {
		this.preview_url = preview_url;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getShare_desc() {
		return share_desc;
	}
	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}
	public String getShare_name() {
		return share_name;
	}
	public void setShare_name(String share_name) {
		this.share_name = share_name;
	}
	public String getShare_image() {
		return share_image;
	}
	public void setShare_image(String share_image) {
		this.share_image = share_image;
	}
	public boolean isShare() {
		return isShare;
	}
	public void setShare(boolean share) {
		isShare = share;
	}
	
}
