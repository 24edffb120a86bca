// Stand-in for the Baidu map SDK's com.baidu.mapapi.BMapManager: init/start/stop and the location manager.
package com.baidu.mapapi;

import android.content.Context;
import android.text.TextUtils;

public class BMapManager {

	/** The error code the SDK reports through onGetPermissionState when the key is refused. */
	public static final int PERMISSION_KEY_ERROR = 300;

	private final Context mContext;
	private MKLocationManager mLocationManager;
	private boolean mInitialized;
	private boolean mStarted;

	public BMapManager(Context context) {
		mContext = context;
	}

	/** Accepts any non-empty key; an empty one is refused the way the SDK refuses a wrong key. */
	public boolean init(String strKey, MKGeneralListener listener) {
		mInitialized = !TextUtils.isEmpty(strKey);
		if (!mInitialized && listener != null) {
			listener.onGetPermissionState(PERMISSION_KEY_ERROR);
		}
		return mInitialized;
	}

	public boolean start() {
		if (!mInitialized) {
			return false;
		}
		mStarted = true;
		return true;
	}

	public boolean stop() {
		mStarted = false;
		return true;
	}

	boolean isStarted() {
		return mStarted;
	}

	public MKLocationManager getLocationManager() {
		if (mLocationManager == null) {
			mLocationManager = new MKLocationManager(this, mContext);
		}
		return mLocationManager;
	}
}
