/*
 * Holds one poster template: a thumbnail and a large image, plus where to draw the QR code and the
 * text. All positions are pixels on a 640-wide poster.
 */
package com.eldelio.model.fan;

/**
 * 海报模版(fans_poster_list)。坐标和长度以 640 像素宽的海报为准
 */
public class FansPoster {

	private String id;// 海报ID
	private String image_url;// 缩略图
	private String image_url2;// 大图
	/**
	 * To draw on another width, scale each value by width / 640. On a 1080-wide image, x 100
	 * becomes 168.75.
	 */
	private int top_left_x;// 二维码左上角x
	private int top_left_y;// 二维码左上角y
	private int qr_code_length;// 二维码边长
	private int font_left_x;// 文字x
	private int font_left_y;// 文字y
	private int font_size;// 文字大小
	/**
	 * Stored as "0xRRGGBB" text. Android's Color.parseColor expects "#RRGGBB", so convert the text
	 * first.
	 */
	private String font_color;// 文字颜色，形如0xRRGGBB
	private int pull_type;// 文字对齐，1左 2右 3居中

	public String getId() {
		return id;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getImage_url2() {
		return image_url2;
	}

	public int getTop_left_x() {
		return top_left_x;
	}

	public int getTop_left_y() {
		return top_left_y;
	}

	public int getQr_code_length() {
		return qr_code_length;
	}

	public int getFont_left_x() {
		return font_left_x;
	}

	public int getFont_left_y() {
		return font_left_y;
	}

	public int getFont_size() {
		return font_size;
	}

	public String getFont_color() {
		return font_color;
	}

	public int getPull_type() {
		return pull_type;
	}
}
