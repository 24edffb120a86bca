// Stand-in for the Sina Weibo SDK's com.weibo.net.DialogError (the authorization page failed to load).
package com.weibo.net;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;
}
