// Stand-in for the Sina Weibo SDK's com.weibo.net.Weibo: authorize completes at once, with no UI, for the Weibo
// account signed in on the device (the stand-in server's data/weibo_users.json knows its token); only what the app calls.
package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;

public class Weibo {

	/** The Weibo account signed in on the device and the token the stand-in server gives the app for it. */
	static final String DEVICE_UID = "2806321504";
	static final String DEVICE_TOKEN = "2.00Kx7WbCk5Stand1nT0ken";
	/** Seconds the token lasts (five years, as Weibo gives its own apps). */
	static final String EXPIRES_IN = "157679999";

	private static Weibo instance;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/** The app's key, secret, redirect and token: nothing here reads them, as authorize asks no server. */
	public void setupConsumerConfig(String appKey, String appSecret) {
	}

	public void setRedirectUrl(String url) {
	}

	public void setAccessToken(AccessToken token) {
	}

	/** The user grants the app access at once: the listener gets the token, its lifetime and the user's uid. */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", DEVICE_TOKEN);
		values.putString("expires_in", EXPIRES_IN);
		values.putString("uid", DEVICE_UID);
		listener.onComplete(values);
	}
}
