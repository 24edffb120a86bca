// Stand-in for the Baidu map SDK's com.baidu.mapapi.MapController: moves and zooms a MapView.
package com.baidu.mapapi;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.setMapCenter(point);
	}

	/** Moves to the point; the stand-in has no animation, so it goes there at once. */
	public void animateTo(GeoPoint point) {
		mMapView.setMapCenter(point);
	}

	public int setZoom(int zoomLevel) {
		return mMapView.setZoomLevel(zoomLevel);
	}
}
