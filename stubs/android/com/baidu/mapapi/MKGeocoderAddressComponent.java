// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKGeocoderAddressComponent: the parts of an address.
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {

	public String city;
}
