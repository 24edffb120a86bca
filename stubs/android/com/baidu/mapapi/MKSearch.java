// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKSearch: reverse geocoding to the nearest city of a small table.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {

	/** City and city centre (micro-degrees). */
	private static final Object[][] CITIES = {
			{ "北京市", 39904200, 116407400 },
			{ "上海市", 31230400, 121473700 },
			{ "天津市", 39084200, 117201000 },
			{ "重庆市", 29563000, 106551600 },
			{ "广州市", 23129100, 113264400 },
			{ "深圳市", 22543100, 114057900 },
			{ "杭州市", 30274100, 120155100 },
			{ "南京市", 32060300, 118796900 },
			{ "成都市", 30572800, 104066800 },
			{ "武汉市", 30592800, 114305500 },
			{ "西安市", 34341600, 108939800 },
			{ "沈阳市", 41805700, 123431500 },
	};

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;

	public boolean init(BMapManager mapManager, MKSearchListener listener) {
		mListener = listener;
		return mapManager != null;
	}

	/**
	 * Looks up the city nearest to the point; the listener hears the answer later, on the main thread, as from the SDK.
	 * 0 when the search was started, -1 without a point or listener.
	 */
	public int reverseGeocode(final GeoPoint point) {
		if (point == null || mListener == null) {
			return -1;
		}
		Object[] nearest = CITIES[0];
		double best = Double.MAX_VALUE;
		for (Object[] city : CITIES) {
			double dLat = (Integer) city[1] - point.getLatitudeE6();
			double dLng = (Integer) city[2] - point.getLongitudeE6();
			double d = dLat * dLat + dLng * dLng;
			if (d < best) {
				best = d;
				nearest = city;
			}
		}
		final MKAddrInfo info = new MKAddrInfo();
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.city = (String) nearest[0];
		final MKSearchListener listener = mListener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}
}
