// Stand-in for the Baidu map SDK's com.baidu.mapapi.Projection: a plain linear mapping around the map's centre.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {

	private final MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	/** Pixels per micro-degree at the map's zoom level (256 pixels for the whole world at level 0). */
	private double scale() {
		return 256.0 * Math.pow(2, mMapView.getZoomLevel()) / 360e6;
	}

	/** The point's position in pixels from the map view's top-left corner. */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mMapView.getMapCenter();
		double scale = scale();
		out.x = (int) Math.round(mMapView.getWidth() / 2.0 + (in.getLongitudeE6() - center.getLongitudeE6()) * scale);
		out.y = (int) Math.round(mMapView.getHeight() / 2.0 - (in.getLatitudeE6() - center.getLatitudeE6()) * scale);
		return out;
	}

	/** The point at the given pixel position of the map view. */
	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mMapView.getMapCenter();
		double scale = scale();
		return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - mMapView.getHeight() / 2.0) / scale),
				(int) Math.round(center.getLongitudeE6() + (x - mMapView.getWidth() / 2.0) / scale));
	}
}
