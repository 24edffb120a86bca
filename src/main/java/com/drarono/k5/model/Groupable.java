package com.drarono.k5.model;

/**
 * Lets an item report the name of the group it belongs to.
 */
public interface Groupable {
	/**
	 * 获取组名
	 */
	public String getGroupName();
}
