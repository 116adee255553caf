/*
 * Second level of a nested category tree. Each entry carries its id, name, level and images, a
 * list of third-level children in next_type, and the id of its parent in up_type. Apart from
 * toString, it holds only fields with plain getters and setters.
 */
package com.eldelio.model;

import java.util.List;

public class SortTwoObjectType {

	@Override
	public String toString() {
		// Only the first six fields appear in this text. icon_url and icon_checked_url are not
		// included.
		return "SortTwoObjectType{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", level=" + level +
				", image_url='" + image_url + '\'' +
				", next_type=" + next_type +
				", up_type=" + up_type +
				'}';
	}

	private String id;
	private String name;
	private int level;
	private String image_url;
	private List<SortThreeObjectType> next_type;// 嵌套结构，下一级
	private int up_type;// 父类ID
	private String icon_url;
	/**
	 * Paired with icon_url, this holds a second icon address for the checked state. Both are plain
	 * strings with no checks.
	 */
	private String icon_checked_url;

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getIcon_checked_url() {
		return icon_checked_url;
	}

	public void setIcon_checked_url(String icon_checked_url) {
		this.icon_checked_url = icon_checked_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public List<SortThreeObjectType> getNext_type() {
		return next_type;
	}

	public void setNext_type(List<SortThreeObjectType> next_type) {
		this.next_type = next_type;
	}

	public int getUp_type() {
		return up_type;
	}

	public void setUp_type(int up_type) {
		this.up_type = up_type;
	}
}
