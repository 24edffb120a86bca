// Stand-in for the Baidu map SDK's com.baidu.mapapi.Overlay: a layer the MapView draws and offers taps to.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Draws the layer; the plain overlay draws nothing. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap on the map at the point; true when this layer took it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
