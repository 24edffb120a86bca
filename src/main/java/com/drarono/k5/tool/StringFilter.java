/*
 * Fills the "{0}" and "{1}" placeholders in image URLs, and null input yields "". For example,
 * "a_{0}_{1}.jpg" with dimen 2 becomes "a_2_0.jpg".
 */
package com.drarono.k5.tool;

public class StringFilter {

	public static String filterBrandImage(String str) {
		if (str == null)
			return "";
		String unKnowDimen = "3";
		str = str.replace("{0}", unKnowDimen);
		return str;
	}

	public static String imgUrlFilter(String url, int dimen) {
		if (url == null)
			return "";
		String str="";
		str = url.replace("{0}", dimen+"");
		str = str.replace("{1}", "0");
		return str;
	}
}
