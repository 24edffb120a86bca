/*
 * Reports whether the active network is connected, counting any missing piece as offline.
 */
package com.drarono.k5.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/** 是否有可用的网络连接 */
	public static boolean checkNet(Context ctx) {
		NetworkInfo info = getActiveNetworkInfo(ctx);
		return info != null && info.isConnected();
	}

	static NetworkInfo getActiveNetworkInfo(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager yields null, which checkNet treats as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
