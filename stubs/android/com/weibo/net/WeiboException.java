// Stand-in for the Sina Weibo SDK's com.weibo.net.WeiboException (an error answer of the Weibo API).
package com.weibo.net;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;
}
