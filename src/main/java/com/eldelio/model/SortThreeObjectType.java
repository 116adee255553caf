package com.eldelio.model;

/**
 * Third level of a category tree (items of SortTwoObjectType.next_type).
 */
public class SortThreeObjectType {

	private String id;
	private String name;

	@Override
	public String toString() {
		return "SortThreeObjectType{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				'}';
	}
}
