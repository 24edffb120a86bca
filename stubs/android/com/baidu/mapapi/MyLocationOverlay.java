// Stand-in for the Baidu map SDK's com.baidu.mapapi.MyLocationOverlay: the device's position drawn as a dot.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

public class MyLocationOverlay extends Overlay {

	private final Context mContext;
	private final MapView mMapView;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GeoPoint mMyLocation;
	private MKLocationManager mLocationManager;
	private final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				mMyLocation = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
				mMapView.invalidate();
			}
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		mContext = context;
		mMapView = mapView;
		mPaint.setColor(Color.rgb(0x2b, 0x7b, 0xd6));
	}

	/** Follows the device's position through the manager the hosting MapActivity was given. */
	public boolean enableMyLocation() {
		if (mLocationManager == null && mContext instanceof MapActivity
				&& ((MapActivity) mContext).getMapManager() != null) {
			mLocationManager = ((MapActivity) mContext).getMapManager().getLocationManager();
			mLocationManager.requestLocationUpdates(mListener);
		}
		return mLocationManager != null;
	}

	public void disableMyLocation() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mListener);
			mLocationManager = null;
		}
	}

	/** The stand-in has no compass: nothing to switch on. */
	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (mMyLocation != null && !shadow) {
			Point point = mapView.getProjection().toPixels(mMyLocation, null);
			canvas.drawCircle(point.x, point.y, 8, mPaint);
		}
	}
}
