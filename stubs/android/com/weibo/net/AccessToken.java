// Stand-in for the Sina Weibo SDK's com.weibo.net.AccessToken (an OAuth token and its lifetime); only what the app calls.
// The app keeps the token in its preferences; nothing reads this object back.
package com.weibo.net;

public class AccessToken {

	public AccessToken(String token, String secret) {
	}

	public void setExpiresIn(String expiresIn) {
	}
}
