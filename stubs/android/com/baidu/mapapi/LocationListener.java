// Stand-in for the Baidu map SDK's com.baidu.mapapi.LocationListener (the device location callback).
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
