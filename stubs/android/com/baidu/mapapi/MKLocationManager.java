// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKLocationManager: hands on to Android's LocationManager.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {

	private final BMapManager mMapManager;
	private final LocationManager mLocationManager;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> mListeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(BMapManager mapManager, Context context) {
		mMapManager = mapManager;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Delivers the device's fixes (network and GPS providers) on the main thread while the BMapManager
	 * is started, beginning with the last known fix.
	 */
	public void requestLocationUpdates(final LocationListener listener) {
		if (listener == null || mLocationManager == null || mListeners.containsKey(listener)) {
			return;
		}
		final android.location.LocationListener relay = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (mMapManager.isStarted() && mListeners.get(listener) == this) {
					listener.onLocationChanged(location);
				}
			}
		};
		mListeners.put(listener, relay);
		Location last = null;
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				if (!mLocationManager.isProviderEnabled(provider)) {
					continue;
				}
				mLocationManager.requestLocationUpdates(provider, 1000L, 0f, relay, Looper.getMainLooper());
				Location l = mLocationManager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: no fixes from it
			}
		}
		if (last != null) {
			final Location first = last;
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					relay.onLocationChanged(first);
				}
			});
		}
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener relay = mListeners.remove(listener);
		if (relay != null) {
			mLocationManager.removeUpdates(relay);
		}
	}
}
