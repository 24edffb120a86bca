/*
 * A search filter whose fields are written out as a query-string fragment.
 */
package com.drarono.k5.model;

import java.io.Serializable;

//p=zhejiang
//l=4-9-15
//c=hatchback
//t=manual
//b=tianbo
//d=3-2
public class SearchParam implements Serializable{
	
	private static final long serialVersionUID = 2719106428382288620L;
	public String p = "";
	public String l = "0";
	public String c = "0";
	public String t = "0";
	public String b = "0";
	public String d = "";
	public String m = "000000000000000000000";

	/**
	 * Each pair gets a leading ampersand, so with the default values the result begins
	 * "&p=&l=0&c=0".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("&p=").append(p);
		sb.append("&l=").append(l);
		sb.append("&c=").append(c);
		sb.append("&t=").append(t);
		sb.append("&b=").append(b);
		sb.append("&d=").append(d);
		sb.append("&m=").append(m);
		return sb.toString();
	}

}
