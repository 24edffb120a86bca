// Stand-in for the Baidu map SDK's com.baidu.mapapi.MapActivity: the Activity that hosts a MapView.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	private BMapManager mMapManager;

	/** Ties the activity's maps to the started manager; false when the manager was not initialised. */
	public boolean initMapActivity(BMapManager mapManager) {
		mMapManager = mapManager;
		return mapManager != null && mapManager.start();
	}

	BMapManager getMapManager() {
		return mMapManager;
	}

	protected abstract boolean isRouteDisplayed();
}
