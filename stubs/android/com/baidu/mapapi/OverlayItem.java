// Stand-in for the Baidu map SDK's com.baidu.mapapi.OverlayItem: one marker of an ItemizedOverlay.
package com.baidu.mapapi;

public class OverlayItem {

	private final GeoPoint mPoint;
	private final String mTitle;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}
}
