// Stand-in for the Sina Weibo SDK's com.weibo.net.AccessToken (an OAuth token and its lifetime); only what the app calls.
package com.weibo.net;

public class AccessToken {

	private final String mToken;
	private final String mSecret;
	private long mExpiresIn;

	public AccessToken(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	/** The token's lifetime in seconds, as the authorization gave it. */
	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && expiresIn.length() > 0) {
			mExpiresIn = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}
}
