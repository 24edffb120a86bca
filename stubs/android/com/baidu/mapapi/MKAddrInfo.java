// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKAddrInfo: the answer of a (reverse) geocoding search.
package com.baidu.mapapi;

public class MKAddrInfo {

	public MKGeocoderAddressComponent addressComponents;
}
