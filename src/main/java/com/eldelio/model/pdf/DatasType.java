/*
 * Models one node of a document type tree: the name and the two icon addresses describe a tab, and
 * next_type nests more nodes of this same class, so the tree can be any depth.
 */
package com.eldelio.model.pdf;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable document type; next_type holds its sub-types.
 */
public class DatasType implements Serializable {

	private String id;// 类型ID
	private String name;// 类型名称
	private String icon_url;// 图标
	private String icon_checked_url;// 选中图标
	private List<DatasType> next_type;// 下一级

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

	public String getIcon_url() {
		return icon_url;
	}

	public String getIcon_checked_url() {
		return icon_checked_url;
	}

	public List<DatasType> getNext_type() {
		return next_type;
	}
}
