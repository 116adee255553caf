package com.eldelio.model;

import java.util.List;

/**
 * First level of the category tree (request_sort_class). sub_type holds the second level.
 */
public class ClassType {

	private String name;// 分类名称
	private int type;// 1视频 2资料 3音频 4工具 5社区 6拓客 7线下课
	private List<SortTwoObjectType> sub_type;// 二级分类列表
	private String misc_desc;// 英文名称/描述
	private String image_url;// 分类图标
	private int column;// 每行列数

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public List<SortTwoObjectType> getSub_type() {
		return sub_type;
	}

	public String getMisc_desc() {
		return misc_desc;
	}

	public String getImage_url() {
		return image_url;
	}

	public int getColumn() {
		return column;
	}
}
