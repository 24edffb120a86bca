/*
 * Holds two Weibo friendship endpoint addresses, one to create a follow and one to show the follow
 * relation.
 */
package com.drarono.k5.api;

/**
 * 项目里面关于微博的接口
 * 
 */
public class WeiboAPI {
	public static final String CREATEFOLLOW = "https://api.weibo.com/2/friendships/create.json";
	public static final String ISFOLLOW = "https://api.weibo.com/2/friendships/show.json";
}
